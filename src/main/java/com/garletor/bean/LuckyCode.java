/*
 * Holds one participateText string, which is null until set, with a getter, a setter and a
 * toString that prints it.
 */
package com.garletor.bean;

public class LuckyCode {

    private String participateText;

    public String getParticipateText() {
        return participateText;
    }

    public void setParticipateText(String participateText) {
        this.participateText = participateText;
    }

    @Override
    public String toString() {
        return "LuckyCode [participateText=" + participateText + "]";
    }

}
