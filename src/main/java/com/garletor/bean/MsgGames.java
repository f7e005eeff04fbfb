/*
 * Binds MsgBaseT's type argument to GamesData and declares nothing else.
 */
package com.garletor.bean;

public class MsgGames extends MsgBaseT<GamesData>{

}
