package com.garletor.bean;

import com.b.a.c.a.b_2;
import com.b.a.c.a.h;
import com.b.a.c.a.j;

/**
 * 数据库对象
 */
@h(a = "taskdetial")
public class TaskDetialSqlite {
	
	//游戏的id
	@b_2(a = "gameId")
	private int gameId;
	
	@j
	@b_2(a = "id")
	private int id;
	
	//任务的id
	@j
	@b_2(a = "task_id")
	private int task_id;
	
	@b_2(a = "parent_id")
	private int parent_id;
	
	/**
	 * currTask is an int with no range enforced here, so callers decide what its values mean.
	 */
	@b_2(a = "currTask")
	private int currTask;
	
	//任务应该盘点的包名
	@b_2(a = "packegName")
	private String packegName;
	
	//是不是年龄验证
	@b_2(a = "ifage")
	private boolean ifage;
	
	//任务标题
	@b_2(a = "title")
	private String title;
	
	
	//任务赚的money
	@b_2(a = "amount")
	private double amount;
	
	//任务开始时间
	@b_2(a = "start_time")
	private long startTime;
	
	//应该等待的时间
	@b_2(a = "longTime")
	private long longTime;
	

	//记录当前应该等待的进度
	@b_2(a = "progress")
	private int progress;
	
	//是不是任务默认开始
	@b_2(a = "taskStart")
	private boolean taskStart;

	/**
	 * parent_id presumably links to another task record, but nothing in this class checks that
	 * link.
	 */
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

	/**
	 * progress is a plain int with no bounds checking, so any value set here is stored as given.
	 */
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
