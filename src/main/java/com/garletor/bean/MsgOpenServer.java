/*
 * Binds MsgBaseT's type argument to OpenServerData and declares nothing else.
 */
package com.garletor.bean;

public class MsgOpenServer extends MsgBaseT<OpenServerData>{

}
