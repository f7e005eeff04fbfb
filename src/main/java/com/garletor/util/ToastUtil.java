/*
 * Shows toasts through one shared Toast, so a new message replaces the text of the current one
 * instead of stacking. The first call fixes the context and duration. Later calls only change the
 * text, so the duration argument of each variant takes effect only when the toast is first
 * created.
 */
package com.garletor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil{
	/**
	 * Created by the first show call and reused by all later ones; cancelToast hides it but keeps
	 * it.
	 */
	private static Toast toast = null;
	public static void showToast(Context context, CharSequence text){
		if(toast == null){
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
	
	public static void showToastRes(Context context, int resId){
		if(toast == null){
			// resId must name a string resource.
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		}else{
			toast.setText(resId);
		}
		toast.show();
	}

	public static void showLongToast(Context context, CharSequence text){
		if(toast == null){
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
	
	public static void showLongToastRes(Context context, int resId){
		if(toast == null){
			toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		}else{
			toast.setText(resId);
		}
		toast.show();
	}
	
	public static void showToastWithDuration(Context context, CharSequence text, int duration){
		if(toast == null){
			toast = Toast.makeText(context, text, duration);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
	
	public static void showToastResWithDuration(Context context, int resId, int duration){
		if(toast == null){
			toast = Toast.makeText(context, resId, duration);
		}else{
			toast.setText(resId);
		}
		toast.show();
	}
	
	public static void cancelToast(){
		if(toast != null){
			toast.cancel();
		}
	}
}
