/*
 * Binds MsgBaseT's type argument to MsgPasswordData and declares nothing else.
 */
package com.garletor.bean;

public class MsgPassword extends MsgBaseT<MsgPasswordData>{

}
