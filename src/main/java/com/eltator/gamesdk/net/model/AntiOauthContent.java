/*
 * Holds three strings, nameFcm, title and content; with only getters, this class never assigns
 * them itself.
 */
package com.eltator.gamesdk.net.model;

public class AntiOauthContent {
    private String nameFcm;
    private String title;
    private String content;

    public String getNameFcm() {
        return nameFcm;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
