package com.developer.appCongoRadio.model;

import org.json.JSONObject;

/**
 * Where the app's images live, its API key, and whether its lists come from a server.
 */
public class ConfigureModel {
    private final String urlEndPoint;
    private final String apiKey;
    private final boolean onlineApp;

    public ConfigureModel(JSONObject json) {
        urlEndPoint = json.optString("url_end_point");
        apiKey = json.optString("api_key");
        onlineApp = json.optBoolean("online_app");
    }

    public String getUrlEndPoint() {
        return urlEndPoint;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isOnlineApp() {
        return onlineApp;
    }
}
