/*
 * Two public string fields, read and written directly with no accessors.
 */
package com.garletor.bean;

public class BannerItem {
    public String title;
    public String imgUrl;
}
