/*
 * Binds MsgBaseT's type argument to MsgIndianaData and declares nothing else.
 */
package com.garletor.bean;

public class MsgIndiana extends MsgBaseT<MsgIndianaData>{

}
