package com.example.doubleinf;

/**
 * A textbook topic as the topics table stores it: its number in tema-N.html and its title.
 */
public class Topic {
    public int number;
    public String title;
}
