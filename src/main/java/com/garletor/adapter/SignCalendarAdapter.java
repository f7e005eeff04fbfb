/*
 * Builds a month grid for a calendar view. Leading blank cells come first, then one numbered cell
 * per day. Each cell's colours come from signedDays, and today's number is drawn in bold.
 */
package com.garletor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

import java.util.Calendar;
import java.util.List;

/**
 * The sign-in calendar: one cell per day of the given month, led by blanks up to its first
 * weekday (the grid has 7 columns, Sunday first). Signed days (their numbers in signedDays) are
 * drawn on the main colour, today in bold.
 */
public class SignCalendarAdapter extends BaseAdapter {
	private final Context context;
	private final Resources resources;
	private final int day;
	private final List<String> signedDays;
	/** Blank cells before day 1. */
	private final int offset;
	private final int days;

	public SignCalendarAdapter(Context context, Resources resources, int year, int month, int day,
			List<String> signedDays) {
		this.context = context;
		this.resources = resources;
		this.day = day;
		this.signedDays = signedDays;
		Calendar c = Calendar.getInstance();
		c.clear();
		// month is 1-based here, but Calendar months start at 0. clear() first keeps earlier time
		// fields from leaking in.
		c.set(year, month - 1, 1);
		// Calendar.SUNDAY is 1, so a month starting on Sunday gets no blanks and one starting on
		// Saturday gets 6. For example, a 31-day month starting Wednesday (4) gives offset 3 and a
		// count of 34.
		offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		return offset + days;
	}

	@Override
	public Object getItem(int position) {
		// Blank cells yield null; position 3 with offset 3 yields day 1.
		return position < offset ? null : position - offset + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are restyled completely below, so no text, colour or bold flag carries
		// over from another position.
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 12, 0, 12);
		int n = position - offset + 1;
		cell.setText(position < offset ? "" : String.valueOf(n));
		// signedDays holds strings, so the day number is converted before lookup; blank cells are
		// never signed.
		boolean signed = position >= offset && signedDays.contains(String.valueOf(n));
		// Colour 0 is fully transparent, clearing any fill left on a recycled cell.
		cell.setBackgroundColor(signed ? resources.getColor(R.color.main_color) : 0);
		cell.setTextColor(resources.getColor(signed ? R.color.white : R.color.black));
		cell.getPaint().setFakeBoldText(n == day);
		return cell;
	}
}
