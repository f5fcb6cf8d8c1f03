/*
 * Holds one station read from a JSON object. Every field is set once in the constructor except the
 * metadata string, which other code sets while the station plays. Image paths are resolved against
 * a caller-given end point only on request, through joinUrl. Two stations are equal when their ids
 * match, so list lookups and list equality compare by id alone.
 */
package com.developer.appCongoRadio.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One radio station of the app's data, with the live metadata of its stream while it plays.
 */
public class RadioModel {
    private final long id;
    private final String name;
    private final String tags;
    private final String image;
    private final String streamUrl;
    private final long genreId;
    private final String urlFacebook;
    private final String urlTwitter;
    private final String urlWebsite;
    private final String urlInstagram;
    /**
     * The only mutable field. It starts null and changes only through setMetaData.
     */
    private String metaData;

    /**
     * Missing keys do not throw: optLong gives 0 and optString gives an empty string, so the
     * string getters return no null for an absent key.
     */
    public RadioModel(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        tags = json.optString("tags");
        image = json.optString("img");
        streamUrl = json.optString("link_radio");
        genreId = json.optLong("cat_id");
        urlFacebook = json.optString("url_facebook");
        urlTwitter = json.optString("url_twitter");
        urlWebsite = json.optString("url_website");
        urlInstagram = json.optString("url_instagram");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public long getGenreId() {
        return genreId;
    }

    public String getUrlFacebook() {
        return urlFacebook;
    }

    public String getUrlTwitter() {
        return urlTwitter;
    }

    public String getUrlWebsite() {
        return urlWebsite;
    }

    public String getUrlInstagram() {
        return urlInstagram;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    /**
     * The station's image: an absolute url as it is, else joined to the end point.
     */
    public String getArtWork(String urlEndPoint) {
        return joinUrl(urlEndPoint, image);
    }

    /**
     * Trailing slashes of the end point and leading slashes of the path are stripped before one
     * slash joins them, so "api/" with "/img/a.png" gives "api/img/a.png". A path holding "://"
     * comes back unchanged, and an empty path gives null.
     */
    static String joinUrl(String urlEndPoint, String path) {
        if (TextUtils.isEmpty(path) || path.contains("://") || TextUtils.isEmpty(urlEndPoint)) {
            return TextUtils.isEmpty(path) ? null : path;
        }
        return urlEndPoint.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RadioModel && ((RadioModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
