/*
 * Holds one WinningTip in a field named barrage; toString shows it, or null when it is unset.
 */
package com.garletor.bean;

public class MsgWinningTipData {
	private WinningTip barrage;

	public WinningTip getBarrage() {
		return barrage;
	}

	public void setBarrage(WinningTip barrage) {
		this.barrage = barrage;
	}

	@Override
	public String toString() {
		return "MsgWinningTipData [barrage=" + barrage + "]";
	}

}
