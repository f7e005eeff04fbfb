/*
 * Binds MsgBaseT's type argument to MsgCheckGamesByIdData and declares nothing else.
 */
package com.garletor.bean;

public class MsgCheckGamesById extends MsgBaseT<MsgCheckGamesByIdData> {

}
