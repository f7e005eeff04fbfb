/*
 * Binds MsgBaseT's type argument to FirstCardsData and declares nothing else.
 */
package com.garletor.bean;

public class MsgFirstCards extends MsgBaseT<FirstCardsData>{

}
