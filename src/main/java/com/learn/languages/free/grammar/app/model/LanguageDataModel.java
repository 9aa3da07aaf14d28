/*
 * Read-only record pairing one primary language string with a list of learning-language entries,
 * exposed through getters only.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class LanguageDataModel {
    private String primaryLanguage;
    private ArrayList<SubLanguageData> learning;

    public String getPrimaryLanguage() {
        return primaryLanguage;
    }

    public ArrayList<SubLanguageData> getLearning() {
        return learning;
    }
}
