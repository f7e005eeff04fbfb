/*
 * Gives MsgBaseT the UserData payload type for this message.
 */
package com.garletor.bean;

public class MsgUser extends MsgBaseT<UserData> {

}
