package com.privivio.view.listener;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.garletor.fragment.HomeFragment;

/**
 * Reports each finished vertical drag to the owner's handler; returns false so the touched view
 * still receives the event.
 */
public class HeaderTouchListener implements View.OnTouchListener {
 
	int currentY = 0;
	int startY = 0;
	HomeFragment owner = null;
	public HeaderTouchListener(HomeFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				currentY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// remember the first Y of the drag, then track the latest one
				if(startY==0)
				{
					startY = (int) event.getRawY();
				}
				currentY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// what = 1 when the finger ended below its start, otherwise 2
				Message msg = new Message();
				// Equal or unset positions count as upward, so a tap with no move sends 2.
				if(currentY>startY)
				{
					startY = 0;
					msg.what = 1;
				}
				else
				{
					startY = 0;
					msg.what = 2;
				}
				this.owner.handler.sendMessage(msg);
				break;
		}
		return false;
	}
 

}
