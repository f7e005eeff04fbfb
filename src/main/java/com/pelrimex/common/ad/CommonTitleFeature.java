/*
 * Builds a custom title bar for an activity: onCreate turns off the window's own title, inflates a
 * title layout looked up by resource name, and resolves its inner container, title text and two
 * buttons. Only when all of these resolve does it style them and wire up the back and About
 * handlers. The inflated root and the inner container are handed out through getContentLayers, so
 * page content goes inside the inner container. View references are cached in fields; findView
 * serves them by the public ID constants and resolves the three containers lazily on first
 * request, while setTitle mirrors window titles into the title text once it exists.
 */
package com.pelrimex.common.ad;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrimex.common.activities.AbstractBaseActivity;
import com.pelrimex.common.components.CustomDialog;
import com.pelrimex.common.util.DisplayHelper;

/**
 * 通用标题的功能封装。
 * 
 */
public class CommonTitleFeature extends Feature {

	/** 通用标题的各组件ID。 **/
	public static final int TITLE_CONTAINER_ID = 0x7b;

	/**
	 * These keys are used only by findView: each one is matched in its switch, and any other value
	 * is passed to the root's findViewById.
	 */
	public static final int TITLE_TEXT_ID = 0xdf;

	public static final int LEFT_CONTAINER_ID = 0x143;

	public static final int LEFT_BUTTON_ID = 0x1a7;

	public static final int RIGHT_CONTAINER_ID = 0x20b;

	public static final int RIGHT_BUTTON_ID = 0x26f;

	/** 通用标题布局文件的ID。 **/
	private static final String TITLE_LAYOUT_RES = "layout.common_title";

	/** 通用标题中的关键组件ID。 **/
	private static final String INNER_CONTAINER_RES = "R.id.commontitle_innerContainer";

	/**
	 * These names are resolved at runtime through activity.getResId, which yields -1 when a name
	 * is unknown.
	 */
	private static final String TITLE_TEXT_RES = "R.id.commontitle_txtTitle";

	private static final String TITLE_CONTAINER_RES = "R.id.commontitle_layoutTitleContainer";

	private static final String LEFT_BUTTON_RES = "R.id.commontitle_btnLeftBaseButton";

	private static final String LEFT_CONTAINER_RES = "R.id.commontitle_layoutLeftButtonContainer";

	private static final String RIGHT_BUTTON_RES = "R.id.commontitle_btnRightBaseButton";

	private static final String RIGHT_CONTAINER_RES = "R.id.commontitle_layoutRightButtonContainer";

	/** 通用标题的根容器。 **/
	private LinearLayout rootLayout = null;

	/** 通用标题的内部容器。 **/
	private LinearLayout innerContainer = null;

	private TextView titleText = null;

	/**
	 * initViews does not set the three container fields, so they stay null until findView first
	 * asks for them.
	 */
	private LinearLayout titleContainer = null;

	private Button leftButton = null;

	private LinearLayout leftContainer = null;

	private Button rightButton = null;

	private LinearLayout rightContainer = null;

	/**
	 * {@inheritDoc}
	 */
	public CommonTitleFeature(AbstractBaseActivity activity) {
		super(activity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getFeatureType() {
		return FeatureType.COMMON_TITLE;
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 这个功能的优先级设置为100。
	 */
	@Override
	public int getPriority() {
		// The priority is 100, compared with the base default of -1.
		return 100;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewLayers getContentLayers() {
		// Returns null, after logging, unless initViews got at least as far as the inner
		// container, so callers must handle null.
		ViewLayers viewLayers = null;
		if (rootLayout == null) {
			Log.e("PelrimexAndroidCommon", "没有找到包含有通用标题功能的外部容器。请确认通用标题功能初始化正常。");
		} else if (innerContainer == null) {
			Log.e("PelrimexAndroidCommon", "没有找到通用标题功能的内部容器。请确认通用标题功能初始化正常。");
		} else {
			// The inner container is the content layer, so content added there lands inside the
			// inflated title layout rather than replacing it.
			viewLayers = new ViewLayers();
			viewLayers.setRootLayout(rootLayout);
			viewLayers.setContentLayout(innerContainer);
		}

		return viewLayers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// This must run before the activity sets its content view, or Android throws; the
			// exception is swallowed, so a late call leaves the system title in place while setup
			// still proceeds.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			/*
			 * 忽略异常。
			 */
		}

		// applyStyle dereferences the title text and both buttons without null checks, so it runs
		// only when initViews has confirmed all of them.
		if (initViews()) {
			applyStyle();
		}
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 当设置窗口的标题的时候，同时设置通用标题中的文本。
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Before onCreate, or when the title view was not found, the call is ignored; applyStyle
		// later copies the activity title in.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/**
	 * 根据ID查找通用标题中的组件。
	 * 
	 * @param id 组件ID，可以是本类定义的通用标题组件ID。
	 * @return 查找到的组件；如果根容器不存在，返回<code>null</code>。
	 */
	public Object findView(int id) {
		// Returns Object, so callers cast it to the view type they expect, and a wrong cast fails
		// at the caller.
		Object obj = null;

		/*
		 * 根容器必须要存在，否则是无法得到其他的组件的。
		 */
		if (rootLayout != null) {
			switch (id) {
			case TITLE_CONTAINER_ID:
				// The view is looked up and cached on first request; a null result is not kept, so
				// later calls retry the lookup.
				if (titleContainer == null) {
					titleContainer = (LinearLayout) rootLayout.findViewById(activity
							.getResId(TITLE_CONTAINER_RES));
				}

				obj = titleContainer;
				break;
			case TITLE_TEXT_ID:
				if (titleText == null) {
					titleText = (TextView) rootLayout.findViewById(activity
							.getResId(TITLE_TEXT_RES));
				}

				obj = titleText;
				break;
			case LEFT_CONTAINER_ID:
				if (leftContainer == null) {
					leftContainer = (LinearLayout) rootLayout.findViewById(activity
							.getResId(LEFT_CONTAINER_RES));
				}

				obj = leftContainer;
				break;
			case LEFT_BUTTON_ID:
				if (leftButton == null) {
					leftButton = (Button) rootLayout.findViewById(activity
							.getResId(LEFT_BUTTON_RES));
				}

				obj = leftButton;
				break;
			case RIGHT_CONTAINER_ID:
				if (rightContainer == null) {
					rightContainer = (LinearLayout) rootLayout.findViewById(activity
							.getResId(RIGHT_CONTAINER_RES));
				}

				obj = rightContainer;
				break;
			case RIGHT_BUTTON_ID:
				if (rightButton == null) {
					rightButton = (Button) rootLayout.findViewById(activity
							.getResId(RIGHT_BUTTON_RES));
				}

				obj = rightButton;
				break;
			/*
			 * 其他的ID直接在根容器中查找。
			 */
			default:
				// Other IDs search the whole inflated tree, so views inside the inner container
				// can be found too.
				obj = rootLayout.findViewById(id);
				break;
			}
		}

		return obj;
	}

	/**
	 * 初始化通用标题中的各组件。
	 * 
	 * @return 如果通用标题成功初始化，返回true。如果没有成功，将会记录LOG，且返回false。
	 */
	private boolean initViews() {
		// Each step runs only if the previous one succeeded, so result becomes true only in the
		// innermost branch. Fields set before a failure keep their values: for example, if the
		// left button name is unknown, rootLayout, innerContainer and titleText stay assigned and
		// getContentLayers still works, but applyStyle is skipped.
		boolean result = false;

		int rid = activity.getResId(TITLE_LAYOUT_RES);
		if (rid == -1) {
			Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法找到通用标题的布局文件ID："
					+ "(" + TITLE_LAYOUT_RES + ")，不能初始化可能存在的组件。");
			result = false;
		} else {
			// The layout's root must be a LinearLayout, or this cast throws.
			rootLayout = (LinearLayout) activity.inflateLayout(rid);
			if (rootLayout == null) {
				Log.d("PelrimexAndroidCommon", getClass().getSimpleName() + " : 无法根据布局文件创建通用标题的容器："
						+ "(" + TITLE_LAYOUT_RES + ")");
				result = false;
			} else {
				/*
				 * 初始化内部容器。如果内部容器都不存在，这个控件已经没有存在的意义了。
				 */
				rid = activity.getResId(INNER_CONTAINER_RES);
				if (rid == -1) {
					Log
							.d("PelrimexAndroidCommon", getClass().getSimpleName()
									+ " : 无法找到通用标题的内部容器ID：" + "(" + INNER_CONTAINER_RES + ")。");
					result = false;
				} else {
					innerContainer = (LinearLayout) rootLayout.findViewById(rid);
					if (innerContainer == null) {
						Log.d("PelrimexAndroidCommon", getClass().getSimpleName()
								+ " : 无法根据通用标题的内部容器ID找到对应的控件：" + "(" + INNER_CONTAINER_RES
								+ ")");
						result = false;
					} else {
						/*
						 * 初始化标题控件。
						 */
						rid = activity.getResId(TITLE_TEXT_RES);
						if (rid == -1) {
							Log.d("PelrimexAndroidCommon", getClass().getSimpleName()
									+ " : 无法找到通用标题的标题ID：" + "(" + TITLE_TEXT_RES + ")。");
							result = false;
						} else {
							titleText = (TextView) rootLayout.findViewById(rid);
							if (titleText == null) {
								Log.d("PelrimexAndroidCommon", getClass().getSimpleName()
										+ " : 无法根据通用标题的标题ID找到对应的控件：" + "(" + TITLE_TEXT_RES
										+ ")");
								result = false;
							}

							/*
							 * 初始化左侧按钮。
							 */
							else {
								rid = activity.getResId(LEFT_BUTTON_RES);
								if (rid == -1) {
									Log.d("PelrimexAndroidCommon", getClass().getSimpleName()
											+ " : 无法找到通用标题的左侧按钮ID：" + "(" + LEFT_BUTTON_RES
											+ ")。");
									result = false;
								} else {
									leftButton = (Button) rootLayout.findViewById(rid);
									if (leftButton == null) {
										Log.d("PelrimexAndroidCommon", getClass().getSimpleName()
												+ " : 无法根据通用标题的左侧按钮ID找到对应的控件："
												+ "(" + LEFT_BUTTON_RES + ")");
										result = false;
									}

									/*
									 * 初始化右侧按钮。
									 */
									else {
										rid = activity.getResId(RIGHT_BUTTON_RES);
										if (rid == -1) {
											Log.d("PelrimexAndroidCommon", getClass().getSimpleName()
													+ " : 无法找到通用标题的右侧按钮ID：" + "("
													+ RIGHT_BUTTON_RES + ")。");
											result = false;
										} else {
											rightButton = (Button) rootLayout.findViewById(rid);
											if (rightButton == null) {
												Log.d("PelrimexAndroidCommon", getClass()
														.getSimpleName()
														+ " : 无法根据通用标题的右侧按钮ID找到对应的控件："
														+ "(" + RIGHT_BUTTON_RES + ")");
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
			}
		}

		return result;
	}

	/**
	 * 对通用标题中的各组件样式进行一次统一的修改。
	 */
	private void applyStyle() {
		/*
		 * 设置标题控件的样式。
		 */
		int padding = DisplayHelper.getInstance().scaleHeight(Float.valueOf(5)).intValue();
		// A padding of 5 units, scaled by DisplayHelper, is applied equally on all four sides.
		titleText.setPadding(padding, padding, padding, padding);

		titleText.setTextColor(Color.WHITE);

		// COMPLEX_UNIT_PX makes the already scaled value a raw pixel size, so Android applies no
		// further density scaling.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance()
				.scaleFontSize(Float.valueOf(22)).floatValue());

		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		// Fake bold on the paint keeps the text drawn bold even where the typeface has no bold
		// variant.
		titleText.getPaint().setFakeBoldText(true);

		// This copies in any title set before the view existed, because setTitle ignored those
		// calls.
		titleText.setText(activity.getTitle());
		titleText.setGravity(Gravity.CENTER);

		/*
		 * 设置左侧按钮样式。
		 */
		leftButton.setTypeface(Typeface.DEFAULT_BOLD);
		leftButton.getPaint().setFakeBoldText(true);

		// The back caption comes from a string resource when its name resolves; otherwise the
		// built-in literal is used.
		int rid = activity.getResId("string.app_back_button_caption");
		String backText = null;
		if (rid != -1) {
			backText = activity.getResources().getString(rid);
		} else {
			backText = "返回";
		}
		leftButton.setText(backText);

		leftButton.setOnClickListener(new BackClickListener());

		/*
		 * 设置右侧按钮样式。
		 */
		rightButton.setTypeface(Typeface.DEFAULT_BOLD);
		rightButton.getPaint().setFakeBoldText(true);

		rightButton.setOnClickListener(new AboutClickListener());

		// The shared colour and size are applied last, after each button's own setup.
		Button[] buttons = new Button[] { leftButton, rightButton };
		for (Button btn : buttons) {
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance()
					.scaleFontSize(Float.valueOf(19)).floatValue());
		}
	}

	// [Block Begin] BackClickListener
	/**
	 * 左侧返回按钮的点击监听器。
	 * 
	 */
	private class BackClickListener implements View.OnClickListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onClick(View v) {
			// Delegates to the activity's back handling, so the button acts like the device back
			// key.
			activity.onBackPressed();
		}

	}

	// [Block End]

	// [Block Begin] AboutClickListener
	/**
	 * 点击"关于"按钮的监听器。
	 * 
	 */
	class AboutClickListener implements View.OnClickListener {

		/** 最后一次点击事件执行的时间。 **/
		long lastClickTime = -1;

		/**
		 * This constructor is private, so only the enclosing feature creates the listener, once
		 * per applyStyle call.
		 */
		private AboutClickListener() {
		}

		/**
		 * {@inheritDoc}<br>
		 * 
		 * 判断两次的点击事件之间的间隔，忽略小于0.5秒的重复点击。
		 */
		@Override
		public void onClick(View v) {
			// lastClickTime starts at -1, so the first click always passes. If the last accepted
			// click was at 10000 ms, a click at 10300 ms is dropped and one at 10500 ms opens
			// another dialog; rejected clicks do not move the stored time.
			if (System.currentTimeMillis() - lastClickTime >= 500) {
				lastClickTime = System.currentTimeMillis();

				CustomDialog dialog = new CustomDialog(activity);
				dialog.setBackEnabled(true);
				dialog.setAnimated(true);

				AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setIcon(activity
						.getResId("drawable.common_title_btn_about_selector"));
				b.setTitle("关于");

				// 读取对话框内容的布局文件，找不到时使用默认的文本内容。
				LinearLayout l = null;
				// If the name is missing or inflation fails, l stays null and a fallback text view
				// is built below.
				try {
					l = (LinearLayout) activity
							.inflateLayout(activity
									.getResId("layout.common_dialog_content"));
				} catch (Exception e) {
				}

				if (l == null) {
					l = new LinearLayout(activity);
					l.setGravity(Gravity.CENTER);

					TextView tv = new TextView(activity);
					int rid = activity.getResId("string.app_message_about");
					// The message is parsed as HTML, so the string resource may carry markup; when
					// the name is unknown, an explanatory literal is shown instead.
					String msg = rid != -1 ? activity.getResources().getString(rid)
							: ("无法找到layout.common_dialog_content或者string.app_message_about");
					tv.setText(Html.fromHtml(msg));
					tv.setTextColor(Color.WHITE);
					// This single-argument overload takes sp units, unlike the pixel units used
					// for the title bar texts.
					tv.setTextSize(DisplayHelper.getInstance()
							.scaleFontSize(Float.valueOf(19)).floatValue());
					l.addView(tv);
				}

				// Padding, vertical orientation, centering and a minimum width are applied to both
				// the inflated layout and the fallback layout.
				int padding = DisplayHelper.getInstance().scaleHeight(5);
				l.setPadding(padding, padding, padding, padding);
				l.setOrientation(LinearLayout.VERTICAL);
				l.setGravity(Gravity.CENTER);

				l.setMinimumWidth(DisplayHelper.getInstance().scaleWidth(320));

				b.setView(l);

				// The close button gets a DialogDismissListener, which dismisses the dialog.
				b.setPositiveButton("关闭", new DialogDismissListener(this));

				AlertDialog ad = b.show();
				// This is called on the shown dialog, so a touch outside its window also closes
				// it.
				ad.setCanceledOnTouchOutside(true);
			}
		}

	}

	// [Block End]
}
