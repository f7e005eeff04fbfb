/*
 * Binds MsgBaseT's type argument to MsgAddCountData and declares nothing else.
 */
package com.garletor.bean;

public class MsgAddCount extends MsgBaseT<MsgAddCountData> {

}
