/*
 * Stores and updates per-step progress of game tasks through MyApp.db. mergeTasks joins the
 * server's steps with the stored rows and sets each step's state through refreshTasks. saveTasks
 * writes the merged rows, updateTasks writes only currTask, and recordLaunch stamps start times
 * when the game starts. Database errors are printed and swallowed, so callers get an empty list or
 * a skipped write instead of an exception.
 */
package com.torlelia.tuiguang.db;

import android.content.Context;

import com.garletor.app.MyApp;
import com.garletor.bean.TaskDetialSqlite;
import com.garletor.bean.TaskDetialVO;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the steps of the game tasks in the local database (table taskdetial). A step is waiting
 * (currTask 0) until the game is launched, then running (2) from its start time, and done (1) once
 * its reward is claimed (ifage).
 */
public class StatisticsReporter {

	private static StatisticsReporter instance;

	/**
	 * synchronized so that two threads calling this together cannot create two instances.
	 */
	public static synchronized StatisticsReporter getInstance() {
		if (instance == null) {
			instance = new StatisticsReporter();
		}
		return instance;
	}

	/** The game was launched: the first unfinished step of its tasks that has not started starts now. */
	public void recordLaunch(String packageName) {
		try {
			List<TaskDetialSqlite> tasks = MyApp.db.findAll(Selector.from(TaskDetialSqlite.class)
					.where("packegName", "=", packageName).orderBy("id"));
			if (tasks == null) {
				return;
			}
			// Rows come ordered by id, so the first unfinished row of a parent task is its current
			// step. Finished steps are skipped before being recorded. seen then marks the parent,
			// and its later steps are passed over. For example, with steps A (claimed), B and C of
			// parent 7, only B is stamped.
			Set<Integer> seen = new HashSet<Integer>();
			for (TaskDetialSqlite task : tasks) {
				if (task.isIfage() || !seen.add(task.getParent_id())) {
					continue;
				}
				// A step that has already started keeps its first start time, so a second launch
				// does not restart it.
				if (task.getStartTime() == 0) {
					task.setStartTime(System.currentTimeMillis());
					task.setTaskStart(true);
					// Only the start_time and taskStart columns are written back.
					MyApp.db.update(task, "start_time", "taskStart");
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** The server's steps of a task, with the progress stored for each of them. */
	public List<TaskDetialSqlite> mergeTasks(List<TaskDetialVO> steps, String packageName, Context context, int taskId) {
		List<TaskDetialSqlite> stored = queryTasks(context, taskId);
		List<TaskDetialSqlite> result = new ArrayList<TaskDetialSqlite>();
		// With no server steps the result is empty and nothing is refreshed.
		if (steps == null) {
			return result;
		}
		for (TaskDetialVO step : steps) {
			TaskDetialSqlite task = null;
			// If several stored rows carry the step's id, the last one wins. A step with no stored
			// row gets a new object tied to taskId, which is not stored until saveTasks.
			for (TaskDetialSqlite s : stored) {
				if (s.getTask_id() == step.getId()) {
					task = s;
				}
			}
			if (task == null) {
				task = new TaskDetialSqlite();
				task.setParent_id(taskId);
				task.setTask_id(step.getId());
			}
			task.setPackegName(packageName);
			task.setTitle(step.getTitle());
			task.setAmount(step.getAmount());
			task.setLongTime(step.getLongTime());
			// Claimed is sticky: a step claimed locally stays claimed even when the server still
			// reports it open.
			task.setIfage(task.isIfage() || step.isIfage());
			result.add(task);
		}
		return refreshTasks(result);
	}

	public void saveTasks(List<TaskDetialSqlite> tasks) {
		try {
			for (TaskDetialSqlite task : tasks) {
				MyApp.db.saveOrUpdate(task);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** The stored steps of a task, in their order. */
	public List<TaskDetialSqlite> queryTasks(Context context, int taskId) {
		List<TaskDetialSqlite> tasks = null;
		try {
			tasks = MyApp.db.findAll(Selector.from(TaskDetialSqlite.class).where("parent_id", "=", taskId).orderBy("id"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Never null: a failed or empty query gives an empty list.
		return tasks == null ? new ArrayList<TaskDetialSqlite>() : tasks;
	}

	/** Sets each step's state from its progress. */
	public List<TaskDetialSqlite> refreshTasks(List<TaskDetialSqlite> tasks) {
		for (TaskDetialSqlite task : tasks) {
			// For example, a claimed step becomes 1; an unclaimed step with startTime 1000 becomes
			// 2; an unclaimed step that never started becomes 0.
			task.setCurrTask(task.isIfage() ? 1 : task.getStartTime() != 0 ? 2 : 0);
		}
		return tasks;
	}

	public void updateTasks(Context context, List<TaskDetialSqlite> tasks) {
		try {
			for (TaskDetialSqlite task : tasks) {
				// Only the currTask column is written; other changes to the objects stay in
				// memory.
				MyApp.db.update(task, "currTask");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
