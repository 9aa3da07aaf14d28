/*
 * Mutable record of a round's version code, with the round id kept as a string. The test reads a
 * list of these from saved preferences with Gson and finds an entry by comparing its round id with
 * "1".
 */
package com.learn.languages.free.grammar.app.model;

public class VersionDataModel {
    private int id;
    private String roundId;
    private String code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
