/*
 * Holds one answer option as the constructor sets it: its id, its question's id, its text and
 * whether it is correct; only id, text and correctness are readable.
 */
package com.example.doubleinf;

/**
 * One answer option of a test question.
 */
public class Option {
    private int id;
    private int questionId;
    private String text;
    private boolean isCorrect;

    public Option(int id, int questionId, String text, boolean isCorrect) {
        this.id = id;
        this.questionId = questionId;
        this.text = text;
        this.isCorrect = isCorrect;
    }

    public int getId() { return id; }
    public String getText() { return text; }
    public boolean isCorrect() { return isCorrect; }
}
