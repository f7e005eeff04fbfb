/*
 * Gives MsgBaseT the MsgUserSignData payload type for this message.
 */
package com.garletor.bean;

public class MsgUserSign extends MsgBaseT<MsgUserSignData> {

}
