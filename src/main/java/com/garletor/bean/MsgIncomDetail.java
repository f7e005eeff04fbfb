/*
 * Binds MsgBaseT's type argument to MsgIncomeDetailData and declares nothing else.
 */
package com.garletor.bean;

public class MsgIncomDetail extends MsgBaseT<MsgIncomeDetailData>{

}
