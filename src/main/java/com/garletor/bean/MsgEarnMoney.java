/*
 * Binds MsgBaseT's type argument to MsgEarnMoneyData and declares nothing else.
 */
package com.garletor.bean;

public class MsgEarnMoney extends MsgBaseT<MsgEarnMoneyData> {

}
