/*
 * Holds the date view and three column views of a record row; the caller decides what each column
 * shows.
 */
package com.garletor.layout;

import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * Holder for a record row: the date and three columns (consumption: game name, amount paid, rebate;
 * transaction: type, state, amount).
 */
public class RecordItemHolder extends BaseListItem {

	public TextView timeText;

	public TextView column1Text;

	public TextView column2Text;

	public TextView column3Text;

	@Override
	protected void bindViews() {
		// These fields stay null until inflate calls bindViews; the columns follow the ids in
		// order: name, amount, rebate.
		timeText = (TextView) itemView.findViewById(R.id.record_date);
		column1Text = (TextView) itemView.findViewById(R.id.record_name);
		column2Text = (TextView) itemView.findViewById(R.id.record_amount);
		column3Text = (TextView) itemView.findViewById(R.id.record_rebate);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.record_item;
	}

}
