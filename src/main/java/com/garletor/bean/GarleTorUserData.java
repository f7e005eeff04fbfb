/*
 * Pairs one User with one BenPhone, both held by reference and null until set. toString relies on
 * each object's own toString.
 */
package com.garletor.bean;

public class GarleTorUserData {

    private User user;
    private BenPhone benPhone;
    
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
    public BenPhone getBenPhone() {
        return benPhone;
    }
    public void setBenPhone(BenPhone benPhone) {
        this.benPhone = benPhone;
    }
    @Override
    public String toString() {
        return "GarleTorUserData [user=" + user + ", benPhone=" + benPhone
                + "]";
    }
    
}
