/*
 * A genre read from JSON with opt getters, so a missing id becomes 0 instead of throwing. Its
 * image path is joined to an endpoint by RadioModel.joinUrl.
 */
package com.developer.appCongoRadio.model;

import org.json.JSONObject;

/**
 * A genre that groups radios.
 */
public class GenreModel {
    private final long id;
    private final String name;
    private final String image;

    public GenreModel(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        image = json.optString("img");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The endpoint is passed in by the caller; list rows pass the host activity's urlEndPoint.
     */
    public String getArtWork(String urlEndPoint) {
        return RadioModel.joinUrl(urlEndPoint, image);
    }
}
