/*
 * Caches a service row's name, icon and time text together with its main_view container. The
 * container is kept as an uncast View, so the widget under that id may be of any type.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class ServiceItemHolder extends BaseListItem {

	public TextView serviceName;

	public ImageView serviceIcon;

	public View mainView;

	public TextView timeText;

	@Override
	protected void bindViews() {
		serviceName = (TextView) itemView.findViewById(R.id.serviece_name);
		serviceIcon = (ImageView) itemView.findViewById(R.id.imageView1);
		mainView = itemView.findViewById(R.id.main_view);
		timeText = (TextView) itemView.findViewById(R.id.time);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.scrollview_item;
	}

}
