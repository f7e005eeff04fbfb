/*
 * Binds MsgBaseT's type argument to MsgTaskData and declares nothing else.
 */
package com.garletor.bean;

public class MsgTask extends MsgBaseT<MsgTaskData> {

}
