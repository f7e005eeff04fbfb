package com.garletor.bean;

/**
 *  全部游戏
 *
 */
public class MsgAllGames extends MsgBaseT<GamesData> {

}
