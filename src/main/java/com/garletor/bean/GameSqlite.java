package com.garletor.bean;

/**
 * 这是游戏数据库中的数据结构
 * 
 */
public class GameSqlite {
}
