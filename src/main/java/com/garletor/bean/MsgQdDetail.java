/*
 * Binds MsgBaseT's type argument to MsgQdDetailData and declares nothing else.
 */
package com.garletor.bean;

public class MsgQdDetail extends MsgBaseT<MsgQdDetailData>{

}
