/*
 * Holds the two text views of a goods detail row, a name and a person count, which bindViews looks
 * up from itemView for callers to fill.
 */
package com.garletor.layout;

import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class GoodsDetailHolder extends BaseListItem {

	public TextView nameText;

	public TextView personCountText;

	@Override
	protected void bindViews() {
		nameText = (TextView) itemView.findViewById(R.id.name);
		personCountText = (TextView) itemView.findViewById(R.id.person_count);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.goods_detail_item;
	}

}
