/*
 * Static helpers built around the current activity held in AppEnvironment: a styled toast shown
 * near the top of the screen, reflective lookup of integer resource IDs from a class name and a
 * dotted resource name, refreshing the shared network status, showing or hiding the soft keyboard,
 * and starting an activity by package and class name. showToast uses getResourceId to find an
 * optional custom layout and styleToastView to format its text, and launchActivity reports its
 * failures through showToast. Most helpers read AppEnvironment.activity and either return early or
 * fail when it is null.
 */
package com.pelrimex.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrimex.common.activities.AbstractBaseActivity;
import com.pelrimex.common.env.AppEnvironment;
import com.pelrimex.common.env.CommonConstants;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Android实用方法
 *
 */
public class AndroidUtils {

    /**
     * Toast布局的资源名称
     */
    private static final String toastLayoutName = "layout.common_toast";

    /**
     * Toast显示的TextView的资源ID名称
     */
    private static final String toastContentIdName = "id.common_toast_content";

    /**
     * 显示短暂浮动消息
     *
     * @param msg 消息内容
     */
    public static void showToast(String msg)
    {
        // 如果当前活动的Activity不存在
        if (AppEnvironment.activity == null)
        {
            Log.w("PelrimexAndroidCommon", "无法使用Toast方法，当前活动的Activity不存在！");
            return;
        }

        // Activities not derived from AbstractBaseActivity get a plain system toast, because the
        // custom layout path needs that class's inflateView.
        if (!(AppEnvironment.activity instanceof AbstractBaseActivity))
        {
            Toast.makeText(AppEnvironment.activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        AbstractBaseActivity actvt = (AbstractBaseActivity)AppEnvironment.activity;

        // Toast展示用的文本控件
        TextView txtContent = null;

        // Toast的布局
        View toastLayout = null;

        // 当前项目命名空间
        String packageName = actvt.getPackageName();

        // Toast布局资源ID
        int toastLayoutId = AndroidUtils.getResourceId(toastLayoutName, packageName);

        // getResourceId returns -1 when the class or the layout cannot be found, so any
        // non-positive ID falls back to a self-styled TextView instead of inflating a layout.
        if (toastLayoutId <= 0){
            // 创建默认的文本控件
            txtContent = new TextView(actvt);
            styleToastView(txtContent, true);
        }
        else{
            toastLayout = actvt.inflateView(toastLayoutId);

            // 获取文本控件
            txtContent = toastLayout.findViewById(getResourceId(toastContentIdName, packageName));
            // The inflated layout may lack the content ID; then a separate TextView with default
            // styling is created, while a found view keeps its layout colours and only gets size,
            // padding, shadow and spacing.
            if (txtContent == null)
            {
                txtContent = new TextView(actvt);
                styleToastView(txtContent, true);
            }
            else {
                styleToastView(txtContent, false);
            }
        }

        // Without an inflated layout, the bare TextView itself becomes the toast's view.
        if (toastLayout == null){
            toastLayout = txtContent;
        }

        // 设置Toast上显示的内容
        txtContent.setText(msg);

        Toast toast = new Toast(actvt);

        // The toast is then anchored at the top centre and pushed down by 12% of the screen
        // height, e.g. 230 px on a 1920 px screen (1920 × 0.12 = 230.4, truncated by the int
        // cast).
        toast.setDuration(Toast.LENGTH_SHORT);

        // 显示的位置
        toast.setGravity(
                Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0,
                (int)(DisplayHelper.getInstance().getScreenHeight() * 0.12f));

        // A Toast built with its constructor has no view of its own, so show() fails unless
        // setView has been called first.
        toast.setView(toastLayout);

        // 显示Toast
        toast.show();
    }

    /**
     * 渲染Toast视图
     *
     * @param view Toast视图
     * @param isDefaultView 是否是默认视图
     */
    private static void styleToastView(TextView view, boolean isDefaultView)
    {
        if (view == null)
        {
            return;
        }

        int scalePadding = DisplayHelper.getInstance().scaleWidth(8);

        // The text size is set in raw pixels: the scaled 22-unit font size plus 2 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance().scaleFontSize(22f).floatValue() + 2);

        // Only the fallback TextView gets white centred text on an opaque dark background; a view
        // taken from the custom layout keeps its own colours and gravity.
        if (isDefaultView)
        {
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundDrawable(null);
            view.setBackgroundColor(0xff3d3d30);
        }

        // The padding unit is 8 scaled by screen width; left and right get twice the unit and the
        // bottom 2 px less than the top, e.g. a unit of 12 gives 24, 12, 24, 10.
        view.setPadding(2 * scalePadding, scalePadding, 2 * scalePadding, scalePadding - 2);
        view.setShadowLayer(1.1f, 2f, 2f, Color.parseColor(""));
        view.getPaint().setFakeBoldText(true);
        view.setLineSpacing(0, 1.3f);
    }

    /**
     * <h1>根据资源ID的字符串表达，解析并获得相应的资源值</h1>
     *
     * @param resId 资源ID的字符串表达
     * @param resClassName 资源ID所在类的完整类名
     * @return 相关资源值
     */
    public static int getResourceId(String resId, String resClassName)
    {
        // 如果资源ID为空
        if (resId == null || resId.trim().length() == 0)
        {
            Log.w("PelrimexAndroidCommon", "资源ID为空，无法查找资源！");
            return -1;
        }

        // The result stays -1 unless a matching field is found and its value can be read.
        int resourceId = -1;

        // 获取最后一个点的索引
        int lastDotIndex = resId.lastIndexOf('.');

        // 资源Id的属性名称
        String resIdProperty = lastDotIndex > 0 ? resId.substring(lastDotIndex + 1) : resId;
        // 资源Id的类型
        String resIdType = lastDotIndex > 0 ? resId.substring(0, lastDotIndex) : null;
        // The part after the last dot is the field name and the part before it the nested class
        // name, cut after its first dot, e.g. "R.layout.common_toast" gives field "common_toast"
        // and type "layout"; a name with no dot has no type.
        if (resIdType != null && resIdType.indexOf('.') > 0)
            resIdType = resIdType.substring(resIdType.indexOf('.') + 1);

        // 找出资源Id所在的类
        Class<?> resIdClass = null;
        try
        {
            // resClassName names the outer class whose nested classes are searched; showToast
            // passes the app's package name here.
            resIdClass = Class.forName(resClassName + "");
        }
        catch (ClassNotFoundException ex)
        {
            Log.e("PelrimexAndroidCommon", "找不到资源类" + resClassName + "", ex);
            return -1;
        }

        if (resIdType != null)
        {
            // When no nested class name matches the type ignoring case, resIdClass stays the outer
            // class, and the field is then looked up on the outer class itself.
            for (Class<?> clazz : resIdClass.getDeclaredClasses())
            {
                // 判断类型名称是否相同
                if (!clazz.getSimpleName().equalsIgnoreCase(resIdType))
                {
                    continue;
                }

                resIdClass = clazz;
                break;
            }
        }
        else
        {
            for (Class<?> clazz : resIdClass.getDeclaredClasses())
            {
                // 判断类型名称是否相同
                if (!clazz.getSimpleName().equalsIgnoreCase(""))
                {
                    continue;
                }

                resIdClass = clazz;
                break;
            }
        }

        if (resIdClass != null)
        {
            boolean loadSuccess = false;

            // Modifier value 25 is public (1) plus static (8) plus final (16); the exact
            // comparison means a field with any other modifier set, such as a private or non-final
            // one, is skipped.
            for (Field field : resIdClass.getDeclaredFields())
            {
                // 判断类型名称是否相同
                if (field.getModifiers() != 25 || !field.getName().equals(resIdProperty))
                {
                    continue;
                }

                loadSuccess = true;
                try
                {
                    // The field is static, so the object passed to getInt plays no part in the
                    // read.
                    resourceId = field.getInt(resIdClass);
                }
                catch (Exception ex)
                {
                    Log.w("PelrimexAndroidCommon", "无法获取资源的具体值：" + field.getName());
                }

                break;
            }

            // loadSuccess marks that a matching field was found even if reading its value failed,
            // so this warning covers only a missing field.
            if (!loadSuccess)
            {
                Log.w("PelrimexAndroidCommon", "无法获取资源：" + resId);
            }
        }
        else
        {
            Log.e("PelrimexAndroidCommon",
                    "没有找到包含了\"" + resId + "\"的合适的资源类，请重新指定！");
        }

        return resourceId;
    }

    /**
     * 更新网络状态
     *
     * @param activity 当前的Activity对象
     */
    public static void updateNetworkState(Activity activity)
    {
        // An active network that reports itself available counts as Ok; no active network, or an
        // unavailable one, sets None. The result goes into the shared AppEnvironment.networkStatus
        // and is not returned.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable())
        {
            AppEnvironment.networkStatus = CommonConstants.NetworkStatus.Ok;
        }
        else
        {
            AppEnvironment.networkStatus = CommonConstants.NetworkStatus.None;
        }
    }

    /**
     * 在当前视图中隐藏输入法键盘
     *
     * @param view 当前的视图
     */
    public static void hideSoftInput(View view)
    {
        // 当前的Activity对象
        Activity activity = AppEnvironment.activity;

        if (activity == null || view == null)
            return;

        InputMethodManager inputMethodManager = (InputMethodManager) activity.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Nothing happens unless the input method manager is active. Focus is cleared and the
        // window's soft-input state is set to always hidden, which also applies when the window
        // later regains focus; the hide request then uses the view's window token.
        if (inputMethodManager.isActive())
        {
            view.clearFocus();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 在当前视图中显示输入法键盘
     *
     * @param view 当前的视图
     */
    public static void showSoftInput(View view)
    {
        // 当前的Activity对象
        Activity activity = AppEnvironment.activity;

        if (activity == null || view == null)
        {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) activity.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Unlike hideSoftInput, this leaves the window's soft-input mode unchanged, so an
        // always-hidden mode set earlier by hideSoftInput stays in place.
        if (inputMethodManager.isActive())
        {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * 根据包名称和需要启动的Activity名称，启动相关包下指定名称的Activity
     * 所有的Activity都必须在文件中进行声明
     *
     * @param packageName 包名称
     * @param name  Activity的名称
     * @param datas 可空的数据
     */
    public static void launchActivity(String packageName, String name, Bundle... datas)
    {
        try
        {
            PackageManager packageManager = AppEnvironment.activity.getPackageManager();
            Intent tempIntent = new Intent(Intent.ACTION_MAIN, null);
            tempIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(tempIntent, 0);
            Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));

            // The intent names its target component directly, carries the launcher action and
            // category, and uses NEW_TASK with RESET_TASK_IF_NEEDED so it can be started from
            // outside an existing task of the target app.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            if (datas != null && datas.length != 0)
            {
                // Non-null bundles are merged in order, so a key in a later bundle overwrites the
                // same key from an earlier one.
                for (Bundle data : datas)
                {
                    if (data == null)
                    {
                        continue;
                    }

                        intent.putExtras(data);
                }
            }

            intent.setComponent(new ComponentName(packageName, name));
            AppEnvironment.activity.startActivity(intent);
        }
        catch (Exception ex)
        {
           // Any failure, including a null current activity or an unknown component, is reported
           // as a toast with the exception message; with no activity, that toast only logs a
           // warning.
           showToast("无法启动应用:" + ex.getMessage());
        }
    }
}
