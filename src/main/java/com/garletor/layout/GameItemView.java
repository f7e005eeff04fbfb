/*
 * Holds the name and icon views of one game cell, looked up after its layout is inflated.
 */
package com.garletor.layout;

import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * A game cell of a category's strip: icon over name; the root takes the click.
 */
public class GameItemView extends BaseListItem {

	public TextView nameView;

	public ImageView iconView;

	@Override
	protected void bindViews() {
		// These fields stay null until inflate has run, since bindViews is called from there.
		nameView = (TextView) itemView.findViewById(R.id.name);
		iconView = (ImageView) itemView.findViewById(R.id.icon);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.category_game_item;
	}
}
