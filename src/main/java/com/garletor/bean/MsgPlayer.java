/*
 * Binds MsgBaseT's type argument to MsgPlayerData and declares nothing else.
 */
package com.garletor.bean;

public class MsgPlayer extends MsgBaseT<MsgPlayerData>{

}
