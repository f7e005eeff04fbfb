/*
 * Binds MsgBaseT's type argument to MsgCheckBindData and declares nothing else.
 */
package com.garletor.bean;

public class MsgCheckBind extends MsgBaseT<MsgCheckBindData> {

}
