/*
 * Binds MsgBaseT's type argument to MessageData and declares nothing else.
 */
package com.garletor.bean;

public class MsgMessage extends MsgBaseT<MessageData> {

}
