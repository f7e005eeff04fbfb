/*
 * Builds a single-selection tab bar for an activity and switches the page area between embedded
 * activities. onCreate inflates the tab layout and looks up its inner, page and button containers
 * by resource name, and getContentLayers hands the outer and inner containers to the host. addTab
 * adds ToggleButtons that carry a TabInfo tag and share one click listener. That listener, and
 * switchTo, either launch a separate activity or put the target activity's window into the page
 * container. The containers must be found by onCreate before tabs are added or looked up, and
 * checkedButton holds the one selected button that selectButton swaps.
 */
package com.pelrimex.common.ad;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.pelrimex.common.activities.AbstractBaseActivity;
import com.pelrimex.common.components.TabInfo;
import com.pelrimex.common.util.ActivityLauncher;
import com.pelrimex.common.util.CommonUtils;

/**
 * 通用标签功能插件，该插件为“仅选中型”按钮，不提供多选效果。（如果需要多选效果，可以在{@link TabCallback#onTabButtonCreated(Button)}非通用控件时进行处理。）
 * 
 */
@SuppressWarnings("deprecation")
public class CommonTab extends Feature {
	// ***************************** 常量定义 ***************************** //
	/**
	 * 通用标签的布局文件ID字符串名(layout.common_tab)。
	 */
	private static final String TAB_LAYOUT_RES = "layout.common_tab";

	/**
	 * 通用标签的内部容器ID字符串名(R.id.commontab_innerContainer)。
	 */
	private static final String INNER_CONTAINER_RES = "R.id.commontab_innerContainer";

	/**
	 * 通用标签的Tab页显示容器ID字符串名(R.id.commontab_TabViewContainer)。
	 */
	private static final String TAB_VIEW_CONTAINER_RES = "R.id.commontab_TabViewContainer";

	/**
	 * 通用标签的Tab按钮容器ID字符串名(R.id.commontab_TabButtonContainer)。
	 */
	private static final String TAB_BUTTON_CONTAINER_RES = "R.id.commontab_TabButtonContainer";

	// ***************************** 常量定义 end ***************************** //

	// ***************************** Fields ***************************** //
	/**
	 * 通用标签功能的外部容器。
	 */
	private LinearLayout tabContainer = null;

	/**
	 * 通用标签功能的内部容器。
	 */
	private LinearLayout innerContainer = null;

	/**
	 * 所有Tab页的父容器。
	 */
	private LinearLayout tabViewContainer = null;

	/**
	 * 包含标签按钮的容器。
	 */
	private LinearLayout tabButtonContainer = null;

	/**
	 * 标签控件创建后的回调。
	 * 
	 */
	private TabCallback callback = null;

	/**
	 * 标签按钮布局参数。
	 */
	private LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, -2);

	/**
	 * 这个Listener做了两件事情：
	 * <ul>
	 * <li>1. 设置按钮的视觉效果（选中状态）</li>
	 * <li>2. 设置页面之间的切换。</li>
	 * </ul>
	 */
	private TabClickListener clickListener = null;

	/**
	 * 选中的按钮
	 */
	private CompoundButton checkedButton = null;
	// ***************************** Fields end ***************************** //

	public CommonTab(AbstractBaseActivity activity) {
		// One shared layout object serves every tab button: width 0 with weight 1 splits the row
		// evenly, -2 is WRAP_CONTENT height, and gravity 17 is Gravity.CENTER.
		super(activity);
		this.buttonParams.gravity = 17;
		this.buttonParams.weight = 1.0F;
		this.buttonParams.setMargins(0, 0, 0, 0);

		// The field is still null here, so one listener is always created and shared by all
		// buttons and by switchTo.
		if (clickListener == null) {
			clickListener = new TabClickListener();
		}
	}

	@Override
	public int getFeatureType() {
		return 228;
	}

	public void setCallback(TabCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getPriority() {
		return Integer.MIN_VALUE;
	}

	@Override
	public ViewLayers getContentLayers() {
		// Returns null, after logging which container is missing, when findViews stopped before
		// setting it. findViews can fail on a later lookup and still leave both containers set, in
		// which case layers are still returned.
		ViewLayers layers = null;
		if (tabContainer == null) {
			Log.e("PelrimexAndroidCommon", "没有找到包含有通用标签功能的外部容器。请确认通用标签功能初始化正常。");
		} else if (innerContainer == null) {
			Log.e("PelrimexAndroidCommon", "没有找到通用标签功能的内部容器。请确认通用标签功能初始化正常。");
		} else {
			layers = new ViewLayers();
			layers.setRootLayout(tabContainer);
			layers.setContentLayout(innerContainer);
		}
		return layers;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setHorizontal dereferences tabButtonContainer, so it runs only when every lookup
		// succeeded.
		if (findViews()) {
			setHorizontal();
		}
		// An empty layout with colour 0 (fully transparent ARGB) becomes the content view.
		LinearLayout layout = new LinearLayout(activity);
		layout.setBackgroundColor(0);
		activity.setContentView(layout);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Callbacks fire only if setCallback was called before this point. Only buttons already
		// added are reported, and children that are not Buttons are skipped.
		if (callback != null) {
			if (tabViewContainer != null) {
				callback.onTabViewCreated(tabViewContainer);
			}
			if (tabButtonContainer != null) {
				callback.onTabButtonContainerCreated(tabButtonContainer);
				int childs = tabButtonContainer.getChildCount();
				for (int i = 0; i < childs; i++) {
					View widget = tabButtonContainer.getChildAt(i);
					if (widget instanceof Button) {
						callback.onTabButtonCreated((Button) widget);
					}
				}
			}
		}
	}

	/**
	 * 添加一个Tab按钮实例。
	 * 
	 * @param tabInfo
	 *            Tab按钮实例信息。
	 */
	public void addTab(TabInfo tabInfo) {
		if (tabInfo != null) {
			// The same title is set as the normal, on and off text, so the label does not change
			// when the checked state flips.
			ToggleButton tabButton = new ToggleButton(activity);
			tabButton.setText(tabInfo.getTitle());
			tabButton.setTextOn(tabInfo.getTitle());
			tabButton.setTextOff(tabInfo.getTitle());

			// The TabInfo tag is what the find methods and the click listener read back to
			// identify and route the tab.
			tabButton.setTag(tabInfo);
			tabButton.setOnClickListener(clickListener);

			// Without a button container the button is built but never attached, so no lookup will
			// find it.
			if (tabButtonContainer != null) {
				tabButtonContainer.addView(tabButton, buttonParams);
			}
		}
	}

	/**
	 * 根据编号返回对应的按键对象。
	 * 
	 * @param index
	 *            要返回的按钮序号。
	 * @return 符合条件的按钮控件，如果没有对应序号的按钮则返回null。
	 */
	public Button getButton(int index) {
		// Out-of-range or negative indexes give null. The cast assumes every child is a Button, as
		// addTab creates.
		if (tabButtonContainer != null && index < tabButtonContainer.getChildCount() && index >= 0) {
			return (Button) tabButtonContainer.getChildAt(index);
		}
		return null;
	}

	/**
	 * 在标签按钮容器中寻找指定的类的按钮。
	 * 
	 * @param targetCls
	 *            目标Activity类。
	 * @return 目标按钮控件，如果没有在容器中找到目标按钮则返回null。
	 */
	public Button findButtonByClass(Class<?> targetCls) {
		if (tabButtonContainer != null) {
			Button targetButton = null;
			int count = tabButtonContainer.getChildCount();
			// Linear scan where the first match wins: if two tabs target the same class, the
			// earlier button is returned.
			for (int i = 0; i < count; i++) {
				targetButton = (Button) tabButtonContainer.getChildAt(i);
				if (targetButton.getTag() != null) {
					TabInfo info = (TabInfo) targetButton.getTag();
					if (info != null && targetCls.equals(info.getTargetClass())) {
						return targetButton;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 在标签按钮容器中寻找目标名称的按钮。
	 * 
	 * @param name
	 *            目标按钮名称。
	 * @return 目标按钮控件，如果没有在容器中找到目标按钮则返回null。
	 */
	public Button findButtonByName(String name) {
		// An empty or null name returns null without scanning.
		if (CommonUtils.isEmpty(name)) {
			return null;
		}
		Button targetButton = null;
		int count = tabButtonContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			targetButton = (Button) tabButtonContainer.getChildAt(i);
			if (targetButton.getTag() != null) {
				TabInfo info = (TabInfo) targetButton.getTag();
				if (info != null && name.equals(info.getName())) {
					return targetButton;
				}
			}
		}
		return null;
	}

	/**
	 * 在标签按钮容器中寻找指定的标签信息构建的按钮。
	 * 
	 * @param targetTabInfo
	 *            目标Tab信息。
	 * @return 目标按钮控件，如果没有在容器中找到目标按钮则返回null。
	 */
	public Button findButtonByInfo(TabInfo targetTabInfo) {

		int count = tabButtonContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			Button targetButton = (Button) tabButtonContainer.getChildAt(i);
			// Matching uses the tag's equals, so buttons without a tag are never matched.
			if (targetButton.getTag() != null && targetButton.getTag().equals(targetTabInfo)) {
				return targetButton;
			}
		}
		return null;
	}

	private void selectButton(ToggleButton button) {
		if (button == null) {
			return;
		}

		// Unchecking the previous button before checking the new one keeps at most one tab
		// checked. A null button leaves the current selection untouched.
		if (checkedButton != null) {
			checkedButton.setChecked(false);
		}
		button.setChecked(true);
		checkedButton = button;
	}

	/**
	 * 将指定序号的按钮设为选中状态。
	 * 
	 * @param id
	 *            按钮序号。
	 */
	public void selectTab(int id) {
		// The cast relies on every button being a ToggleButton, as addTab creates them.
		selectButton((ToggleButton) getButton(id));
	}

	/**
	 * 在标签按钮容器中寻找目标名称的按钮，并将其设为选中状态。
	 * 
	 * @param name
	 *            目标按钮名称。
	 */
	public void selectTabByName(String name) {
		selectButton((ToggleButton) findButtonByName(name));
	}

	/**
	 * 在标签按钮容器中寻找指定的标签信息构建的按钮，并将其设为选中状态。
	 * 
	 * @param info
	 *            目标Tab信息。
	 */
	public void selectTabByInfo(TabInfo info) {
		selectButton((ToggleButton) findButtonByInfo(info));
	}

	/**
	 * 通过可变参数切换标签。
	 * 
	 * @param tab
	 *            标签指示变量。
	 * @param bundles
	 *            参数列表。
	 */
	public void switchTo(Object tab, Bundle... bundles) {
		// The tab is resolved by its runtime type: an Integer is an index, a String a name, a
		// TabInfo a tag, a Class a target activity. Any other type leaves target null and does
		// nothing. For example, switchTo(2) uses getButton(2).
		if (CommonUtils.isEmpty(tab)) {
			Log.e("PelrimexAndroidCommon", "没有提供初始化Tab页需要的参数，无法初始化标签！");
			return;
		}
		ToggleButton target = null;
		if (tab instanceof Integer) {
			target = (ToggleButton) getButton((Integer) tab);
		}
		if (tab instanceof String) {
			target = (ToggleButton) findButtonByName((String) tab);
		}
		if (tab instanceof TabInfo) {
			target = (ToggleButton) findButtonByInfo((TabInfo) tab);
		}
		if (tab instanceof Class) {
			target = (ToggleButton) findButtonByClass((Class<?>) tab);
		}
		if (target != null) {
			// 模拟点击事件。
			if (clickListener != null) {
				// Calling the shared listener directly makes a programmatic switch follow the same
				// routing and selection path as a user tap.
				clickListener.onClick(target);
			}
		} else if (tab instanceof Class) {
			/*
			 * 如果没有找到目标按钮，而目标标签是一个Activity类，则在Tab页容器中启动该Activity。
			 */
			Class<?> targetCls = (Class<?>) tab;
			// No button targets this class, so the activity is embedded directly. Only the first
			// bundle is used, and the tab selection is not changed.
			Intent intent = new Intent(activity, targetCls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (bundles != null && bundles.length > 0) {
				intent.putExtras(bundles[0]);
			}
			// Clearing first keeps exactly one page in the container. The embedded activity is
			// keyed by its class's simple name.
			tabViewContainer.removeAllViews();
			tabViewContainer.addView(
					activity.getLocalActivityManager().startActivity(targetCls.getSimpleName(), intent).getDecorView(),
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		}
	}

	/**
	 * 寻找Tab内部所有相关的控件。
	 * 
	 * @return 所有控件都找到时返回true，否则返回false。
	 */
	private boolean findViews() {
		boolean result = false;
		// -1 marks a name that could not be resolved. Each lookup runs only if the previous one
		// succeeded, and true is returned only when all four views are found. Fields set before a
		// failure keep their values.
		int tabLayoutResId = activity.getResourceId(TAB_LAYOUT_RES);
		if (tabLayoutResId == -1) {
			Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法找到通用标签的布局文件ID：(" + TAB_LAYOUT_RES + ")，不能初始化可能存在的组件。");
			result = false;
		} else {
			tabContainer = (LinearLayout) activity.inflateView(tabLayoutResId);
			if (tabContainer == null) {
				Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法根据布局文件创建通用标签的容器：(" + TAB_LAYOUT_RES + ")");
				result = false;
			} else {
				int innerContainerResId = activity.getResourceId(INNER_CONTAINER_RES);
				if (innerContainerResId == -1) {
					Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法找到通用标签的内部容器ID：(" + INNER_CONTAINER_RES + ")。");
					result = false;
				} else {
					innerContainer = (LinearLayout) tabContainer.findViewById(innerContainerResId);
					if (innerContainer == null) {
						Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法根据通用标签的内部容器ID找到对应的控件：(" + INNER_CONTAINER_RES
								+ ")");
						result = false;
					} else {
						int tabViewContainerResId = activity.getResourceId(TAB_VIEW_CONTAINER_RES);
						if (tabViewContainerResId == -1) {
							Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法找到通用Tab显示内容的容器ID：(" + TAB_VIEW_CONTAINER_RES
									+ ")。");
							result = false;
						} else {
							tabViewContainer = (LinearLayout) tabContainer.findViewById(tabViewContainerResId);
							if (tabViewContainer == null) {
								Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法根据通用Tab显示内容容器ID找到对应的控件：("
										+ TAB_VIEW_CONTAINER_RES + ")");
								result = false;
							} else {
								int tabButtonContainerResId = activity.getResourceId(TAB_BUTTON_CONTAINER_RES);
								if (tabButtonContainerResId == -1) {
									Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法找到通用Tab按钮的容器ID：("
											+ TAB_BUTTON_CONTAINER_RES + ")。");
									result = false;
								} else {
									tabButtonContainer = (LinearLayout) tabContainer
											.findViewById(tabButtonContainerResId);
									if (tabButtonContainer == null) {
										Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法根据通用Tab按钮容器ID找到对应的控件：("
												+ TAB_BUTTON_CONTAINER_RES + ")");
										result = false;
									} else {
										result = true;
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 将Tab容器的方式设置为水平方向。
	 */
	private void setHorizontal() {
		tabButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Hooks invoked from onPostCreate with the page container, the button container and then each
	 * existing button. A caller can use them to restyle buttons or add multi-select behaviour.
	 */
	public static abstract class TabCallback {

		public abstract void onTabViewCreated(ViewGroup tabView);

		public abstract void onTabButtonCreated(Button tabButton);

		public abstract void onTabButtonContainerCreated(ViewGroup container);
	}

	/**
	 * 标签按钮点击事件处理。
	 * 
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks on anything other than a ToggleButton are ignored.
			if (v instanceof ToggleButton) {
				final ToggleButton button = (ToggleButton) v;

				// 手动触发，设置按钮状态
				button.setChecked(!button.isChecked());

				final TabInfo targetTabInfo = (TabInfo) button.getTag();
				if (targetTabInfo != null) {
					// 执行用户自定义的OnClick操作。
					if (targetTabInfo.getClickListener() != null) {
						// The tab's own listener runs before any navigation.
						targetTabInfo.getClickListener().onClick(v);
					}

					// 执行目标页面的跳转操作。
					final Class<?> targetCls = targetTabInfo.getTargetClass();
					if (targetCls != null) {
						// Standalone tabs start a separate activity through ActivityLauncher and
						// may finish the current one per isFinishOnClick. The checked button is
						// not changed on this path.
						if (targetTabInfo.isStandalone()) {
							if (targetTabInfo.getExtras() != null) {
								ActivityLauncher.launch(activity, targetCls, targetTabInfo.isFinishOnClick(),
										targetTabInfo.getExtras());
							} else {
								ActivityLauncher.launch(activity, targetCls, targetTabInfo.isFinishOnClick());
							}
						} else {
							// 在TabHost的方式里，要通过Intent的方式启动另一个Activity。
							final Intent intent = new Intent(activity, targetCls);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (targetTabInfo.getExtras() != null) {
								intent.putExtras(targetTabInfo.getExtras());
							}
							// The activity's layout animation is attached and started on the page
							// container before the page is replaced.
							LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(
									activity, activity.getLayoutAnimationId()));
							tabViewContainer.setLayoutAnimation(lac);
							tabViewContainer.startLayoutAnimation();
							tabViewContainer.removeAllViews();
							tabViewContainer.addView(activity.getLocalActivityManager()
									.startActivity(targetCls.getSimpleName(), intent).getDecorView(),
									LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							// Selection moves to this button only on the embedded path.
							CommonTab.this.selectButton(button);
						}
					} else {
						// A tab with no target class can still close the activity when it is
						// standalone and finishOnClick is set.
						if (targetTabInfo.isStandalone()) {
							if (targetTabInfo.isFinishOnClick()) {
								activity.finish();
							}
						}
					}
				} else {
					// A button without a TabInfo tag does nothing beyond this warning.
					Log.w("PelrimexAndroidCommon", "按钮没有设置Tag，请确认按钮配置(页面跳转信息)正确!");
				}
			}
		}
	}
}
