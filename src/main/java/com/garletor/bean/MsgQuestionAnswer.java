/*
 * Starts with an empty public list of QuestionAnswer pairs, which callers fill directly.
 */
package com.garletor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全问题的问题跟答案
 * 
 */
public class MsgQuestionAnswer {

    public List<QuestionAnswer> list = new ArrayList<QuestionAnswer>();

    /**
     * An inner class rather than a static one, so an instance is built as outer.new
     * QuestionAnswer(1, text).
     */
    public class QuestionAnswer {

        public int    id;
        public String answer;

        public QuestionAnswer(int id, String answer) {
            this.id = id;
            this.answer = answer;
        }

    }

}
