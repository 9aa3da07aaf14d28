/*
 * Read-only wrapper around a list of round records, exposed by a single getter.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class RoundModel {
    private ArrayList<RoundDataModel> data;

    public ArrayList<RoundDataModel> getData() {
        return data;
    }
}
