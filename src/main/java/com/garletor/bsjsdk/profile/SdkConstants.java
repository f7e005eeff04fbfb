/*
 * Groups string and numeric constants shared across the SDK: preference file and key names, a
 * package name, extra keys, and the contract of the key/value content provider. The provider
 * contract ties together the database, table and column names used by the provider and
 * ProviderPrefs. It also holds the URI codes the provider's matcher returns, and the content URI
 * and MIME types built from the authority and table name.
 */
package com.garletor.bsjsdk.profile;

import android.net.Uri;

public final class SdkConstants {
    public final static class PrefsNames {
        public final static String localPrefsName = "fulibaosdk_local";
        public final static String innerPrefsName = "fulibaosdk_inner";
        public final static String loginMobilePrefsName = "loginsetting_mobile";
        public final static String alreadyRegistedKey = "loginsetting_alreadyRegisted";
        public final static String cleanPasswordKey = "loginsetting_cleanPassword";
        public final static String mobileSharedPrefix = "loginsetting_mobileshared_";
        public final static String pwdSharedPrefsName = "loginsetting_pwdshared";
        public final static String loginTypeKey = "loginsetting_loginType";
        public final static String channelApkAppendKey = "channel_ApkApendContent";
    }

    public final static class TorleliaPackage {
        public final static String packageName = "com.garletor.torlelia";
    }

    public final static class ExtraKeys {
        public final static String channelIdKey = "TORLELIA_CHANNELID";
        public final static String noBalancePaidKey = "TORLELIA_NOBALANCEPAID";
        public final static String noFirstCardPaidKey = "TORLELIA_NOFIRSTCARDPAID";
        public final static String inviteUserIdKey = "TORLELIA_INVITEUSERID";
    }

    public final static class ProviderContract {
        /**
         * Raising this number makes the provider's helper drop and recreate the table, which loses
         * the stored values.
         */
        public final static int databaseVersion = 3;
        public final static String databaseName = "garletor_v3.db";
        public final static String tableName = "userinfo_v3";
        /**
         * These column names must match the CREATE TABLE statement in the provider's helper.
         */
        public final static String keyColumn = "k";
        public final static String valueColumn = "v";
        public final static String nameColumn = "";

        /**
         * The provider's matcher returns these codes for the table path and the table/# path
         * respectively.
         */
        public final static int uriDirCode = 1;
        public final static int uriItemCode = 2;
        public final static int dirType = 1;
        public final static int itemType = 2;
        public final static String authority = "com.garletor.provider.benshoujiprovider3";
        public final static Uri contentUri = Uri.parse("content://" + authority + "/" + tableName);
        public final static String mimeDir = "vnd.android.cursor.dir/" + tableName;
        public final static String mimeItem = "vnd.android.cursor.item/" + tableName;
    }
}
