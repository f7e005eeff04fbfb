/*
 * Wraps the single User of a reply; the user is null when absent.
 */
package com.garletor.bean;

public class UserData {
    private User user;

    public User getUser() {
        return user;
    }
}
