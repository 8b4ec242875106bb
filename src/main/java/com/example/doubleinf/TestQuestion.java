/*
 * Data holder for one quiz question and its options, plus the option ids the user chose, which
 * stay null until setUserAnswers is called.
 */
package com.example.doubleinf;

import java.util.List;

public class TestQuestion {
    private int id;
    private int topicId;
    private String text;
    private String type; // "single" — один ответ, иначе несколько
    private String explanation;
    private List<Option> options;
    /**
     * Holds option ids, which the adapter compares against Option.getId. A null value means
     * nothing has been chosen yet.
     */
    private List<Integer> userAnswers;

    public TestQuestion(int id, int topicId, String text, String type, String explanation, List<Option> options) {
        this.id = id;
        this.topicId = topicId;
        this.text = text;
        this.type = type;
        this.explanation = explanation;
        this.options = options;
    }

    public int getId() { return id; }
    public int getTopicId() { return topicId; }
    public String getText() { return text; }
    public String getType() { return type; }
    public String getExplanation() { return explanation; }
    public List<Option> getOptions() { return options; }
    public List<Integer> getUserAnswers() { return userAnswers; }
    public void setUserAnswers(List<Integer> userAnswers) { this.userAnswers = userAnswers; }
}
