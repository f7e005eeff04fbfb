/*
 * Binds MsgBaseT's type argument to MsgDbBannerData and declares nothing else.
 */
package com.garletor.bean;

public class MsgDbBanner extends MsgBaseT<MsgDbBannerData> {

}
