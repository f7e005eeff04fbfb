/*
 * Gives MsgBaseT the MsgUpdateFriendsData payload type for this message.
 */
package com.garletor.bean;

public class MsgUpdateFriends extends MsgBaseT<MsgUpdateFriendsData> {

}
