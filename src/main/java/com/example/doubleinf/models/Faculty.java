/*
 * Read-only faculty record of an id, a university id (held as a String) and a name; toString
 * returns only the name, so any string rendering shows just that.
 */
package com.example.doubleinf.models;

public class Faculty {
    private int id;
    private String universityId;
    private String name;

    public Faculty(int id, String universityId, String name) {
        this.id = id;
        this.universityId = universityId;
        this.name = name;
    }

    public int getId() { return id; }
    public String getUniversityId() { return universityId; }
    public String getName() { return name; }

    @Override
    public String toString() {
        return name;
    }
}
