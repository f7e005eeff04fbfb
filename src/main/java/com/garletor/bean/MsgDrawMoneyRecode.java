/*
 * Binds MsgBaseT's type argument to MsgDrawMoneyRecodeData and declares nothing else.
 */
package com.garletor.bean;

public class MsgDrawMoneyRecode extends MsgBaseT<MsgDrawMoneyRecodeData>{

}
