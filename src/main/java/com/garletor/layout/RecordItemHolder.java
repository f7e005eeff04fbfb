package com.garletor.layout;

import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * Holder for a consumption record row: date, game name, amount paid and rebate.
 */
public class RecordItemHolder extends BaseListItem {

	public TextView dateText;

	public TextView nameText;

	public TextView amountText;

	public TextView rebateText;

	@Override
	protected void bindViews() {
		dateText = (TextView) itemView.findViewById(R.id.record_date);
		nameText = (TextView) itemView.findViewById(R.id.record_name);
		amountText = (TextView) itemView.findViewById(R.id.record_amount);
		rebateText = (TextView) itemView.findViewById(R.id.record_rebate);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.record_item;
	}

}
