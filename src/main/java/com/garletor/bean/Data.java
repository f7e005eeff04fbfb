/*
 * Holds two lists of Game, one under today and one under tomorrow, stored and returned by
 * reference without copying. toString uses each list's own toString.
 */
package com.garletor.bean;

import java.util.List;

public class Data {
    private List<Game> tomorrow;
    private List<Game> today;
    public List<Game> getTomorrow() {
        return tomorrow;
    }
    public void setTomorrow(List<Game> tomorrow) {
        this.tomorrow = tomorrow;
    }
    public List<Game> getToday() {
        return today;
    }
    public void setToday(List<Game> today) {
        this.today = today;
    }
    @Override
    public String toString() {
        return "Data [tomorrow=" + tomorrow + ", today=" + today + "]";
    }
    
}
