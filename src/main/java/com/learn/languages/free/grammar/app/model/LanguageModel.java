/*
 * Read-only holder for a list of language records and one image path, with getters and no setters.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class LanguageModel {
    private ArrayList<LanguageDataModel> data;
    private String image_path;

    public ArrayList<LanguageDataModel> getData() {
        return data;
    }

    public String getImage_path() {
        return image_path;
    }
}
