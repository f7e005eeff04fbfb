/*
 * Binds MsgBaseT's type argument to AccountMoneyData and declares nothing else.
 */
package com.garletor.bean;

public class MsgAccountMoney extends MsgBaseT<AccountMoneyData>{

}
