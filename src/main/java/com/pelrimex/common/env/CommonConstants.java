/*
 * Groups the shared constants of the common module into nested holders. These hold strings for
 * logging, database, preference and reporting names, ARGB colours, default dimensions and a
 * network status enum. The upgrade file format takes one argument through its %1$s placeholder;
 * formatting it with "3" gives "DBUpgradeScripts_3.xml". Colours are packed 32-bit ARGB ints whose
 * top byte is alpha, so a 0xff prefix is fully opaque and a 0xf0 prefix slightly translucent.
 * AppEnvironment holds the current NetworkStatus, which starts at Unknown.
 */
package com.pelrimex.common.env;

/**
 * 公共模块全局常量类，用于保存公共模块使用的常量。
 */
public class CommonConstants {
    /**
     * 字符串常量类，用于保存静态字符串。
     */
    public static class Strings {
        /**
         * 缺省调试信息常量。
         */
        public static final String LOG_TAG = "PelrimexAndroidCommon";

        //********** 数据库初始化定义开始

        /**
         * 数据库初始化配置文件名称。
         */
        public static final String DB_INIT_CONFIG_FILE = "InitDbStruts.xml";

        //********** 数据库初始化定义结束


        //********** 数据库升级定义开始

        /**
         * 数据库升级脚本文件格式。
         */
        public static final String DB_UPGRADE_FILE_FORMAT = "DBUpgradeScripts_%1$s.xml";

        //********** 数据库升级定义结束


        //********** 通用数据库名称定义开始

        /**
         * 通用数据库名称。
         */
        public static final String DB_NAME = "PelrimexCommonDb";

        //********** 通用数据库名称定义结束


        //********** 默认配置文件定义开始

        /**
         * 通用配置文件名称
         */
        public static final String PREFS_NAME = "PelrimexCommonPreferences";

        //********** 默认配置文件定义结束

        /**
         * 统计地址。
         */
        public static final String STATISTICS_URL = "http://android.vendor.example/statistics/statistics.html";

        /**
         * 启动上报地址。
         */
        public static final String START_REPORT_URL = "http://android.vendor.example/apps/statistics/startreport.html";
    }

    /**
     * 通用颜色常量类，用于保存颜色相关的常量
     */
    public static class Colors {
        /**
         * 纯白颜色
         */
        public static final int colorWhite = 0xffffffff;

        /**
         * 边框颜色
         */
        public static final int colorBorder = 0xf04072e5;

        /**
         * 背景颜色
         */
        public static final int colorBackground = 0xffffffff;

        /**
         * 文本基本颜色
         */
        public static final int colorText = 0xf068d2ff;

        /**
         * 高亮颜色
         */
        public static final int colorHighlight = 0xffff4040;
    }

    /**
     * 公共尺寸常量类，用于保存公共控件尺寸常量
     */
    public static class Dimens {

        /**
         * 公共大字号
         */
        public static final float textSizeLarge = 22;

        /**
         * 公共中字号
         */
        public static final float textSizeMedium = 19;

        /**
         * 公共间距
         */
        public static final float padding = 8;

        /**
         * 屏幕宽度。
         */
        public static final int screenWidth = 480;

        /**
         * 屏幕高度。
         */
        public static final int screenHeight = 800;

        /**
         * 标准动作高度
         */
        public static final int itemHeight = 48;

        /**
         * 标准按钮高度
         */
        public static final int buttonHeight = 48;
    }

    /**
     * 网络状态枚举。
     */
    public enum NetworkStatus {
        /**
         * 正常状态。
         */
        Ok("正常", 0x16d6),
        /**
         * 无网络状态。
         */
        None("无网络", 0xfe),
        /**
         * 未知状态。
         */
        Unknown("未知", 0xfffeefc1);

        /**
         * 状态标签。
         */
        private String label = null;

        /**
         * 状态码。
         */
        private int code = 0;

        /**
         * 构造方法。
         *
         * @param label 状态标签
         * @param code  状态码
         */
        NetworkStatus(String label, int code) {
            // Label and code are set only here and have no setters, so each constant's values are
            // fixed for the life of the process.
            this.label = label;
            this.code = code;
        }

        /**
         * 获得枚举值标签，如果为空，则返回枚举名称。
         *
         * @return 枚举值标签
         */
        public String getLabel() {
            // A null or whitespace-only label falls back to name(); for example, a label of " " on
            // the None constant would give "None". All three declared labels are non-blank, so
            // each returns its own label.
            return label == null || label.trim().length() == 0 ? name() : label;
        }

        /**
         * 获得枚举值代码，如果为0，则返回枚举的索引号。
         *
         * @return 枚举值代码
         */
        public int getCode() {
            // A code of 0 falls back to ordinal(), e.g. 0 for the first constant. All three
            // constants declare non-zero codes, so each returns its own value. Unknown's hex
            // literal sets the int's sign bit, so its code is negative.
            return code == 0 ? ordinal() : code;
        }
    }
}
