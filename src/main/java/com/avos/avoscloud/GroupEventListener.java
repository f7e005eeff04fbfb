/*
 * Callback contract for group session events. Each method receives an Android Context and the
 * GroupSessionInterface concerned, plus whatever the event carries: a message, a list of peer ids,
 * the kicking peer's id, an error or a session id. Implementations supply every method, since the
 * interface gives no defaults.
 */
package com.avos.avoscloud;

import android.content.Context;

import java.util.List;

/**
 * The listener of the Group's event.
 */
public interface GroupEventListener {
  /**
   * Group joined.
   */
  void onGroupJoined(Context ctx, GroupSessionInterface session);

  /**
   * Group quit.
   */
  void onGroupQuit(Context ctx, GroupSessionInterface session);

  /**
   * Message received.
   */
  void onMessageReceived(Context ctx, GroupSessionInterface session, AVMessage message);

  /**
   * Message receipt.
   */
  void onMessageReceipt(Context ctx, GroupSessionInterface session, AVMessage message);


  /**
   * Members joined.
   */
  void onMembersJoined(Context ctx, GroupSessionInterface session, List<String> members);

  /**
   * Members left.
   */
  void onMembersLeft(Context ctx, GroupSessionInterface session, List<String> members);

  /**
   * Members invite
   */
  void onMembersInvited(Context context, GroupSessionInterface session, List<String> members);

  /**
   * Members reject.
   */
  void onMembersRejected(Context ctx, GroupSessionInterface session, List<String> rejectPeerIds);

  /**
   * Members kicked.
   */
  void onMembersKicked(Context context, GroupSessionInterface session, String byPeerId, List<String> members);

  /**
   * Error
   */
  void onError(Context context, GroupSessionInterface session, Throwable error);

  /**
   * Carries the message itself, like onMessageReceived and onMessageReceipt.
   */
  void onMessageSent(Context context, GroupSessionInterface session, AVMessage message);

  /**
   * The session id arrives as a separate String in addition to the session object.
   */
  public void onSessionClosed(Context context, GroupSessionInterface groupSessionInterface,
      String sessionId);
}
