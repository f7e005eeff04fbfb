/*
 * Caches the three text views of a last-join row, the lottery time, the result and the user name,
 * so a caller can fill them after bindViews has looked them up in itemView.
 */
package com.garletor.layout;

import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class LastJoinHolder extends BaseListItem {

	public TextView lotteryTimeText;

	public TextView resultText;

	public TextView userNameText;

	@Override
	protected void bindViews() {
		lotteryTimeText = (TextView) itemView.findViewById(R.id.lottery_time);
		resultText = (TextView) itemView.findViewById(R.id.result);
		userNameText = (TextView) itemView.findViewById(R.id.userName);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.last_join_item;
	}

}
