/*
 * Mutable pair of a round id and a round name. The test picks a locked round out of the unlock
 * list by matching getRound_name against the name shown on the round.
 */
package com.learn.languages.free.grammar.app.model;

public class LockRoundList {
    private int round_id;
    private String round_name;

    public int getRound_id() {
        return round_id;
    }

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }
}
