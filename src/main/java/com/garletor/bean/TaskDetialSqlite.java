/*
 * Keeps local state for each task in the taskdetial table through xUtils: the game and task a row
 * belongs to, the task's package name, an age-check flag, the reward amount, the start time, the
 * wait length, the waiting progress, and whether the task starts by default. Fields map to columns
 * through @Column, and only id and task_id carry unique constraints.
 */
package com.garletor.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

/**
 * 数据库对象
 */
@Table(name = "taskdetial")
public class TaskDetialSqlite {
	
	//游戏的id
	@Column(column = "gameId")
	private int gameId;
	
	/**
	 * Unique on its own, as is task_id, so each column rejects a repeated value separately; two
	 * rows cannot share an id even when their task ids differ.
	 */
	@Unique
	@Column(column = "id")
	private int id;
	
	//任务的id
	@Unique
	@Column(column = "task_id")
	private int task_id;
	
	/**
	 * parent_id and currTask have no constraint and read 0 until set, which is Java's default for
	 * int fields.
	 */
	@Column(column = "parent_id")
	private int parent_id;
	
	@Column(column = "currTask")
	private int currTask;
	
	//任务应该盘点的包名
	@Column(column = "packegName")
	private String packegName;
	
	//是不是年龄验证
	@Column(column = "ifage")
	private boolean ifage;
	
	//任务标题
	@Column(column = "title")
	private String title;
	
	
	//任务赚的money
	@Column(column = "amount")
	private double amount;
	
	//任务开始时间
	@Column(column = "start_time")
	private long startTime;
	
	//应该等待的时间
	@Column(column = "longTime")
	private long longTime;
	

	//记录当前应该等待的进度
	@Column(column = "progress")
	private int progress;
	
	//是不是任务默认开始
	@Column(column = "taskStart")
	private boolean taskStart;

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public int getCurrTask() {
		return currTask;
	}

	public void setCurrTask(int currTask) {
		this.currTask = currTask;
	}

	public String getPackegName() {
		return packegName;
	}

	public void setPackegName(String packegName) {
		this.packegName = packegName;
	}

	/**
	 * Backed by the start_time column, whose name differs from the field, so raw queries must use
	 * start_time.
	 */
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean isTaskStart() {
		return taskStart;
	}

	public void setTaskStart(boolean taskStart) {
		this.taskStart = taskStart;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTask_id() {
		return task_id;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getLongTime() {
		return longTime;
	}

	public void setLongTime(long longTime) {
		this.longTime = longTime;
	}

	public boolean isIfage() {
		return ifage;
	}

	public void setIfage(boolean ifage) {
		this.ifage = ifage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

}
