/*
 * Binds MsgBaseT's type argument to MsgConsumeData and declares nothing else.
 */
package com.garletor.bean;

public class MsgConsume extends MsgBaseT<MsgConsumeData> {

}
