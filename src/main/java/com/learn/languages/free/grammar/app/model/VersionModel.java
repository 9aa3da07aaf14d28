/*
 * Read-only holder for a list of version records and a response message, exposed through getters
 * only.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class VersionModel {
    private ArrayList<VersionDataModel> data;
    private String responseMessage;

    public ArrayList<VersionDataModel> getData() {
        return data;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
