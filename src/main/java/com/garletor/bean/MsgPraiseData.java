/*
 * Holds a single praise flag, which stays false unless a parser sets it.
 */
package com.garletor.bean;

public class MsgPraiseData {
    private boolean praise;

    public boolean isPraise() {
        return praise;
    }
}
