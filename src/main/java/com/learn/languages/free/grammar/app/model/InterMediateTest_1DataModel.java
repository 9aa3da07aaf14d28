/*
 * Read-only record for one test question: its type, question, answers and correct answer as
 * strings, plus the round and position it sits at. It has no setters, so its fields keep their
 * defaults unless assigned from outside the accessors.
 */
package com.learn.languages.free.grammar.app.model;

public class InterMediateTest_1DataModel {
    private String type;
    private String question;
    private String answers;
    private String correctAnswer;
    private int roundId;
    private int position;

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

    public int getRoundId() {
        return roundId;
    }

    public int getPosition() {
        return position;
    }
}
