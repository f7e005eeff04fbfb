/*
 * Gives TaskDetialT the TaskDetiaVOSEQ payload type, with its own serialVersionUID.
 */
package com.garletor.bean;

public class TaskDetial extends TaskDetialT<TaskDetiaVOSEQ> {
	private static final long serialVersionUID = 1L;
}
