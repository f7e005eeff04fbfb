/*
 * Wraps an activity's content in a shared ad layout and controls its top and bottom ad slots.
 * getContentLayers gives the caller a root layout and an inner content container. It builds them
 * through hasRequiredViews the first time and reuses the two fields afterwards. setAdVisible
 * expands or collapses a slot through its layout height, gated by the global report flag in
 * AppEnvironment. On restart, releaseAdViews finds the two ad views and runs a teardown call
 * chosen by each view's runtime class name.
 */
package com.pelrimex.common.ad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrimex.common.activities.AbstractBaseActivity;
import com.pelrimex.common.env.AppEnvironment;
import com.pelrimex.common.env.CommonConstants;
import com.pelrimex.common.util.CommonUtils;

import java.util.ArrayList;

/**
 * 广告功能控件。
 */
public class AdPanel extends Feature {
    /**
     * 广告通用配置ID代码。
     */
    private static final String ADV_LAYOUT_KEY = "layout.adv_model";

    /**
     * 广告通用顶部布局ID代码。
     */
    private static final String TOP_CONTAINER_KEY = "id.model_layoutAdTopContainer";

    /**
     * 广告通用底部布局ID代码。
     */
    private static final String BOTTOM_CONTAINER_KEY = "id.model_layoutAdBottomContainer";

    /**
     * 广告通用中部布局ID代码。
     */
    private static final String CONTENT_CONTAINER_KEY = "id.model_layoutContentContainer";

    /**
     * 广告布局对象。
     */
    private ViewGroup adLayout = null;

    /**
     * 广告中部容器布局对象。
     */
    private LinearLayout contentContainer = null;

    /**
     * 构造函数。
     *
     * @param activity 父界面
     */
    public AdPanel(AbstractBaseActivity activity) {
        // The parent activity is stored by the superclass as activity, and is used here for
        // resource lookup, inflation and view search.
        super(activity);
    }

    @Override
    public int getFeatureType() {
        return 225;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestart() {
        // Each restart runs the teardown of whatever ad views are currently found in the activity.
        releaseAdViews();
    }

    @Override
    public int getPriority() {
        // This is the largest possible int, so no other feature can return a higher priority
        // value.
        return Integer.MAX_VALUE;
    }

    @Override
    public ViewLayers getContentLayers() {
        // If both views already exist, short-circuit skips hasRequiredViews and they are reused;
        // otherwise they are built afresh. A failure there can leave adLayout set but
        // contentContainer null, so the next call tries the whole build again.
        if (!CommonUtils.hasNull(new Object[]{adLayout, contentContainer}) || hasRequiredViews()) {
            final ViewLayers viewLayers = new Feature.ViewLayers();
            viewLayers.setRootLayout(adLayout);
            viewLayers.setContentLayout(contentContainer);
            return viewLayers;
        }

        // Null tells the caller that no ad layout could be built, for example when the layout key
        // resolves to -1.
        return null;
    }

    /**
     * 创建广告布局并查找其中的内容容器。
     *
     * @return 如果广告布局或内容容器无法找到，则返回false，反之则返回true。
     */
    private boolean hasRequiredViews() {

        // getResourceId resolves the textual key, and -1 is treated as a missing resource. Each
        // lookup below follows the same pattern: check, log, return false.
        int layoutId = activity.getResourceId(ADV_LAYOUT_KEY);
        if (layoutId == -1) {
            Log.d(CommonConstants.Strings.LOG_TAG, getClass().getName() + " : 无法找到广告通用配置ID：("
                    + ADV_LAYOUT_KEY
                    + ")，广告创建失败！");
            return false;
        }
        // The inflated root is cast to LinearLayout, so the layout behind ADV_LAYOUT_KEY must have
        // a LinearLayout root. It is stored in the field even before the later checks pass.
        adLayout = (LinearLayout) activity.inflateView(layoutId);
        if (adLayout == null) {
            Log.d(CommonConstants.Strings.LOG_TAG, getClass().getName() + " : 无法根据广告通用配置ID找到对应控件：("
                    + ADV_LAYOUT_KEY
                    + ")，广告创建失败！");
            return false;
        }

        int containerId = activity.getResourceId(CONTENT_CONTAINER_KEY);
        if (containerId == -1) {
            Log.d(CommonConstants.Strings.LOG_TAG, getClass().getName() + " : 无法找到缩小后的内容容器ID：("
                    + CONTENT_CONTAINER_KEY
                    + ")，广告创建失败！");
            return false;
        }
        // The container is searched inside the freshly inflated ad layout rather than in the
        // activity's view tree.
        contentContainer = (LinearLayout) adLayout.findViewById(containerId);
        if (contentContainer == null) {
            Log.d(CommonConstants.Strings.LOG_TAG, getClass().getName() + " : 无法根据容器ID找到对应控件：("
                    + CONTENT_CONTAINER_KEY
                    + ")，广告创建失败！");
            return false;
        }

        // Both fields are now set, so later getContentLayers calls take the reuse path.
        return true;
    }

    /**
     * 设置指定位置广告可见性。
     *
     * @param direction 广告位置，0为顶部，其他为底部
     * @param visible   是否可见
     */
    public void setAdVisible(int direction, boolean visible) {
        View container = null;
        // direction 0 selects the top slot; any other value, e.g. 1 or -1, selects the bottom
        // slot.
        if (direction == 0) {
            container = activity.findViewById(activity.getResourceId(TOP_CONTAINER_KEY));
        } else {
            container = activity.findViewById(activity.getResourceId(BOTTOM_CONTAINER_KEY));
        }
        // A slot whose container is not found is ignored without logging.
        if (container != null) {
            // The slot expands to its content height only when it is requested and the global
            // report flag is on. With reporting off, setAdVisible(0, true) still collapses the top
            // slot to height 0.
            if (visible && AppEnvironment.getReportEnabled()) {
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Height 0 hides the slot by size while the view stays in the layout.
                container.getLayoutParams().height = 0;
            }
        }
    }

    /**
     * 清理广告控件。
     */
    private void releaseAdViews() {
        // Both ad views are collected first, including nulls for ids that are not found, and the
        // loop then skips the nulls.
        ArrayList<View> objs = new ArrayList<View>();
        objs.add(activity.findViewById(activity.getResourceId("R.id.model_adViewTop")));
        objs.add(activity.findViewById(activity.getResourceId("R.id.model_adViewBottom")));

        // One try wraps the whole loop, so an exception in the first view's teardown skips the
        // second view. The exception is logged rather than rethrown.
        try {
            for (View view : objs) {
                if (view != null) {
                    // Class names are compared as strings and methods are called by reflection, so
                    // this class has no compile-time dependency on the ad libraries. Each matching
                    // view type gets its own teardown call.
                    if (view.getClass().getName().equals("com.adwo.adsdk.AdwoAdView")) {
                        CommonUtils.invokeMethod(view, "finalize", null, null);
                    }
                    if (view.getClass().getName().equals("com.guohead.sdk.GuoheAdLayout")) {
                        // The static finish call receives this AdPanel as its only argument.
                        CommonUtils.invokeStaticMethod("com.guohead.sdk.GuoheAdManager", "finish", new Object[]{this}, null);
                    }
                    if (view.getClass().getName().equals("com.admogo.AdMogoLayout")) {
                        // The static clear call is made with an empty argument array.
                        CommonUtils.invokeStaticMethod("com.admogo.AdMogoManager", "clear", new Object[]{}, null);
                    }
                }
            }
        } catch (Exception e1) {
            Log.w(CommonConstants.Strings.LOG_TAG, "析构可能存在的控件时发生错误。", e1);
        }
    }
}
