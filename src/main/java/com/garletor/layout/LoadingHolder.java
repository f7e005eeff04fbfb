/*
 * Holds a loading row that combines an animated image, a retry image and a no-data text. bindViews
 * starts the tip animation on loginAnim as soon as the views are bound, so the indicator moves
 * without any further call.
 */
package com.garletor.layout;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class LoadingHolder extends BaseListItem {
	
	public FrameLayout loadingLayout;
	
	public ImageView loginAnim;
	
	public ImageView retryImage;
	
	public TextView noDataText;

	@Override
	protected void bindViews() {
		loadingLayout = (FrameLayout)itemView.findViewById(R.id.loading);
		loginAnim = (ImageView) itemView.findViewById(R.id.login_anim);
		retryImage = (ImageView) itemView.findViewById(R.id.retry);
		Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.tip);
        // A linear interpolator keeps the animation's rate constant, with no easing at its start
        // or end.
        mAnimation.setInterpolator(new LinearInterpolator());
        if (mAnimation != null) {
        	loginAnim.startAnimation(mAnimation);
        }
        noDataText = (TextView) itemView.findViewById(R.id.no_data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.loading;
	}

}
