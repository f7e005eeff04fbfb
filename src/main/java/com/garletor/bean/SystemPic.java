/*
 * Eleven separate icon strings, icon1 through icon11, each with its own getter and no shared
 * array. Code that picks an icon by number must name the getter, and adding an icon means adding a
 * new field and getter. All of them stay null until a parser fills them.
 */
package com.garletor.bean;

public class SystemPic {
    private String icon1;
    private String icon2;
    private String icon3;
    private String icon4;
    private String icon5;
    private String icon6;
    private String icon7;
    private String icon8;
    private String icon9;
    private String icon10;
    private String icon11;

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public String getIcon4() {
        return icon4;
    }

    public String getIcon5() {
        return icon5;
    }

    public String getIcon6() {
        return icon6;
    }

    public String getIcon7() {
        return icon7;
    }

    public String getIcon8() {
        return icon8;
    }

    public String getIcon9() {
        return icon9;
    }

    public String getIcon10() {
        return icon10;
    }

    public String getIcon11() {
        return icon11;
    }
}
