/*
 * Holds one quiz question: id, topic id, text, type and explanation are fixed when it is built,
 * while the answer options and the user's answer are filled in later through setters.
 */
package com.example.doubleinf;

import java.util.List;

public class Question {
    private int id;
    private int topicId;
    private String text;
    private String type;
    private String explanation;

    /**
     * Stays null until setOptions is called.
     */
    private List<Option> options;
    /**
     * Starts at 0 until setUserAnswer is called.
     */
    private int userAnswer;

    public Question(int id, int topicId, String text, String type, String explanation) {
        this.id = id;
        this.topicId = topicId;
        this.text = text;
        this.type = type;
        this.explanation = explanation;
    }

    public int getId() { return id; }
    public int getTopicId() { return topicId; }
    public String getText() { return text; }
    public String getType() { return type; }
    public String getExplanation() { return explanation; }
    public List<Option> getOptions() { return options; }
    public int getUserAnswer() { return userAnswer; }

    public void setOptions(List<Option> options) { this.options = options; }
    public void setUserAnswer(int userAnswer) { this.userAnswer = userAnswer; }
}
