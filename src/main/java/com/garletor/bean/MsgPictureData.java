/*
 * Holds one photo string, which stays null until a parser fills it.
 */
package com.garletor.bean;

public class MsgPictureData {
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
