/*
 * Holds a single editable field row: a label text view and the EditText that a caller reads the
 * user's input from, both looked up in bindViews.
 */
package com.garletor.layout;

import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class NormalEditHolder extends BaseListItem {

	public TextView editInfoNameText;
	
	public EditText editText;

	@Override
	protected void bindViews() {
		editInfoNameText = (TextView) itemView.findViewById(R.id.edit_info_name);
		editText = (EditText) itemView.findViewById(R.id.et_info);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.normal_edit_item;
	}
	

}
