/*
 * Binds MsgBaseT's type argument to MsgBuyAgainData and declares nothing else.
 */
package com.garletor.bean;

public class MsgBuyAgain extends MsgBaseT<MsgBuyAgainData>{

}
