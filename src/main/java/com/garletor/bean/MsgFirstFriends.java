/*
 * Binds MsgBaseT's type argument to MsgFirstFriendsData and declares nothing else.
 */
package com.garletor.bean;

public class MsgFirstFriends extends MsgBaseT<MsgFirstFriendsData>{

}
