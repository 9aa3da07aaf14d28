/*
 * Read-only holder for a list of beginner stage records, an image path and a response message;
 * with no setters, nothing in this class assigns its fields.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class BeginerModel {
    private ArrayList<BeginerStageDataModel> data;
    private String image_path;
    private String responseMessage;

    public ArrayList<BeginerStageDataModel> getData() {
        return data;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
