// Stand-in for the kankan android-wheel library (the app carries it as com.garletor.address.widget): told when the
// current item of a WheelView changes.
package com.garletor.address.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
