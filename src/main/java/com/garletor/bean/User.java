/*
 * A read-only account record: an int id, the session token and profile strings, and four boolean
 * flags. Because password and ispaypwd are booleans, this object only ever holds a true or false
 * value under those names, never any password text.
 */
package com.garletor.bean;

public class User {
    private int id;
    private String token;
    private String mobile;
    private String email;
    private String idCardNumber;
    private String name;
    private String inviteCode;
    private String gender;
    private String alipay;
    private String nikename;
    private String photo;
    private String qq;
    /**
     * All four flags default to false when the reply omits them. A caller cannot tell that case
     * apart from an explicit false.
     */
    private boolean ispaypwd;
    private boolean password;
    private boolean userQuestion;
    private boolean newRegist;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getName() {
        return name;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getGender() {
        return gender;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getNikename() {
        return nikename;
    }

    public String getPhoto() {
        return photo;
    }

    public String getQq() {
        return qq;
    }

    public boolean isIspaypwd() {
        return ispaypwd;
    }

    public boolean isPassword() {
        return password;
    }

    public boolean isUserQuestion() {
        return userQuestion;
    }

    public boolean isNewRegist() {
        return newRegist;
    }
}
