/*
 * Response model with ints show and show_type, string url and float aspect_ratio; the numbers read
 * 0 when never assigned.
 */
package com.eltator.gamesdk.net.model;

public class ShowPopImgData extends BaseData {
    private int show;
    private int show_type;
    private String url;
    private float aspect_ratio;

    public int getShow() {
        return show;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getUrl() {
        return url;
    }

    public float getAspect_ratio() {
        return aspect_ratio;
    }
}
