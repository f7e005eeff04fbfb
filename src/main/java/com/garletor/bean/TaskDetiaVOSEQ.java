/*
 * Wraps a list of TaskDetialVO; the public field and its accessors refer to the same reference.
 */
package com.garletor.bean;

import java.util.List;

public class TaskDetiaVOSEQ  {
	public List<TaskDetialVO> list;

	public List<TaskDetialVO> getList() {
		return list;
	}

	public void setList(List<TaskDetialVO> list) {
		this.list = list;
	}

}
