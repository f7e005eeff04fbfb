/*
 * Gives MsgBaseT the MsgTrailerListData payload type for this message.
 */
package com.garletor.bean;

public class MsgTrailerList extends MsgBaseT<MsgTrailerListData>{

}
