/*
 * Binds MsgBaseT's type argument to PresidentData and declares nothing else.
 */
package com.garletor.bean;

public class MsgPresident extends MsgBaseT<PresidentData>{

}
