/*
 * Holds the count, name and icon views of a pack header row, looked up right after its layout is
 * inflated.
 */
package com.garletor.layout;

import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * A small pack row for a list header: pack count, game name and icon; the root takes the click.
 */
public class PackItemLayout extends BaseListItem {

	public TextView countText;

	public TextView nameText;

	public ImageView iconView;

	@Override
	protected void bindViews() {
		// These fields stay null until inflate runs, which calls bindViews.
		countText = (TextView) itemView.findViewById(R.id.packs_count);
		nameText = (TextView) itemView.findViewById(R.id.name);
		iconView = (ImageView) itemView.findViewById(R.id.icon);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pack_head_item;
	}
}
