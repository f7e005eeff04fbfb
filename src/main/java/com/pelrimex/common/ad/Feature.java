package com.pelrimex.common.ad;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelrimex.common.activities.AbstractBaseActivity;

/**
 * 功能点的抽象类。功能点的子类表现了应用程序所提供出的某个功能。
 * 
 */
public abstract class Feature {

	/** 功能点依赖的Activity。 **/
	protected AbstractBaseActivity activity = null;

	/**
	 * 创建一个功能对象。
	 * 
	 * @param activity 功能点依赖的Activity。
	 */
	public Feature(AbstractBaseActivity activity) {
		// activity may be null. findViewByName checks for that before resolving names.
		this.activity = activity;
	}

	/**
	 * 取得当前功能的类型。这个类型的范围必须在[0, {@link FeatureType#MAX_FEATURE}]。
	 * 
	 * @return 当前功能的类型。这个类型的范围必须在[0, {@link FeatureType#MAX_FEATURE}]。
	 */
	public abstract int getFeatureType();

	/**
	 * 当前功能的优先级。
	 * 
	 * 注意：
	 * <ul>
	 * <li>默认设置为<code>-1</code>。</li>
	 * </ul>
	 * 
	 * @return 当前功能的优先级。
	 */
	public int getPriority() {
		// A higher value means a higher priority. CommonTitleFeature returns 100.
		return -1;
	}

	/**
	 * 取得与当前功能点相关联的容器。
	 * 
	 * @return 与当前功能点相关联的容器，默认返回<code>null</code>。
	 */
	public ViewLayers getContentLayers() {
		// With this default, findViewById2 logs an error and returns null.
		return null;
	}

	/**
	 * 在当前功能点的根容器中查找控件。
	 * 
	 * @param id 需要查找的控件的ID。
	 * @return 查找到的控件，如果没有找到，将返回<code>null</code>。
	 */
	public View findViewById2(int id) {
		View v = null;
		ViewLayers vls = getContentLayers();
		if (vls == null) {
			Log.e("PelrimexAndroidCommon", "无法找到功能列表的容器，无法查找控件！");
		} else {
			// The search starts at the root layout, not the content layout, so it also reaches
			// views outside the content area.
			v = vls.getRootLayout().findViewById(id);
		}
		return v;
	}

	/**
	 * 这个方法类似于<code>findViewById2()</code>，只不过这个方法可以根据控件ID的字符串版本，找到控件ID，然后通过调用findViewById2来找到控件。
	 * 
	 * @param name 控件ID的字符串版本。
	 * @return 查找到的控件，如果没有找到，将返回<code>null</code>。
	 */
	public View findViewByName(String name) {
		View v = null;
		if (activity == null) {
			Log.e("PelrimexAndroidCommon", "功能列表所在的Activity为空，无法根据字符串查找控件Id！");
		} else {
			// getResId returns -1 for an unknown name, and the lookup is skipped in that case.
			int rid = activity.getResId(name);
			if (rid == -1) {
				Log.e("PelrimexAndroidCommon", "找不到对应字符串的控件ID，无法查找控件！");
			} else {
				v = findViewById2(rid);
			}
		}
		return v;
	}

	/**
	 * 设置Activity的显示标题。
	 * 
	 * @param title 显示的标题。
	 */
	public void setTitle(CharSequence title) {
	}

	// [Block Begin] Service Listener
	/**
	 * 当Activity的{@link android.app.Activity#onCreate()}调用的时候，这个函数将被呼叫。子类需要在这个函数中执行必需的
	 * 初始化工作。
	 * 
	 * @param savedInstanceState 与父类的{@link android.app.Activity#onCreate()}函数中的参数相同。
	 */
	public void onCreate(Bundle savedInstanceState) {

	}

	/**
	 * 当Activity的{@link android.app.Activity#onStart()}调用的时候，这个函数将被呼叫。
	 */
	public void onStart() {

	}

	/**
	 * 这个函数将在Activity执行resume事件的时候被呼叫。
	 */
	public void onResume() {

	}

	/**
	 * 这个函数将在Activity执行pause事件的时候被呼叫。
	 */
	public void onPause() {

	}

	/**
	 * 这个函数将在Activity执行stop事件的时候被呼叫。
	 */
	public void onStop() {

	}

	/**
	 * 这个函数将在Activity执行destroy事件的时候被呼叫。
	 */
	public void onDestroy() {

	}

	/**
	 * 这个函数将在Activity执行restart事件的时候被呼叫。
	 */
	public void onRestart() {

	}

	/**
	 * 这个函数将在Activity执行saveInstanceState事件的时候被呼叫。
	 */
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 这个函数将在Activity执行restoreInstanceState事件的时候被呼叫。
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	/**
	 * 这个函数会在Activity被按下按钮的时候调用。
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// false reports the key event as not consumed, leaving it to other handlers.
		return false;
	}

	/**
	 * 这个函数会在Activity被抬起按钮的时候调用。
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 这个函数会在Activity被按钮长时间按下的时候调用。
	 */
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 这个函数会在Activity发生多次按键事件的时候调用。
	 */
	public boolean onKeyMultiple(int keyCode, int repeatCount,
			KeyEvent event) {
		return false;
	}

	/**
	 * 这个函数会在Activity有结果返回的时候调用。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 这个函数将在父类的{@link android.app.Activity#onPostCreate()}被呼叫的时候被呼叫。
	 * 
	 * @param savedInstanceState 与父类的{@link android.app.Activity#onCreate()}函数中的参数相同。
	 */
	public void onPostCreate(Bundle savedInstanceState) {
	}

	/**
	 * 这个函数用于通知有Back按钮被按下了。
	 */
	public void onBackPressed() {
	}

	/**
	 * 处理在下层触发的事件。如果子类需要对某个事件作出处理，那么重写这个函数。
	 * 
	 * @param msg 当前要处理的事件。
	 */
	public void handleMessage(Message msg) {

	}

	// [Block End]

	// [Block Start] Dialog Listeners
	/**
	 * 创建由id指定的对话框。如果有子类需要处理到特定对话框的创建时候，可以重写这个函数。
	 * 
	 * @param id 对话框的ID，与{@link android.app.Activity#onCreateDialog(int)}函数中的参数的含义相同。
	 * @return 如果当前功能点处理这个事件，返回创建的对话框；否则，返回<code>null</code>。
	 */
	public Dialog onCreateDialog(int id) {
		// null means this feature does not create the dialog for this id.
		return null;
	}

	/**
	 * 取得id对应的对话框，用于子类进行预处理。当有需要的时候，子类可以重写这个函数。
	 * 
	 * @param id 对话框的ID，与{@link android.app.Activity#onPrepareDialog(int, Dialog)}函数中的参数的含义相同。
	 * @param dialog id对应的对话框。
	 */
	public void onPrepareDialog(int id, Dialog dialog) {

	}

	// [Block End]

	/**
	 * 这个类用于描述一个功能点对外提供的View层，包含一个最顶层容器rootLayout和一个可以继续添加组件的内容容器contentLayout。
	 * 
	 */
	public static class ViewLayers {

		/** 整个View层中的最顶层容器。 **/
		private ViewGroup rootLayout = null;

		/** 整个View层中可以安全添加组件的容器。 **/
		private ViewGroup contentLayout = null;

		/**
		 * 创建一个没有任何初始化操作的对象。
		 */
		public ViewLayers() {

		}

		/**
		 * 设置整个View层中的最顶层容器。
		 * 
		 * @param rootLayout 整个View层中的最顶层容器。
		 */
		public void setRootLayout(ViewGroup rootLayout) {
			this.rootLayout = rootLayout;
		}

		/**
		 * 取得整个View层中的最顶层容器。
		 * 
		 * @return 整个View层中的最顶层容器。
		 */
		public ViewGroup getRootLayout() {
			return rootLayout;
		}

		/**
		 * 设置整个View层中可以安全添加组件的容器。
		 * 
		 * @param contentLayout 整个View层中可以安全添加组件的容器。
		 */
		public void setContentLayout(ViewGroup contentLayout) {
			this.contentLayout = contentLayout;
		}

		/**
		 * 取得整个View层中可以安全添加组件的容器。
		 * 
		 * @return 整个View层中可以安全添加组件的容器。
		 */
		public ViewGroup getContentLayout() {
			return contentLayout;
		}
	}
}
