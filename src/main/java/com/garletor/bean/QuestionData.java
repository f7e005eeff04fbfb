/*
 * Wraps the Question list of a reply; the list is null when absent.
 */
package com.garletor.bean;

import java.util.List;

public class QuestionData {
    private List<Question> list;

    public List<Question> getList() {
        return list;
    }
}
