/*
 * Binds MsgBaseT's type argument to MsgPacksData and declares nothing else.
 */
package com.garletor.bean;

public class MsgPacks extends MsgBaseT<MsgPacksData>{

}
