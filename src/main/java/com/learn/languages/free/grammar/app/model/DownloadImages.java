/*
 * Mutable pair of an image name and the path it is stored under, with getters and setters that do
 * no checking.
 */
package com.learn.languages.free.grammar.app.model;

public class DownloadImages {
    private String imageName;
    private String imagePath;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
