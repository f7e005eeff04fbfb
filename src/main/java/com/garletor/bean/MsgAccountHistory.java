/*
 * Binds MsgBaseT's type argument to MsgAccountHistoryData and declares nothing else.
 */
package com.garletor.bean;

public class MsgAccountHistory extends MsgBaseT<MsgAccountHistoryData> {

}
