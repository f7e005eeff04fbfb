package com.avos.avoscloud;

import com.avos.avospush.session.SessionConstants;

import java.util.List;

/**
 * This interface is used to query or modify group data.
 */
public interface GroupSessionInterface extends SessionConstants {
  /**
   * Join group.
   */
  void join();

  /**
   * Kick members from group.
   * 
   * @param members The members to kick. Every item {@link String} is peerId
   */
  void kickMembers(List<String> members);

  /**
   * Invite members.
   * 
   * @param members The members to invite. Every item {@link String} is peerId
   */
  void inviteMembers(List<String> members);

  /**
   * Quit current session.
   */
  void quit();

  /**
   * Get current session members.
   * 
   * @param listener {@link StringListCallback#onDone(List, AVException)} receives the members.
   *          Every item of {@link List} is peerId.
   */
  void queryMembers(StringListCallback listener);

  /**
   * Get group info.
   */
  GroupInfo getGroupInfo();

  /**
   * Get the member list.
   */
  List<String> getMembers() throws AVException;

  /**
   * Get the group id.
   */
  public String getGroupId();

  /**
   * Get the session id.
   */
  public String getSessionId();

  /**
   * Keys under which group parameters and intent extras are passed; senders and receivers must use
   * the same strings.
   */
  String GROUP_PARAM_MSG_KEY = "GROUP_PARAM_MSG";
  String GROUP_PARAM_FROM_PEER_ID_KEY = "GROUP_PARAM_FROMPEERID";

  String ROOM_TYPE = "room";
  String GROUP_MEMBER_CLASS_NAME = "_GroupMember";
  String PEER_ID_KEY = "peerId";
  String VALID_KEY = "valid";
  String SESSION_ID_KEY = "sessionId";
  String GROUP_ID_KEY = "groupId";
  String GROUP_OPERATION_KEY = "groupOperation";
  String BY_PEER_ID_KEY = "byPeerId";
  String ROOM_ID_KEY = "roomId";
  String ROOM_PEER_IDS_KEY = "roomPeerIds";

  /**
   * Broadcast action for group events; the INTENT_ keys below name that intent's extras.
   */
  String GROUP_ACTION = "com.avoscloud.group.action";
  String INTENT_TARGET_PEERS_KEY = "AV_GROUP_INTENT_TARGET_PEERS";
  String INTENT_MESSAGE_KEY = "AV_GROUP_INTENT_MESSAGE";
  String INTENT_GROUP_ID_KEY = "AV_GROUP_INTENT_GROUP_ID";
  String INTENT_SESSION_ID_KEY = "AV_GROUP_INTENT_SESSIONID";
  String INTENT_OPERATION_KEY = "AV_GROUP_INTENT_OPERATION_KEY";
  String INTENT_STATUS_KEY = "AV_GROUP_INTENT_STATUS_KEY";

  String NULL_PEER_ID_MESSAGE = "Null id in group peerId list";

  // 通知的 operation
  public static final String OPERATION_INVITED = "invited";
  public static final String OPERATION_KICKED = "kicked";
  public static final String OPERATION_JOINED = "joined";
  public static final String OPERATION_LEFT = "left";
  public static final String OPERATION_REJECT = "reject";
  public static final String OPERATION_MEMBERS_JOINED = "members-joined";
  public static final String OPERATION_MEMBERS_LEFT = "members-left";

  /**
   * Same string as GROUP_ID_KEY, so both name the same field.
   */
  static final String GROUP_ID_PARAM = "groupId";

  /**
   * Codes 10010 to 10014 describe a group's membership and permission state.
   */
  int CODE_GROUP_ALREADY_JOINED = 10010;
  int CODE_GROUP_NOT_JOINED = 10011;
  int CODE_GROUP_MEMBER_LIMIT = 10012;
  int CODE_GROUP_PERMISSION_DENIED = 10013;
  int CODE_GROUP_UNKNOWN = 10014;

  /**
   * Codes in the 30001 to 30013 range tag failed group operations; 30007 is not used.
   */
  int CODE_GROUP_CREATE_FAILED = 30001;
  int CODE_GROUP_JOIN_FAILED = 30002;
  int CODE_GROUP_QUIT_FAILED = 30003;
  int CODE_GROUP_SEND_FAILED = 30004;
  int CODE_GROUP_INVITE_FAILED = 30005;
  int CODE_GROUP_KICK_FAILED = 30006;
  int CODE_GROUP_MEMBERS_QUERY_FAILED = 30008;
  int CODE_GROUP_INFO_FAILED = 30009;
  int CODE_GROUP_SESSION_CLOSED = 30010;
  int CODE_GROUP_INVALID_MEMBER = 30011;
  int CODE_GROUP_NOT_SUPPORTED = 30012;

  int CODE_GROUP_OPERATION_FAILED = 30013;
}
