/*
 * Read-only record for one question inside a sub-stage: its id, type, question, answers and
 * correct answer, the id of the sub-stage that owns it, and its position.
 */
package com.learn.languages.free.grammar.app.model;

public class SubStageDataModel {
    private int id;
    private String type;
    private String question;
    private String answers;
    private String correctAnswer;
    /**
     * Links the question to its sub-stage by an int id, while SubStageModel keeps its round and
     * stage ids as strings.
     */
    private int subStageId;
    private int position;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswers() {
        return answers;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public int getSubStageId() {
        return subStageId;
    }

    public int getPosition() {
        return position;
    }
}
