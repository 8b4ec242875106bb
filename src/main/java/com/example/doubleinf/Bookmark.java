/*
 * Plain data holder for a saved bookmark; the four-argument constructor leaves id at 0, dateAdded
 * null and scrollPosition at 0.
 */
package com.example.doubleinf;

public class Bookmark {
    public int id;
    public int topicId;
    public String title;
    public String url;
    public String dateAdded;
    public String note;

    public int scrollPosition = 0;

    public Bookmark() {}

    public Bookmark(int topicId, String title, String url, String note) {
        this.topicId = topicId;
        this.title = title;
        this.url = url;
        this.note = note;
    }
}
