/*
 * Gives MsgBaseT the MsgUpMessageData payload type for this message.
 */
package com.garletor.bean;

public class MsgUpMessage extends MsgBaseT<MsgUpMessageData> {

}
