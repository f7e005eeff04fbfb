/*
 * Gives MsgBaseT the MsgWinningTipData payload type for this message.
 */
package com.garletor.bean;

public class MsgWinningTip extends MsgBaseT<MsgWinningTipData> {

}
