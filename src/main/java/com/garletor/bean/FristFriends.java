/*
 * Holds five values: name, nickname, login time and mobile as strings, and flIncome as a boxed
 * Double. Each accessor reads or writes one field with no checks, and toString prints all five
 * fields.
 */
package com.garletor.bean;

public class FristFriends {

    private String Name;
    private String Nikename;
    private String loginTime;
    /**
     * Boxed Double, so it stays null until set, and unboxing that null into a double throws
     * NullPointerException.
     */
    private Double flIncome;
    private String mobile;
    public Double getFlIncome() {
        return flIncome;
    }
    public void setFlIncome(Double flIncome) {
        this.flIncome = flIncome;
    }
    public String getLoginTime() {
        return loginTime;
    }
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
    public String getNikename() {
        return Nikename;
    }
    public void setNikename(String nikename) {
        // The parameter is lowercase and the field is capitalized, so the assignment needs no this
        // qualifier.
        Nikename = nikename;
    }
    
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    @Override
    public String toString() {
        return "FristFriends [flIncome=" + flIncome + ", loginTime="
                + loginTime + ", Nikename=" + Nikename + ", Name=" + Name
                + ", mobile=" + mobile + "]";
    }
    
}
