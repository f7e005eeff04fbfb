/*
 * Holds four pairs of an int friend count and a double income, named first, two, three and four,
 * plus a separate totalIncome. Every accessor reads or writes exactly one field, and no method
 * derives one value from another. All nine fields read 0 or 0.0 until set.
 */
package com.garletor.bean;

public class MsgEarnMoneyData {

    private int firstFriend;
    private double firstIncome;
    private int twoFriend;
    private double twoIncome;
    private int threeFriend;
    private double threeIncome;
    private int fourFriend;
    private double fourIncome;
    /**
     * Stored on its own and never computed from the four tier incomes. For example, after
     * setFirstIncome(1.5) and setTwoIncome(2.0), getTotalIncome still returns 0.0 until
     * setTotalIncome is called. A caller that needs the sum must set it explicitly.
     */
    private double totalIncome;
    public int getFirstFriend() {
        return firstFriend;
    }
    public void setFirstFriend(int firstFriend) {
        this.firstFriend = firstFriend;
    }
    public double getFirstIncome() {
        return firstIncome;
    }
    public void setFirstIncome(double firstIncome) {
        this.firstIncome = firstIncome;
    }
    public int getTwoFriend() {
        return twoFriend;
    }
    public void setTwoFriend(int twoFriend) {
        this.twoFriend = twoFriend;
    }
    public double getTwoIncome() {
        return twoIncome;
    }
    public void setTwoIncome(double twoIncome) {
        this.twoIncome = twoIncome;
    }
    public int getThreeFriend() {
        return threeFriend;
    }
    public void setThreeFriend(int threeFriend) {
        this.threeFriend = threeFriend;
    }
    public double getThreeIncome() {
        return threeIncome;
    }
    public void setThreeIncome(double threeIncome) {
        this.threeIncome = threeIncome;
    }
    public int getFourFriend() {
        return fourFriend;
    }
    public void setFourFriend(int fourFriend) {
        this.fourFriend = fourFriend;
    }
    public double getFourIncome() {
        return fourIncome;
    }
    public void setFourIncome(double fourIncome) {
        this.fourIncome = fourIncome;
    }
    public double getTotalIncome() {
        return totalIncome;
    }
    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }
    @Override
    public String toString() {
        // Prints all nine fields in declaration order, with counts as integers and incomes in
        // double form, such as 1.5 or 0.0.
        return "MsgEarnMoneyData [firstFriend=" + firstFriend
                + ", firstIncome=" + firstIncome + ", twoFriend=" + twoFriend
                + ", twoIncome=" + twoIncome + ", threeFriend=" + threeFriend
                + ", threeIncome=" + threeIncome + ", fourFriend=" + fourFriend
                + ", fourIncome=" + fourIncome + ", totalIncome=" + totalIncome
                + "]";
    }
    
    
}
