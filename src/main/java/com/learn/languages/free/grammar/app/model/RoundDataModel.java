/*
 * Mutable record for one round: a numeric id, a string level id, a name, an unlock value kept as a
 * string, and an image reference. The accessors do no checking, so any of the string fields may be
 * null.
 */
package com.learn.languages.free.grammar.app.model;

public class RoundDataModel {
    private int id;
    private String levelId;
    private String name;
    /**
     * Unlock is held as text rather than as a boolean, so callers compare strings; this class sets
     * no allowed values.
     */
    private String unlock;
    private String image;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
