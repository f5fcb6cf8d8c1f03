/*
 * Reads one theme's name, image and gradient from a JSON object at construction and exposes them
 * read-only.
 */
package com.developer.appCongoRadio.model;

import org.json.JSONObject;

/**
 * A background theme: an image, or a gradient between two "#RRGGBB" colours at an angle.
 */
public class ThemeModel {
    private final String name;
    private final String image;
    private final String gradientStart;
    private final String gradientEnd;
    private final int gradientOrientation;

    /**
     * No key is required: missing strings read as empty and a missing orientation reads as 0. The
     * colour strings are kept as given, not parsed.
     */
    public ThemeModel(JSONObject json) {
        name = json.optString("name");
        image = json.optString("img");
        gradientStart = json.optString("grad_start");
        gradientEnd = json.optString("grad_end");
        gradientOrientation = json.optInt("grad_orientation");
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getGradientStart() {
        return gradientStart;
    }

    public String getGradientEnd() {
        return gradientEnd;
    }

    public int getGradientOrientation() {
        return gradientOrientation;
    }
}
