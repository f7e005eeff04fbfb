/*
 * Wraps the TaskInfo list of a task reply; the list is null when absent.
 */
package com.garletor.bean;

import java.util.List;

public class MsgTaskData {
    private List<TaskInfo> list;

    public List<TaskInfo> getList() {
        return list;
    }
}
