package com.pelrimex.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pelrimex.common.env.AppEnvironment;

/**
 * 屏幕适配器。<br />
 * 该工具类是单例模式。
 * <p>
 * 本类可以进行屏幕的分辨率适配。
 * 对于高分辨率的手机屏幕进行放大。
 * 对于低分辨率的手机屏幕进行缩小。
 * 具体的缩放比例由设备的分辨率相对于基准分辨率（480x800）
 * 的大小来决定。
 * 本类的缩放适配方法可以分为宽度类方法scaleWidth()和
 * 高度类方法scaleHeight()。可以通过调用<code>getInstance(Activity)</code>方法
 * 或是<code>getInstance()</code>方法得到本类的实际对象。
 * 
 * <p><b>直接转换数值<b /></p>
 * <p>转换后的推荐使用的基本类型为float。
 * 不过在某些情况下为了方便实际设置控件属性。在以上方法后面加上 .floatValue()
 * 或 .intValue()即可。
 * <p>
 * 
 * @see AppEnvironment
 */
public final class DisplayHelper {
	
	private static WindowManager windowManager = null;

	private static DisplayHelper instance = null;
	
	private int screenWidth = 0;
	
	private int screenHeight = 0;
	
	/**
	 * 默认的构造函数。这样必须要传入一个Activity。
	 */
	private DisplayHelper(){
		
	}
	
	/**
	 * 构造函数。
	 * 为了使用内部方法。
	 * @param act 初始化的Activity。
	 */
	private DisplayHelper(Activity act){
		// Getting the instance with an Activity stores the WindowManager statically for every
		// later refresh.
		initMetrics(act);
	}
	
	/**
	 * 获得屏幕适配器对象。
	 * @param act 首次创建时用于初始化的Activity。
	 * @return 屏幕适配器对象。
	 */
	public static DisplayHelper getInstance(Activity act){
		// Only the first call uses act, and later calls ignore their argument. The lazy init is
		// not synchronized.
		if(instance == null){
			instance = new DisplayHelper(act);
		}
		return instance;
	}
	
	/**
	 * 获得系统工具实例。
	 * <strong>若没有初始化过该工具类且使用当前方法调用时，会自动通过环境参数中的<code>activity</code>对象进行初始化。</strong>
	 * @return 屏幕适配器对象，若初始化失败则返回null。
	 */
	public static DisplayHelper getInstance(){
		if(instance != null){
			// Each call made without an Activity reads the screen metrics again, so the scale
			// values follow rotation changes.
			instance.initMetrics(null);
		}else{
			if(AppEnvironment.activity != null){
				instance = new DisplayHelper(AppEnvironment.activity);
			}else{
				Log.e("PelrimexAndroidCommon", 
						"屏幕适配器未能初始化，找不到可用的活动页面！"
						+"您需要首先调用getInstance(Activity)方法！");
			}
		}
		return instance;
	}
	
	
	/**
	 * 初始化屏幕信息。
	 * @param act 用于获取WindowManager的Activity，可以为null。
	 */
	private void initMetrics(Activity act){
		DisplayMetrics metrics = new DisplayMetrics();
		if(windowManager == null
				&& act != null){
			windowManager = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
		}
		if(windowManager == null){
			//无法初始化屏幕参数适配器！
			Log.e("PelrimexAndroidCommon", "无法初始化屏幕适配器，"
					+ "无法获取系统的：WindowManager。请确认已经由getInstance(Activity act)方法初始化。");
			return;
		}
		// Logging only happens on the first successful read, while screenWidth is still 0.
		boolean recordLog = (screenWidth == 0);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		//保存宽度和高度相对于基准分辨率的比率：
		if (screenWidth < screenHeight) {
			AppEnvironment.scale = (float) screenWidth / 480f;
			AppEnvironment.pixelDensity = (float) screenHeight / 800f;
		} else {
			AppEnvironment.scale = (float) screenWidth / 800f;
			AppEnvironment.pixelDensity = (float) screenHeight / 480f;
		}
		//屏幕像素密度：
		AppEnvironment.fontScale = metrics.density;
		
		//记录初始化的结果（只记录第一次）：
		if(recordLog){
			Log.i("PelrimexAndroidCommon", "Device density："+metrics.density);
			Log.i("PelrimexAndroidCommon", "Device width:"+metrics.widthPixels);
			Log.i("PelrimexAndroidCommon", "Device height:"+metrics.heightPixels);
		}
	}
	
	
	/**
	 * 按当前屏幕宽度与基准屏幕宽度的比率来转换宽度尺寸。
	 * @param size 对于不同宽度类的size类单位的转换目标。
	 * @return 转换该尺寸参数到当前分辨率的手机上的<b>屏幕宽度值</b>px。
	 */
	public Number scaleWidth(Number size) {
		// A scale of exactly 0 passes this check. The product is then 0 and the original size is
		// returned.
		if(!(AppEnvironment.scale < 0)
				&& !(AppEnvironment.pixelDensity < 0)){
			float value = size.floatValue()*AppEnvironment.scale;
			// A result that is zero or negative, including a negative input, falls back to the
			// unscaled value.
			if (value > 0) {
				return value;
			}
		}
		//缩放比例未设置或转换结果无效，直接返回参数值
		return size;
	}
	
	/**
	 * 对参数的结果进行取整。
	 * 
	 * @param size 要按当前分辨率进行尺寸转换的对象。
	 * @return 转换后的宽度。
	 */
	public int scaleWidth(int size){
		return scaleWidth((Number)size).intValue();
	}

	/**
	 * 按当前分辨率适应视觉高度。
	 * @param size 对于不同高度类的size类单位的转换目标。
	 * @return 转换该尺寸参数到当前分辨率的手机上的高度px值。
	 */
	public Number scaleHeight(Number size) {
		if(!(AppEnvironment.scale < 0)
				&& !(AppEnvironment.pixelDensity < 0)){
			float value = size.floatValue()*AppEnvironment.pixelDensity;
			if (value > 0) {
				return value;
			}
		}
		//缩放比例未设置或转换结果无效，直接返回参数值
		return size;
	}
	
	/**
	 * 对参数结果进行取整。
	 * @param size int 高度。
	 * @return int 按照当前设备分辨率转换后的高度。
	 */
	public int scaleHeight(int size){
		return scaleHeight((Number)size).intValue();
	}

	/**
	 * 通过宽度和高度来重定位参数坐标点的实际位置。
	 * @param xy 表示坐标
	 */
	public Point scalePoint(Point xy) {
		return new Point(scaleWidth(xy.x), scaleHeight(xy.y));
	}

	/**
	 * 按dpi转换估测字号大小。<br />
	 * 通过当前分辨率、基准分辨率和屏幕像素密度共同决定推荐的字号大小。
	 * @param fontSize 字号大小。
	 * @return 推荐使用的字号大小。
	 */
	public Number scaleFontSize(Number fontSize) {
		// Unlike scaleWidth and scaleHeight, this also rejects zero ratios.
		if(AppEnvironment.scale <= 0
				|| AppEnvironment.pixelDensity <= 0){
			return fontSize;
		}
		// Adds 8 units per step of height ratio above the base, divided by the display density.
		// For example, with a ratio of 1.6 and density 2, the font gets 2.4 larger.
		return fontSize.floatValue() + 8*(AppEnvironment.pixelDensity-1)/AppEnvironment.fontScale;
	}

	/**
	 * 获取屏幕的宽度px单位。
	 * @return 屏幕宽度。
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 获取屏幕的高度px单位。
	 * @return 屏幕高度。
	 */
	public int getScreenHeight() {
		return screenHeight;
	}
	
	/**
	 * 获取屏幕的方向。即横屏和竖屏。
	 * @return 0表示横屏，1表示竖屏。
	 */
	public int getOrientation(){
		int res = 1;
		// A square screen is reported as portrait (1).
		if(screenWidth > screenHeight){
			res = 0;
		}
		return res;
	}

	/**
	 * 获得矩形窗口的<b>宽度</b>占当前设备分辨率的宽度的大小，返回（以当前分辨率为基准）的<strong>像素值</strong>。
	 * <strong>本方法慎用！可能有溢出位置或缩放无效的问题抛生！防止这些问题请尽量使用系统默认的自动适配方法修改指配到的控件。</strong>
	 * @param widthPercentage 要得到的宽度的比例。
	 * @return 返回以当前设备为基准的宽度像素值。
	 */
	public float widthOf(float widthPercentage){
		if(widthPercentage <= 0){
			return 0;
		}
		return (widthPercentage*screenWidth);
	}
	
	/**
	 * 获得矩形窗口的<b>高度</b>占当前设备分辨率的高度的大小，返回（以当前分辨率为基准）的<strong>像素值</strong>。
	 * <strong>本方法慎用！可能有溢出位置或缩放无效的问题抛生！防止这些问题请尽量使用系统默认的自动适配方法修改指配到的控件。</strong>
	 * @param heightPercentage 要得到的高度的比例。
	 * @return 返回以当前设备为基准的高度像素值。
	 */
	public float heightOf(float heightPercentage){
		if(heightPercentage <= 0){
			return 0;
		}
		return (heightPercentage*screenHeight);
	}
	
	/**
	 * 得到当前分辨率下某百分比的宽度像素数量。
	 * @param percent int，宽度百分比数值，100为100%，若想得到50%则percent=50。
	 * @return 返回按照percent得到的宽度的像素数量，返回浮点类型，若percent不大于0则返回0。
	 */
	public float widthPercent(int percent){
		if(percent <= 0){
			return 0;
		}
		return screenWidth * ( ((float) percent)/100f );
	}
	
	/**
	 * 得到当前分辨率下某百分比的高度尺寸像素数量。
	 * @param percent int，高度尺寸百分比数值，例如要获得当前屏幕（分辨率）70%高度，此percent为70。
	 * @return 返回按照percent得到的高度尺寸的像素数量，返回浮点类型，若percent不大于0则返回0。
	 */
	public float heightPercent(int percent){
		if(percent <= 0){
			return 0;
		}
		return screenHeight * ( ((float) percent)/100f );
	}
	
}
