/*
 * Binds MsgBaseT's type argument to MsgOrderData and declares nothing else.
 */
package com.garletor.bean;

public class MsgOrder extends MsgBaseT<MsgOrderData>{

}
