/*
 * Read-only holder for a list of test question records and an unlock string; with no setters, it
 * never assigns its own fields.
 */
package com.learn.languages.free.grammar.app.model;

import java.util.ArrayList;

public class InterMediateTest_1 {
    private ArrayList<InterMediateTest_1DataModel> data;
    private String unlock;

    public ArrayList<InterMediateTest_1DataModel> getData() {
        return data;
    }

    public String getUnlock() {
        return unlock;
    }
}
