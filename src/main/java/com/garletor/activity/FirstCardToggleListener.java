/*
 * Expands or collapses a card's description on click. It swaps the arrow icon and the header
 * background so both match the new state.
 */
package com.garletor.activity;

import android.view.View;

import com.garletor.layout.FirstCardHolder;
import com.torlelia.tuiguang.R;

class FirstCardToggleListener implements View.OnClickListener
{
	final FirstCardActivity firstCard;
	private final FirstCardHolder cardView;

	FirstCardToggleListener(FirstCardActivity firstCard, FirstCardHolder cardView)
	{
		this.firstCard = firstCard;
		this.cardView = cardView;
	}

	@Override
	public void onClick(View v)
	{
		// isShown is true only if the view and every ancestor are visible. If a parent is hidden,
		// this branch is skipped and the description is expanded instead.
		if (cardView.cardDescLayout.isShown())
		{
			cardView.showDescIcon.setImageResource(R.drawable.open01);
			cardView.cardDescLayout.setVisibility(View.GONE);
			cardView.firstLayout.setBackgroundResource(R.color.white);
		}
		else
		{
			cardView.showDescIcon.setImageResource(R.drawable.stop);
			cardView.cardDescLayout.setVisibility(View.VISIBLE);
			cardView.firstLayout
					.setBackgroundResource(R.color.first_card_background);
		}
	}
}
