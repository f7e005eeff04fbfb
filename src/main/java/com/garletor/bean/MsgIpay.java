/*
 * Binds MsgBaseT's type argument to MsgIpayData and declares nothing else.
 */
package com.garletor.bean;

public class MsgIpay extends MsgBaseT<MsgIpayData> {

}
