/*
 * Holds a question string and the token that comes with it. It has getters only.
 */
package com.garletor.bean;

public class MobileQustionData {
    private String question;
    private String token;

    public String getQuestion() {
        return question;
    }

    public String getToken() {
        return token;
    }
}
