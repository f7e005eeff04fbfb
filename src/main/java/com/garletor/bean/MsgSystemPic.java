/*
 * Binds MsgBaseT's type argument to SystemPicData and declares nothing else.
 */
package com.garletor.bean;

public class MsgSystemPic extends MsgBaseT<SystemPicData> {

}
