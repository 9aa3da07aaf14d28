/*
 * Read-only pair of a learning-language name and its image reference, with no setters.
 */
package com.learn.languages.free.grammar.app.model;

public class SubLanguageData {
    private String learningLanguage;
    private String image;

    public String getLearningLanguage() {
        return learningLanguage;
    }

    public String getImage() {
        return image;
    }
}
