// Stand-in for AndBase (com.ab.activity.AbActivity): a FragmentActivity that keeps its layout inflater.
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

public class AbActivity extends FragmentActivity {
	protected LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
	}
}
