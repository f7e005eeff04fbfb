/*
 * Pairs an image string with an Indiana item. MsgDbBannerData lists these.
 */
package com.garletor.bean;

public class Good {
    private String imageUrl;
    private Indiana good;

    public String getImageUrl() {
        return imageUrl;
    }

    public Indiana getGood() {
        return good;
    }
}
