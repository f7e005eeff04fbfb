/*
 * Base for small view holders: a subclass names a layout, inflate builds it and runs the hooks in
 * the order bindViews, initView, initViews, and the getters hand back the one inflated view. The
 * context and view fields are set only by inflate, so they are null until one of the inflate names
 * has run.
 */
package com.garletor.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row or screen part inflated from getLayoutId(); subclasses look up their views in one of the
 * hooks, which run right after inflating. The callers reach the inflate step under several names.
 */
public abstract class BaseListItem {

	protected Context context;

	/** The inflated view; itemView and rootView are the same view. */
	public View itemView;

	protected View rootView;

	/**
	 * The layout resource that inflate builds.
	 */
	protected abstract int getLayoutId();

	protected void bindViews() {
	}

	protected void initView() {
	}

	protected void initViews() {
	}

	/** Inflates the layout with parent's layout params (not attached to it) and binds the views. */
	public void inflate(Context context, ViewGroup parent) {
		this.context = context;
		// Both fields point to the same view, so getView, getRootView and getRoot agree.
		itemView = rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
		// The hooks run in this order, so initView and initViews can use the views bindViews
		// looked up.
		bindViews();
		initView();
		initViews();
	}

	public void init(Context context) {
		// With no parent, the layout root's params are not resolved against a parent.
		inflate(context, null);
	}

	public void init(Context context, ViewGroup parent) {
		inflate(context, parent);
	}

	public void attach(Context context) {
		inflate(context, null);
	}

	public void create(Context context, ViewGroup parent) {
		inflate(context, parent);
	}

	public View getView() {
		return itemView;
	}

	public View getRootView() {
		return itemView;
	}

	public View getRoot() {
		return itemView;
	}

	public Context getContext() {
		return context;
	}
}
