/*
 * Holds four double amounts and one string for an account, with a getter and a setter per field
 * and no validation or derived values. The amounts read 0.0 and exceedFriend reads null until set,
 * and toString prints all five fields in declaration order.
 */
package com.garletor.bean;

public class AccountMoneyData {
    private double balance;
    private double totalIncome;
    private double totalPersonal;
    private double totalFriend;
    /**
     * Kept as text rather than a number, and nothing in this class converts or checks it.
     */
    private String exceedFriend;
    public double getBalance() {
        return balance;
    }
    public void setBalance(double balance) {
        this.balance = balance;
    }
    public double getTotalIncome() {
        return totalIncome;
    }
    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }
    public double getTotalPersonal() {
        return totalPersonal;
    }
    public void setTotalPersonal(double totalPersonal) {
        this.totalPersonal = totalPersonal;
    }
    public double getTotalFriend() {
        return totalFriend;
    }
    public void setTotalFriend(double totalFriend) {
        this.totalFriend = totalFriend;
    }
    public String getExceedFriend() {
        return exceedFriend;
    }
    public void setExceedFriend(String exceedFriend) {
        this.exceedFriend = exceedFriend;
    }
    @Override
    public String toString() {
        return "AccountMoneyData [balance=" + balance + ", totalIncome="
                + totalIncome + ", totalPersonal=" + totalPersonal
                + ", totalFriend=" + totalFriend + ", exceedFriend="
                + exceedFriend + "]";
    }
    
}
