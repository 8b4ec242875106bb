/*
 * Holds a topic id, its title and its media items. The list is stored as passed, so a topic built
 * from another topic's getItems shares that list.
 */
package com.example.doubleinf;

import java.util.List;

public class MediaTopic {
    private int topicId;
    private String topicTitle;
    private List<MediaItem> items;

    public MediaTopic(int topicId, String topicTitle, List<MediaItem> items) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.items = items;
    }

    // Геттеры
    public int getTopicId() { return topicId; }
    public String getTopicTitle() { return topicTitle; }
    public List<MediaItem> getItems() { return items; }
}
