/*
 * Mutable record for one beginner stage: a numeric id and round id, a string level id, a stage
 * label, a count, and the list of sub-stages nested under it.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class BeginerStageDataModel {
    private int id;
    private String levelId;
    private int roundId;
    private String stage;
    private int count;
    /**
     * The sub-stage list has a getter but no setter, so nothing in this class fills it. The getter
     * returns the field itself and not a copy, so a caller's edits to the list show here.
     */
    private ArrayList<SubStageModel> getSubStageForBeginner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<SubStageModel> getGetSubStageForBeginner() {
        return getSubStageForBeginner;
    }
}
