/*
 * Binds MsgBaseT's type argument to MsgPictureData and declares nothing else.
 */
package com.garletor.bean;

public class MsgPicture extends MsgBaseT<MsgPictureData> {

}
