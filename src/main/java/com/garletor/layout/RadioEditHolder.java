/*
 * Caches a gender choice row: a FlowRadioGroup with man and women radio buttons and the layouts
 * that hold them. bindViews only looks the views up; it attaches no listeners and checks neither
 * button, so the selection state is left to the caller.
 */
package com.garletor.layout;

import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.garletor.widget.FlowRadioGroup;
import com.torlelia.tuiguang.R;

public class RadioEditHolder extends BaseListItem {

	public FlowRadioGroup radioGroup;
	
	public RelativeLayout manLayout;
	
	public RelativeLayout womenLayout ;
	
	public RadioButton manRadio;
	
	public RadioButton womenRadio ;
	
	@Override
	protected void bindViews() {
		radioGroup = (FlowRadioGroup)itemView.findViewById(R.id.radio_group);
		manLayout = (RelativeLayout) itemView.findViewById(R.id.gender_man);
		womenLayout = (RelativeLayout) itemView.findViewById(R.id.gender_women);
		manRadio = (RadioButton) itemView.findViewById(R.id.cb_man);
		womenRadio = (RadioButton) itemView.findViewById(R.id.cb_women);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.radio_edit_item;
	}

}
