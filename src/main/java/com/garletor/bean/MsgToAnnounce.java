/*
 * Binds MsgBaseT's type argument to MsgToAnnounceData and declares nothing else.
 */
package com.garletor.bean;

public class MsgToAnnounce extends MsgBaseT<MsgToAnnounceData>{

}
