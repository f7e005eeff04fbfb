/*
 * Serializable so that HomeFragment can pass its ad list to GamesPacksActivity in the adsData
 * intent extra.
 */
package com.garletor.bean;

import java.io.Serializable;

public class SlideAd implements Serializable {
    private static final long serialVersionUID = 1L;

    private int gameId;
    private String imageUrl;
    private String intro;

    public int getGameId() {
        return gameId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntro() {
        return intro;
    }
}
