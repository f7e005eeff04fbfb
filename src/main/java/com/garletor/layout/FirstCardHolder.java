/*
 * Caches the views of one first-card row as public fields, so a caller can fill its name, price,
 * message count, description, image and title without repeated lookups. bindViews does every
 * lookup against itemView, and getLayoutId names the row layout.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class FirstCardHolder extends BaseListItem {

	public TextView cardNameText;

	public TextView cardPriceText;

	public TextView messageCountText;

	public TextView cardDescText;

	public ImageView showDescIcon;

	public View cardTitle;

	public ImageView cardImage;

	public RelativeLayout cardDescLayout;
	
	public RelativeLayout firstLayout;


	@Override
	protected void bindViews() {
		cardNameText = (TextView) itemView.findViewById(R.id.first_card_name);
		cardPriceText = (TextView) itemView.findViewById(R.id.first_card_price);
		messageCountText = (TextView) itemView.findViewById(R.id.me_system_message_count);
		cardDescText = (TextView) itemView.findViewById(R.id.first_card_desc);
		showDescIcon = (ImageView) itemView.findViewById(R.id.show_desc);
		cardImage = (ImageView) itemView.findViewById(R.id.card_image);
		// Stored uncast as a plain View, so the widget under card_title may be of any type.
		cardTitle = itemView.findViewById(R.id.card_title);
		cardDescLayout = (RelativeLayout) itemView.findViewById(R.id.first_card_desc_layout);
		firstLayout = (RelativeLayout) itemView.findViewById(R.id.first_layout);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.first_card_item_layout;
	}

}
