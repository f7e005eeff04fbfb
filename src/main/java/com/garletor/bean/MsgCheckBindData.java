/*
 * Two boolean flags, QQ and WEIXIN, both false until set.
 */
package com.garletor.bean;

public class MsgCheckBindData {

    private boolean QQ;
    
    private boolean WEIXIN;

    public boolean isQQ() {
        return QQ;
    }

    /**
     * The parameters are named qQ and wEIXIN, so the uppercase fields are assigned without this.
     */
    public void setQQ(boolean qQ) {
        QQ = qQ;
    }

    public boolean isWEIXIN() {
        return WEIXIN;
    }

    public void setWEIXIN(boolean wEIXIN) {
        WEIXIN = wEIXIN;
    }

    @Override
    public String toString() {
        return "MsgCheckBindData [QQ=" + QQ + ", WEIXIN=" + WEIXIN + "]";
    }
    
}
