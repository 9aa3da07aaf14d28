/*
 * Record for one sub-stage: a numeric id, level, round and stage ids held as strings, a sub-stage
 * name, and the list of questions under it.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class SubStageModel {
    private int id;
    private String levelId;
    /**
     * Round id is a String here, but an int in BeginerStageDataModel and RoundDataModel, so
     * matching across these types needs a conversion.
     */
    private String roundId;
    private String stageId;
    private String subStage;
    /**
     * The question list is named getData, which is why its getter reads getGetData. It has no
     * setter, and the getter hands back the list itself rather than a copy.
     */
    private ArrayList<SubStageDataModel> getData;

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

    public String getRoundId() {
        return roundId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getSubStage() {
        return subStage;
    }

    public void setSubStage(String subStage) {
        this.subStage = subStage;
    }

    public ArrayList<SubStageDataModel> getGetData() {
        return getData;
    }
}
