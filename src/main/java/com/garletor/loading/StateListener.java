/*
 * Callback for paged-list events: loading the next page or starting again.
 */
package com.garletor.loading;

/**
 * Told when a paged list should load its next page (onDismiss) or start again (onError).
 */
public interface StateListener {
	void onDismiss();

	void onError();
}
