/*
 * Callback through which PagedListController asks its owner to load the current page.
 */
package com.garletor.loading;

/**
 * Loads the page that the PagedListController holds.
 */
public interface LoadCallback {
	void onLoad();
}
