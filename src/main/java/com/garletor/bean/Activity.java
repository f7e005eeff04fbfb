/*
 * One activity entry: id, numeric type, icon string, and the start and end times that bound it. It
 * has getters only.
 */
package com.garletor.bean;

import java.util.Date;

public class Activity {
    private int id;
    private int type;
    private String activityIcon;
    private Date startTime;
    private Date endTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
