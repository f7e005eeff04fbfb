/*
 * Binds MsgBaseT's type argument to MsgFriendsListData and declares nothing else.
 */
package com.garletor.bean;

public class MsgFriendsList extends MsgBaseT<MsgFriendsListData>{

}
