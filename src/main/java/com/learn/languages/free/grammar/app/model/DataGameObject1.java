/*
 * Mutable record for one game question: its id, type, question text, answers string and correct
 * answer, the round and sub-stage it belongs to, its position, and a list of option strings. Every
 * field has a plain getter and setter with no checks, so nulls and any int values pass through
 * unchanged.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class DataGameObject1 {
    private int id;
    private String type;
    private String question;
    private String answers;
    private String correct_answer;
    private int round_id;
    private int sub_stage_id;
    private int position;
    /**
     * Options are kept as a separate list beside the single answers string. setOptions_list stores
     * the caller's list itself, so later changes the caller makes to that list also show here.
     */
    private ArrayList<String> options_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public int getRound_id() {
        return round_id;
    }

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    public int getSub_stage_id() {
        return sub_stage_id;
    }

    public void setSub_stage_id(int sub_stage_id) {
        this.sub_stage_id = sub_stage_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getOptions_list() {
        return options_list;
    }

    public void setOptions_list(ArrayList<String> options_list) {
        this.options_list = options_list;
    }
}
