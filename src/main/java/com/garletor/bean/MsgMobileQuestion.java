/*
 * Binds MsgBaseT's type argument to MobileQustionData and declares nothing else.
 */
package com.garletor.bean;

public class MsgMobileQuestion extends MsgBaseT<MobileQustionData> {

}
