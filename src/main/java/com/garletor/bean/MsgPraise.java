/*
 * Binds MsgBaseT's type argument to MsgPraiseData and declares nothing else.
 */
package com.garletor.bean;

public class MsgPraise extends MsgBaseT<MsgPraiseData>{

}
