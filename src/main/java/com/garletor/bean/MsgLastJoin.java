/*
 * Binds MsgBaseT's type argument to MsgLastJoinData and declares nothing else.
 */
package com.garletor.bean;

public class MsgLastJoin extends MsgBaseT<MsgLastJoinData>{

}
