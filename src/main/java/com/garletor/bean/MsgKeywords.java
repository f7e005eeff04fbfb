/*
 * Binds MsgBaseT to the nested KeywordData, whose only content is a list of keyword strings that
 * is null when absent.
 */
package com.garletor.bean;

import java.util.List;

/**
 * Reply of game/keyword: data holds the search keywords.
 */
public class MsgKeywords extends MsgBaseT<MsgKeywords.KeywordData> {

    public static class KeywordData {
        private List<String> keyword;

        public List<String> getKeyword() {
            return keyword;
        }
    }
}
