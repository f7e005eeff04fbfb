/*
 * Binds MsgBaseT's type argument to MsgLuckyCodeData and declares nothing else.
 */
package com.garletor.bean;

public class MsgLuckyCode extends MsgBaseT<MsgLuckyCodeData>{

}
