/*
 * Binds MsgBaseT's type argument to MsgGamePacksData and declares nothing else.
 */
package com.garletor.bean;

public class MsgGamePacks extends MsgBaseT<MsgGamePacksData> {

}
