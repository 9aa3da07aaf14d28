/*
 * Pairs a round id with an unlock string; both fields have setters, and only the unlock value has
 * a getter.
 */
package com.learn.languages.free.grammar.app.model;

public class UnlockRoundsModel {
    private int round_id;
    private String unlock;

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }
}
