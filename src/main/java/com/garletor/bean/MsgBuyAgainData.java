/*
 * Pairs one Indiana detail object with a long systemTime, using plain accessors, and toString
 * prints both.
 */
package com.garletor.bean;

public class MsgBuyAgainData {

    private Indiana  detail;
    /**
     * Primitive long, so it reads 0 until set rather than null.
     */
    private long systemTime;
    
    public Indiana getDetail() {
        return detail;
    }

    public void setDetail(Indiana detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "MsgBuyAgainData [detail=" + detail + ", systemTime="
                + systemTime + "]";
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
   
}
