/*
 * Wraps the single Game carried by a reply.
 */
package com.garletor.bean;

public class MsgCheckGamesByIdData {
    private Game game;

    public Game getGame() {
        return game;
    }
}
