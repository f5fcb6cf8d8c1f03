package com.developer.appCongoRadio.model;

import org.json.JSONObject;

/**
 * The screens' layout choices: a full-screen background (1), the genre and theme tabs (shown above
 * 0) and the player's cover style (2, 3, 5 and 6 round; 3 and 6 rotating).
 */
public class UIConfigModel {
    private final int isFullBg;
    private final int uiGenre;
    private final int uiThemes;
    private final int uiPlayer;

    public UIConfigModel(JSONObject json) {
        isFullBg = json.optInt("is_full_bg");
        uiGenre = json.optInt("ui_genre");
        uiThemes = json.optInt("ui_themes");
        uiPlayer = json.optInt("ui_player");
    }

    public int getIsFullBg() {
        return isFullBg;
    }

    public int getUiGenre() {
        return uiGenre;
    }

    public int getUiThemes() {
        return uiThemes;
    }

    public int getUiPlayer() {
        return uiPlayer;
    }
}
