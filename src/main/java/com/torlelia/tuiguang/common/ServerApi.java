/*
 * Turns each backend call into a numeric request code plus a parameter map, then hands the
 * Context, the code, the caller's HttpCallback and the map to a new HttpCallbacks and calls
 * execute() on it. Every public method is static, returns nothing and keeps no state of its own
 * between calls; a method with no inputs passes null instead of a map. The integer codes share one
 * key space, used both by REQUEST_URLS, a table from code to URL string, and by REQUEST_CODE_SET,
 * which marks a subset of codes when the class loads. fetchNewsShare is the one method that writes
 * to REQUEST_URLS, replacing its code's URL just before its request object is built.
 */
package com.torlelia.tuiguang.common;

import android.content.Context;

import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Central API client for communicating with all backend servers
 */
public class ServerApi {

    /**
     * Request codes handed to HttpCallbacks to pick the call. The values are distinct across every
     * group in this class, because REQUEST_URLS and REQUEST_CODE_SET are keyed by the bare number.
     * A new code must take a number not yet used here, for example 46 or 69, or it would share an
     * entry with an existing code.
     */
    public static final int CODE_BATCH_IDS = 100;
    public static final int CODE_CATEGORY_PAGE = 101;
    public static final int CODE_PAGE_LIST = 102;
    public static final int CODE_ADDRESS_DETAIL = 103;
    public static final int CODE_CHANGE_PAY_PWD = 58;
    public static final int CODE_SET_PAY_PWD = 59;
    public static final int CODE_PROFILE_UPDATE = 60;
    public static final int CODE_GAME_DETAIL = 61;
    public static final int CODE_VERIFY_MOBILE = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_LOGOUT = 64;
    public static final int CODE_CHANGE_LOGIN_PWD = 65;
    public static final int CODE_PAGED_TYPE = 66;
    public static final int CODE_OPEN_LOGIN = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_INVITE_LIST = 70;
    public static final int CODE_WITHDRAW = 71;
    public static final int CODE_PAGED_LIST_72 = 72;
    public static final int CODE_PAGED_LIST_73 = 73;
    public static final int CODE_TYPE_LIST = 74;
    public static final int CODE_KEYWORD_LIST = 75;
    public static final int CODE_DOWNLOAD_COUNT = 76;
    public static final int CODE_77 = 77;
    public static final int CODE_REGISTER_FULL = 78;
    public static final int CODE_LOGOUT_USER = 79;
    public static final int CODE_OBJECT_LIST = 80;

    /**
     * Ends with a slash, so a relative path can be appended to it without adding a separator.
     */
    public static final String API_BASE_URL = "http://api.gfan.com/";

    public static final int CODE_ORDERED_PAGE = 111;
    public static final int CODE_KEYWORD_PAGE = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_DETAIL_116 = 116;
    public static final int CODE_PAGED_117 = 117;
    public static final int CODE_DETAIL_118 = 118;
    public static final int CODE_DETAIL_119 = 119;
    public static final int CODE_PAGED_120 = 120;
    public static final int CODE_DETAIL_121 = 121;
    public static final int CODE_ORDERED_PAGE_122 = 122;
    public static final int CODE_PAGED_123 = 123;
    public static final int CODE_DEVICE_ACTIVATE = 124;
    public static final int CODE_CHANGE_PAY_NEW = 125;
    public static final int CODE_LOGIN_PASSWORD = 126;
    public static final int CODE_RESET_WITH_VERIFY = 127;
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;
    public static final int CODE_131 = 131;
    public static final int CODE_PAGED_132 = 132;
    public static final int CODE_133 = 133;
    public static final int CODE_TYPE_134 = 134;
    public static final int CODE_TYPE_135 = 135;
    public static final int CODE_PAGED_136 = 136;
    public static final int CODE_81 = 81;
    public static final int CODE_SEND_FIND_PWD_SMS = 82;
    public static final int CODE_CHECK_ANSWER = 83;
    public static final int CODE_RESET_BY_TOKEN = 84;
    public static final int CODE_85 = 85;
    public static final int CODE_GAME_TYPED_LIST = 86;
    public static final int CODE_VERIFY_PAY_PWD = 87;
    public static final int CODE_UPLOAD_PHOTO = 88;
    public static final int CODE_89 = 89;
    public static final int CODE_PAGED_LIST_90 = 90;
    public static final int CODE_91 = 91;
    public static final int CODE_PAGED_LIST_92 = 92;
    public static final int CODE_93 = 93;
    public static final int CODE_GAME_PACKS = 94;
    public static final int CODE_PAGED_LIST_95 = 95;
    public static final int CODE_PACK_DETAIL = 96;
    public static final int CODE_PACK_DOWNLOAD = 97;
    public static final int CODE_TYPED_PAGE_98 = 98;
    public static final int CODE_PAGED_LIST_99 = 99;
    public static final int CODE_ID_TYPE_PAGE = 104;
    public static final int CODE_GAME_LIST_105 = 105;
    public static final int CODE_GAME_PAGE_106 = 106;
    public static final int CODE_SHORT_URL = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_GAME_PAGE_109 = 109;
    public static final int CODE_GAME_ID_110 = 110;

    /**
     * Spelled out in full rather than built from API_BASE_URL, so editing that base constant
     * leaves this one unchanged.
     */
    public static final String MARKET_API_URL = "http://api.gfan.com/market/api/";

    public static final int CODE_MERCHANT_ORDER = 137;
    public static final int CODE_NEWS_SHARE = 138;
    public static final int CODE_AID_DETAIL = 139;
    public static final int CODE_PAGED_ORDERED_140 = 140;
    public static final int CODE_PRODUCT_PAGE = 141;
    public static final int CODE_ID_PAGE_142 = 142;
    public static final int CODE_LOTTERY_DETAIL = 143;
    public static final int CODE_ADDRESS_LIST = 144;
    public static final int CODE_PAGED_ORDERED_145 = 145;
    public static final int CODE_PAGED_146 = 146;
    public static final int CODE_LOTTERY_147 = 147;
    public static final int CODE_148 = 148;
    public static final int CODE_ID_149 = 149;
    public static final int CODE_PRODUCT_DETAIL = 150;
    public static final int CODE_151 = 151;
    public static final int CODE_ADD_ADDRESS = 152;
    public static final int CODE_AD_CLICK = 153;
    public static final int CODE_UPDATE_ADDRESS = 154;
    public static final int CODE_LOTTERY_155 = 155;
    public static final int CODE_PAY_PRICE = 156;
    public static final int CODE_ORDER_SUBMIT = 157;
    public static final int CODE_158 = 158;
    public static final int CODE_159 = 159;
    public static final int CODE_160 = 160;
    public static final int CODE_ID_161 = 161;

    /**
     * Like the other bases, ends with a slash; APPSERVER_URL below is derived from this value.
     */
    public static final String USER_SERVER_BASE_URL = "http://us.backend.example:8080/";
    public static final String BUSINESS_BASE_URL = "http://business.backend.example/";

    /**
     * Built by concatenating two constant strings, so it is itself a compile-time constant and
     * follows any change to USER_SERVER_BASE_URL; the result also ends in a slash.
     */
    public static final String APPSERVER_URL = USER_SERVER_BASE_URL + "appserver/";
    /**
     * Codes of the lower-numbered group run from 2 to 57 with gaps; fetchBatchStatus sends its
     * request under CODE_CHANGE_PHONE from this group.
     */
    public static final int CODE_GAME_COMMENTS = 2;
    public static final int CODE_SUBMIT_COMMENT = 3;
    public static final int CODE_APP_UPDATE = 28;
    public static final int CODE_STARTUP_CONFIG = 33;
    public static final int CODE_CATEGORIES = 40;
    public static final int CODE_BALANCE = 41;
    public static final int CODE_CATEGORY_GAMES = 42;
    public static final int CODE_GAME_TYPE_LIST = 43;
    public static final int CODE_GAME_PAGE = 44;
    public static final int CODE_SEARCH_KEYWORD = 45;
    public static final int CODE_MESSAGE_READ = 47;
    public static final int CODE_SEND_SMS = 48;
    public static final int CODE_REGISTER_SMS = 49;
    public static final int CODE_LOGIN = 50;
    public static final int CODE_SET_PASSWORD = 51;
    public static final int CODE_RESET_PASSWORD = 52;
    public static final int CODE_INVITE_INFO = 53;
    public static final int CODE_CHANGE_PHONE = 54;
    public static final int CODE_REGISTER = 55;
    public static final int CODE_LOGIN_USERNAME = 56;
    public static final int CODE_SOCIAL_LOGIN = 57;

    /**
     * Maps a request code to its URL string. fetchNewsShare overwrites the entry for
     * CODE_NEWS_SHARE on each call, so this is shared mutable state and the URL held for that code
     * is whatever the latest call stored.
     */
    static final Map<Integer, String> REQUEST_URLS = new ApiUrlTable();
    /**
     * Public and mutable, so any class can add or remove codes at run time. Lookups use the
     * Integer value of a code, for example REQUEST_CODE_SET.contains(CODE_WITHDRAW). The static
     * block below fills it once when the class is initialized.
     */
    public static final HashSet<Integer> REQUEST_CODE_SET = new HashSet<Integer>();

    static {
        // Sixty distinct codes go in; a HashSet keeps one copy of each value, so listing a code
        // twice would not change the set. The additions draw from every group, from
        // CODE_SUBMIT_COMMENT (3) up to CODE_ID_161 (161), while codes such as CODE_LOGIN (50) or
        // CODE_STARTUP_CONFIG (33) stay out.
        REQUEST_CODE_SET.add(CODE_GAME_TYPE_LIST);
        REQUEST_CODE_SET.add(CODE_SUBMIT_COMMENT);
        REQUEST_CODE_SET.add(CODE_GAME_DETAIL);
        REQUEST_CODE_SET.add(CODE_PROFILE_UPDATE);
        REQUEST_CODE_SET.add(CODE_SET_PAY_PWD);
        REQUEST_CODE_SET.add(CODE_PAGE_LIST);
        REQUEST_CODE_SET.add(CODE_PAGED_TYPE);
        REQUEST_CODE_SET.add(CODE_68);
        REQUEST_CODE_SET.add(CODE_WITHDRAW);
        REQUEST_CODE_SET.add(CODE_INVITE_LIST);
        REQUEST_CODE_SET.add(CODE_PAGED_LIST_72);
        REQUEST_CODE_SET.add(CODE_PAGED_LIST_73);
        REQUEST_CODE_SET.add(CODE_LOGOUT_USER);
        REQUEST_CODE_SET.add(CODE_81);
        REQUEST_CODE_SET.add(CODE_OBJECT_LIST);
        REQUEST_CODE_SET.add(CODE_85);
        REQUEST_CODE_SET.add(CODE_GAME_TYPED_LIST);
        REQUEST_CODE_SET.add(CODE_VERIFY_PAY_PWD);
        REQUEST_CODE_SET.add(CODE_UPLOAD_PHOTO);
        REQUEST_CODE_SET.add(CODE_89);
        REQUEST_CODE_SET.add(CODE_PAGED_LIST_90);
        REQUEST_CODE_SET.add(CODE_91);
        REQUEST_CODE_SET.add(CODE_PAGED_LIST_92);
        REQUEST_CODE_SET.add(CODE_93);
        REQUEST_CODE_SET.add(CODE_PACK_DETAIL);
        REQUEST_CODE_SET.add(CODE_PACK_DOWNLOAD);
        REQUEST_CODE_SET.add(CODE_TYPED_PAGE_98);
        REQUEST_CODE_SET.add(CODE_ID_TYPE_PAGE);
        REQUEST_CODE_SET.add(CODE_GAME_PAGE_106);
        REQUEST_CODE_SET.add(CODE_GAME_PAGE_109);
        REQUEST_CODE_SET.add(CODE_114);
        REQUEST_CODE_SET.add(CODE_115);
        REQUEST_CODE_SET.add(CODE_DETAIL_116);
        REQUEST_CODE_SET.add(CODE_PAGED_117);
        REQUEST_CODE_SET.add(CODE_DETAIL_118);
        REQUEST_CODE_SET.add(CODE_DETAIL_119);
        REQUEST_CODE_SET.add(CODE_PAGED_120);
        REQUEST_CODE_SET.add(CODE_DETAIL_121);
        REQUEST_CODE_SET.add(CODE_PAGED_123);
        REQUEST_CODE_SET.add(CODE_CHANGE_PAY_NEW);
        REQUEST_CODE_SET.add(CODE_129);
        REQUEST_CODE_SET.add(CODE_130);
        REQUEST_CODE_SET.add(CODE_PAGED_136);
        REQUEST_CODE_SET.add(CODE_MERCHANT_ORDER);
        REQUEST_CODE_SET.add(CODE_AID_DETAIL);
        REQUEST_CODE_SET.add(CODE_ADDRESS_LIST);
        REQUEST_CODE_SET.add(CODE_PAGED_ORDERED_145);
        REQUEST_CODE_SET.add(CODE_PAGED_146);
        REQUEST_CODE_SET.add(CODE_LOTTERY_147);
        REQUEST_CODE_SET.add(CODE_151);
        REQUEST_CODE_SET.add(CODE_ADD_ADDRESS);
        REQUEST_CODE_SET.add(CODE_AD_CLICK);
        REQUEST_CODE_SET.add(CODE_UPDATE_ADDRESS);
        REQUEST_CODE_SET.add(CODE_LOTTERY_155);
        REQUEST_CODE_SET.add(CODE_PAY_PRICE);
        REQUEST_CODE_SET.add(CODE_ORDER_SUBMIT);
        REQUEST_CODE_SET.add(CODE_158);
        REQUEST_CODE_SET.add(CODE_159);
        REQUEST_CODE_SET.add(CODE_160);
        REQUEST_CODE_SET.add(CODE_ID_161);
    }

    /**
     * Takes no parameters, so null goes to HttpCallbacks in place of a map; every parameterless
     * method below follows the same pattern and differs only in the code.
     */
    public static void fetchStartupConfig(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_STARTUP_CONFIG, callback, null).execute();
    }

    /**
     * The argument order (gameId, then pageIndex) and the order of the put calls do not affect the
     * map, which keeps no insertion order and holds the same two entries either way.
     */
    public static void fetchGameComments(Context context, HttpCallback callback, int gameId, int pageIndex) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("gameId", Integer.valueOf(gameId));
        new HttpCallbacks(context, CODE_GAME_COMMENTS, callback, hashMap).execute();
    }

    /**
     * No range check is made on star, and content is neither trimmed nor checked; a null content
     * becomes a null value under "content", which HashMap accepts. CODE_SUBMIT_COMMENT is one of
     * the codes in REQUEST_CODE_SET.
     */
    public static void submitGameComment(Context context, HttpCallback callback, int gameId, int star,
                                         String content) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("gameId", Integer.valueOf(gameId));
        hashMap.put("star", Integer.valueOf(star));
        hashMap.put("content", content);
        new HttpCallbacks(context, CODE_SUBMIT_COMMENT, callback, hashMap).execute();
    }

    /**
     * The initial capacity of 3 is only a sizing hint; the map holds the single "gameId" entry.
     * CODE_GAME_DETAIL is in REQUEST_CODE_SET.
     */
    public static void fetchGameDetail(Context context, HttpCallback callback, int gameId) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("gameId", Integer.valueOf(gameId));
        new HttpCallbacks(context, CODE_GAME_DETAIL, callback, hashMap).execute();
    }

    /**
     * The three values are read from the object returned by ImageLoader.getInstance(context) at
     * the moment of the call, and go into the map as whatever types those getters return, with no
     * conversion here.
     */
    public static void fetchAppUpdateInfo(Context context, HttpCallback callback) {
        ImageLoader loader = ImageLoader.getInstance(context);
        HashMap hashMap = new HashMap(4);
        hashMap.put("package_name", loader.getPackageName());
        hashMap.put("version_code", loader.getVersionCode());
        hashMap.put("time", loader.getTime());
        new HttpCallbacks(context, CODE_APP_UPDATE, callback, hashMap).execute();
    }

    /**
     * Parameterless request under CODE_CATEGORIES (40).
     */
    public static void fetchCategories(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_CATEGORIES, callback, null).execute();
    }

    /**
     * Also parameterless, but sent under CODE_BALANCE (41) rather than CODE_CATEGORIES; the code
     * number is the only thing that sets it apart from fetchCategories.
     */
    public static void fetchCategoryList(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_BALANCE, callback, null).execute();
    }

    /**
     * Builds the same two keys as fetchCategoryGamesPaged; only the code differs
     * (CODE_CATEGORY_GAMES, 42, here and CODE_CATEGORY_PAGE, 101, there), so swapping one call for
     * the other changes which request is made, not the payload.
     */
    public static void fetchCategoryGames(Context context, HttpCallback callback, int categoryId, int pageIndex) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("categoryId", Integer.valueOf(categoryId));
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_CATEGORY_GAMES, callback, hashMap).execute();
    }

    public static void fetchCategoryGamesPaged(Context context, HttpCallback callback, int categoryId, int pageIndex) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("categoryId", Integer.valueOf(categoryId));
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_CATEGORY_PAGE, callback, hashMap).execute();
    }

    /**
     * Sent under CODE_GAME_TYPE_LIST (43), which is in REQUEST_CODE_SET. fetchPagedType and
     * fetchTypedPage98 build the same pageIndex/type pair and differ only in code.
     */
    public static void fetchTypedPage(Context context, HttpCallback callback, int pageIndex, String type) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("type", type);
        new HttpCallbacks(context, CODE_GAME_TYPE_LIST, callback, hashMap).execute();
    }

    /**
     * messageId is boxed to an Integer and type goes in as a String, possibly null.
     */
    public static void fetchMessageRead(Context context, HttpCallback callback, int messageId, String type) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("messageId", Integer.valueOf(messageId));
        hashMap.put("type", type);
        new HttpCallbacks(context, CODE_MESSAGE_READ, callback, hashMap).execute();
    }

    /**
     * Wraps each id in its own one-entry map, so the "list" value is a list of maps rather than of
     * numbers: an input of [5, 9] becomes [{id=5}, {id=9}]. A null input yields an empty "list",
     * which is still sent. The request goes out under CODE_CHANGE_PHONE (54).
     */
    public static void fetchBatchStatus(Context context, HttpCallback callback, List<Integer> list) {
        HashMap hashMap = new HashMap(1);
        List items = new ArrayList();
        // With a null input the loop is skipped and an empty ArrayList is sent, instead of a
        // NullPointerException from calling iterator().
        if (list != null) {
            Iterator it = list.iterator();

            while (it.hasNext()) {
                // A null element is not filtered out; it is cast and stored as {id=null}.
                Integer id = (Integer) it.next();
                HashMap item = new HashMap(1);
                item.put("id", id);
                items.add(item);
            }
        }
        // Put outside the null check, so the "list" key is present on every call, empty or not.
        hashMap.put("list", items);
        new HttpCallbacks(context, CODE_CHANGE_PHONE, callback, hashMap).execute();
    }

    /**
     * Only a page number goes with this request, under CODE_GAME_PAGE (44).
     */
    public static void fetchPagedGames(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_GAME_PAGE, callback, hashMap).execute();
    }

    /**
     * Same single "keyword" entry as searchKeyword, but sent under CODE_SEARCH_KEYWORD (45)
     * instead of CODE_KEYWORD_LIST (75). The keyword is neither trimmed nor encoded here.
     */
    public static void searchGames(Context context, HttpCallback callback, String keyword) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("keyword", keyword);
        new HttpCallbacks(context, CODE_SEARCH_KEYWORD, callback, hashMap).execute();
    }

    /**
     * Same "mobile" payload as sendFindPasswordSms; only the code (CODE_SEND_SMS, 48, against
     * CODE_SEND_FIND_PWD_SMS, 82) tells the two apart. No format check is made on mobile.
     */
    public static void sendSmsCode(Context context, HttpCallback callback, String mobile) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("mobile", mobile);
        new HttpCallbacks(context, CODE_SEND_SMS, callback, hashMap).execute();
    }

    /**
     * Sends mobile, password and the SMS code under "verify"; registerWithInvite builds the same
     * three entries plus inviteUserId under a different code.
     */
    public static void registerWithSms(Context context, HttpCallback callback, String mobile,
                                       String password, String verify) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("mobile", mobile);
        hashMap.put("password", password);
        hashMap.put("verify", verify);
        new HttpCallbacks(context, CODE_REGISTER_SMS, callback, hashMap).execute();
    }

    /**
     * Same mobile/password pair as loginWithPasswordAlt, which uses CODE_LOGIN_PASSWORD (126)
     * instead of CODE_LOGIN (50).
     */
    public static void loginWithPassword(Context context, HttpCallback callback, String mobile, String password) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("mobile", mobile);
        hashMap.put("password", password);
        new HttpCallbacks(context, CODE_LOGIN, callback, hashMap).execute();
    }

    /**
     * password and retypePassword are not compared here; both go out as given, the second under
     * the key "retypepwd". userId is boxed to an Integer.
     */
    public static void setPassword(Context context, HttpCallback callback, int userId, String password,
                                   String retypePassword) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("userId", Integer.valueOf(userId));
        hashMap.put("password", password);
        hashMap.put("retypepwd", retypePassword);
        new HttpCallbacks(context, CODE_SET_PASSWORD, callback, hashMap).execute();
    }

    /**
     * The new password is sent under "userpwd"; resetWithVerify carries the same three values but
     * names the password key "newpwd", so the two methods produce different maps for the same
     * inputs.
     */
    public static void resetPassword(Context context, HttpCallback callback, String mobile,
                                     String userPassword, String verify) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("mobile", mobile);
        hashMap.put("userpwd", userPassword);
        hashMap.put("verify", verify);
        new HttpCallbacks(context, CODE_RESET_PASSWORD, callback, hashMap).execute();
    }

    /**
     * The pay password goes in as given under "paypwd"; verifyPayPassword builds an identical map
     * under CODE_VERIFY_PAY_PWD.
     */
    public static void setPayPassword(Context context, HttpCallback callback, String payPassword) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("paypwd", payPassword);
        new HttpCallbacks(context, CODE_SET_PAY_PWD, callback, hashMap).execute();
    }

    /**
     * inviteUserId is a String here and is put even when null, unlike registerAccount, which drops
     * a null or zero inviter id before sending.
     */
    public static void registerWithInvite(Context context, HttpCallback callback, String mobile,
                                          String password, String verify, String inviteUserId) {
        HashMap hashMap = new HashMap(4);
        hashMap.put("mobile", mobile);
        hashMap.put("password", password);
        hashMap.put("verify", verify);
        hashMap.put("inviteUserId", inviteUserId);
        new HttpCallbacks(context, CODE_REGISTER, callback, hashMap).execute();
    }

    /**
     * Five string entries, each stored as given; any of them may be null, which the map accepts.
     * openLogin, by contrast, sends openId and type without mobile, verify or password.
     */
    public static void socialLogin(Context context, HttpCallback callback, String mobile, String openId,
                                   String type, String verify, String password) {
        HashMap hashMap = new HashMap(5);
        hashMap.put("mobile", mobile);
        hashMap.put("openId", openId);
        hashMap.put("type", type);
        hashMap.put("verify", verify);
        hashMap.put("password", password);
        new HttpCallbacks(context, CODE_SOCIAL_LOGIN, callback, hashMap).execute();
    }

    /**
     * Uses the key "username" where the other login methods use "mobile".
     */
    public static void loginWithUsername(Context context, HttpCallback callback, String username, String password) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("username", username);
        hashMap.put("password", password);
        new HttpCallbacks(context, CODE_LOGIN_USERNAME, callback, hashMap).execute();
    }

    /**
     * versionCode is always 0 here; the literal is autoboxed, so the entry is an Integer like the
     * boxed ids in other methods.
     */
    public static void fetchInviteInfo(Context context, HttpCallback callback) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("versionCode", 0);
        new HttpCallbacks(context, CODE_INVITE_INFO, callback, hashMap).execute();
    }

    /**
     * Unlike fetchBatchStatus, the list is stored as is, neither copied nor wrapped: [5, 9] goes
     * out as [5, 9], and a null list becomes a null "idList" value.
     */
    public static void fetchIdList(Context context, HttpCallback callback, List<Integer> list) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("idList", list);
        new HttpCallbacks(context, CODE_BATCH_IDS, callback, hashMap).execute();
    }

    /**
     * The old and new pay passwords go under "oldpaypwd" and "paypwd"; changePayNew sends a
     * similar pair under other keys ("oldpay", "newpwd") and another code.
     */
    public static void changePayPassword(Context context, HttpCallback callback, String oldPayPassword,
                                         String payPassword) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("oldpaypwd", oldPayPassword);
        hashMap.put("paypwd", payPassword);
        new HttpCallbacks(context, CODE_CHANGE_PAY_PWD, callback, hashMap).execute();
    }

    /**
     * Seven entries go into a map created with capacity 6; the capacity is only a hint and the map
     * grows as needed. nickname is stored under the literal key "nikename", so renaming the
     * parameter changes nothing in the map while editing the key would. The put order differs from
     * the parameter order, which is harmless because entries are keyed.
     */
    public static void updateProfile(Context context, HttpCallback callback, String alipay,
                                     String gender, String mobile, String name, String idCardNumber,
                                     String nickname, String qq) {
        HashMap hashMap = new HashMap(6);
        hashMap.put("alipay", alipay);
        hashMap.put("gender", gender);
        hashMap.put("name", name);
        hashMap.put("mobile", mobile);
        hashMap.put("idCardNumber", idCardNumber);
        hashMap.put("nikename", nickname);
        hashMap.put("qq", qq);
        new HttpCallbacks(context, CODE_PROFILE_UPDATE, callback, hashMap).execute();
    }

    /**
     * Pairs a mobile number with an SMS code under "verify"; CODE_VERIFY_MOBILE is not in
     * REQUEST_CODE_SET.
     */
    public static void verifyMobile(Context context, HttpCallback callback, String mobile, String verify) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("mobile", mobile);
        hashMap.put("verify", verify);
        new HttpCallbacks(context, CODE_VERIFY_MOBILE, callback, hashMap).execute();
    }

    /**
     * Sends only the page number; CODE_PAGE_LIST (102) is in REQUEST_CODE_SET.
     */
    public static void fetchPagedCategory(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGE_LIST, callback, hashMap).execute();
    }

    /**
     * Sends no parameters under CODE_ADDRESS_DETAIL (103).
     */
    public static void fetchUser103(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_ADDRESS_DETAIL, callback, null).execute();
    }

    /**
     * Parameterless; fetchUser79 is parameterless too but uses CODE_LOGOUT_USER (79), which,
     * unlike CODE_LOGOUT (64), is in REQUEST_CODE_SET.
     */
    public static void logout(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_LOGOUT, callback, null).execute();
    }

    /**
     * Argument order is mobile, old, retype, new: retypePassword comes third and userPassword
     * fourth, so callers must pass the confirmation before the new password. Nothing here checks
     * that the two match.
     */
    public static void changeLoginPassword(Context context, HttpCallback callback, String mobile,
                                           String oldPassword, String retypePassword, String userPassword) {
        HashMap hashMap = new HashMap(4);
        hashMap.put("mobile", mobile);
        hashMap.put("oldpwd", oldPassword);
        hashMap.put("retypepwd", retypePassword);
        hashMap.put("userpwd", userPassword);
        new HttpCallbacks(context, CODE_CHANGE_LOGIN_PWD, callback, hashMap).execute();
    }

    /**
     * Same pageIndex/type payload as fetchTypedPage, under CODE_PAGED_TYPE (66), which is in
     * REQUEST_CODE_SET.
     */
    public static void fetchPagedType(Context context, HttpCallback callback, int pageIndex, String type) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("type", type);
        new HttpCallbacks(context, CODE_PAGED_TYPE, callback, hashMap).execute();
    }

    /**
     * inviteUserId is a String and is put even if null; no mobile or password goes with this
     * request.
     */
    public static void openLogin(Context context, HttpCallback callback, String openId,
                                 String type, String inviteUserId) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("openId", openId);
        hashMap.put("type", type);
        hashMap.put("inviteUserId", inviteUserId);
        new HttpCallbacks(context, CODE_OPEN_LOGIN, callback, hashMap).execute();
    }

    /**
     * Parameterless; CODE_68 is in REQUEST_CODE_SET.
     */
    public static void fetchUser68(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_68, callback, null).execute();
    }

    /**
     * pageIndex is a String here, not an int, so it goes into the map as text: a caller passes
     * "1", and the entry is the String "1" rather than the Integer 1 that other paged methods
     * send.
     */
    public static void fetchInviteList(Context context, HttpCallback callback, String inviteCode,
                                       String pageIndex) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("inviteCode", inviteCode);
        hashMap.put("pageIndex", pageIndex);
        new HttpCallbacks(context, CODE_INVITE_LIST, callback, hashMap).execute();
    }

    /**
     * amount is a String and is neither parsed nor range-checked here; it travels with the pay
     * password under "paypwd", the same key setPayPassword uses.
     */
    public static void withdraw(Context context, HttpCallback callback, String amount, String payPassword) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("amount", amount);
        hashMap.put("paypwd", payPassword);
        new HttpCallbacks(context, CODE_WITHDRAW, callback, hashMap).execute();
    }

    /**
     * Same single "pageIndex" entry as every fetchPagedListNN method; the code alone decides which
     * list is requested.
     */
    public static void fetchPagedList72(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_LIST_72, callback, hashMap).execute();
    }

    public static void fetchPagedList73(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_LIST_73, callback, hashMap).execute();
    }

    /**
     * type is sent as a String; fetchByType134 and fetchByType135 send an int type, boxed to
     * Integer, under the same key.
     */
    public static void fetchTypeList(Context context, HttpCallback callback, String type) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("type", type);
        new HttpCallbacks(context, CODE_TYPE_LIST, callback, hashMap).execute();
    }

    public static void searchKeyword(Context context, HttpCallback callback, String keyword) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("keyword", keyword);
        new HttpCallbacks(context, CODE_KEYWORD_LIST, callback, hashMap).execute();
    }

    /**
     * Both values are boxed to Integer; downloadCount is passed through unchanged, with no check
     * against negative numbers.
     */
    public static void fetchDownloadCount(Context context, HttpCallback callback, int gameId, int downloadCount) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("gameId", Integer.valueOf(gameId));
        hashMap.put("downloadCount", Integer.valueOf(downloadCount));
        new HttpCallbacks(context, CODE_DOWNLOAD_COUNT, callback, hashMap).execute();
    }

    public static void fetchUser77(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_77, callback, null).execute();
    }

    /**
     * The inviter id is optional: it goes in only when non-null and non-zero. For example, null or
     * 0 leaves the "inviteUserId" key absent, while 42 sends inviteUserId=42. The other four
     * entries are always present, even when their values are null.
     */
    public static void registerAccount(Context context, HttpCallback callback, Integer inviteUserId, String mobile,
                                       boolean type, String verify, String imei) {
        HashMap hashMap = new HashMap(5);
        // The null test must come first, since calling intValue() on a null Integer would throw a
        // NullPointerException; && stops before that call.
        if (inviteUserId != null && inviteUserId.intValue() != 0) {
            hashMap.put("inviteUserId", inviteUserId);
        }

        hashMap.put("mobile", mobile);
        // The boolean is autoboxed, so the entry is a Boolean, not a String or a number.
        hashMap.put("type", type);
        hashMap.put("verify", verify);
        hashMap.put("imei", imei);
        new HttpCallbacks(context, CODE_REGISTER_FULL, callback, hashMap).execute();
    }

    public static void fetchUser79(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_LOGOUT_USER, callback, null).execute();
    }

    /**
     * data goes in under "list" exactly as given, whatever its type; nothing here converts or
     * inspects it.
     */
    public static void submitList(Context context, HttpCallback callback, Object data) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("list", data);
        new HttpCallbacks(context, CODE_OBJECT_LIST, callback, hashMap).execute();
    }

    public static void fetchUser81(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_81, callback, null).execute();
    }

    public static void sendFindPasswordSms(Context context, HttpCallback callback, String mobile) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("mobile", mobile);
        new HttpCallbacks(context, CODE_SEND_FIND_PWD_SMS, callback, hashMap).execute();
    }

    /**
     * Sends a token with the answer; resetPasswordByToken takes a token too, and both depend on
     * the caller supplying it, since nothing here obtains or stores one.
     */
    public static void checkAnswer(Context context, HttpCallback callback, String token, String answer) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("token", token);
        hashMap.put("answer", answer);
        new HttpCallbacks(context, CODE_CHECK_ANSWER, callback, hashMap).execute();
    }

    /**
     * Carries the token with mobile and an SMS code under "verify"; no new password is part of
     * this map.
     */
    public static void resetPasswordByToken(Context context, HttpCallback callback, String token,
                                            String mobile, String verify) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("token", token);
        hashMap.put("mobile", mobile);
        hashMap.put("verify", verify);
        new HttpCallbacks(context, CODE_RESET_BY_TOKEN, callback, hashMap).execute();
    }

    public static void fetchUser85(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_85, callback, null).execute();
    }

    /**
     * gameId is boxed to Integer; type is a String and may be null.
     */
    public static void fetchGameTypedList(Context context, HttpCallback callback, int gameId, String type) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("gameId", Integer.valueOf(gameId));
        hashMap.put("type", type);
        new HttpCallbacks(context, CODE_GAME_TYPED_LIST, callback, hashMap).execute();
    }

    /**
     * Identical payload to setPayPassword; only CODE_VERIFY_PAY_PWD (87) differs.
     */
    public static void verifyPayPassword(Context context, HttpCallback callback, String payPassword) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("paypwd", payPassword);
        new HttpCallbacks(context, CODE_VERIFY_PAY_PWD, callback, hashMap).execute();
    }

    /**
     * The byte array goes into the map by reference under "photoFile"; it is neither copied nor
     * encoded here, and a null array becomes a null value.
     */
    public static void uploadPhoto(Context context, HttpCallback callback, byte[] bytes) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("photoFile", bytes);
        new HttpCallbacks(context, CODE_UPLOAD_PHOTO, callback, hashMap).execute();
    }

    public static void fetchUser89(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_89, callback, null).execute();
    }

    public static void fetchPagedList90(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_LIST_90, callback, hashMap).execute();
    }

    public static void fetchUser91(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_91, callback, null).execute();
    }

    public static void fetchPagedList92(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_LIST_92, callback, hashMap).execute();
    }

    public static void fetchUser93(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_93, callback, null).execute();
    }

    /**
     * Sends only the game id; CODE_GAME_PACKS (94) is not in REQUEST_CODE_SET, while the codes of
     * fetchPackDetail and downloadPack are.
     */
    public static void fetchGamePacks(Context context, HttpCallback callback, int gameId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("gameId", Integer.valueOf(gameId));
        new HttpCallbacks(context, CODE_GAME_PACKS, callback, hashMap).execute();
    }

    public static void fetchPagedList95(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_LIST_95, callback, hashMap).execute();
    }

    /**
     * Same single "packId" entry as downloadPack; CODE_PACK_DETAIL (96) rather than
     * CODE_PACK_DOWNLOAD (97) selects this request.
     */
    public static void fetchPackDetail(Context context, HttpCallback callback, int packId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("packId", Integer.valueOf(packId));
        new HttpCallbacks(context, CODE_PACK_DETAIL, callback, hashMap).execute();
    }

    public static void downloadPack(Context context, HttpCallback callback, int packId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("packId", Integer.valueOf(packId));
        new HttpCallbacks(context, CODE_PACK_DOWNLOAD, callback, hashMap).execute();
    }

    public static void fetchTypedPage98(Context context, HttpCallback callback, int pageIndex, String type) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("type", type);
        new HttpCallbacks(context, CODE_TYPED_PAGE_98, callback, hashMap).execute();
    }

    public static void fetchPagedList99(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_LIST_99, callback, hashMap).execute();
    }

    /**
     * Three entries, with pageIndex and id boxed to Integer; the parameter order puts pageIndex
     * before id, and both are ints, so swapped arguments still compile.
     */
    public static void fetchIdTypePage(Context context, HttpCallback callback, int pageIndex, int id, String type) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("id", Integer.valueOf(id));
        hashMap.put("type", type);
        new HttpCallbacks(context, CODE_ID_TYPE_PAGE, callback, hashMap).execute();
    }

    public static void fetchGameList105(Context context, HttpCallback callback, int gameId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("gameId", Integer.valueOf(gameId));
        new HttpCallbacks(context, CODE_GAME_LIST_105, callback, hashMap).execute();
    }

    /**
     * Parameters are (pageIndex, gameId), as in fetchGamePage109; the two build the same payload
     * and differ only by code, 106 against 109. Both arguments are ints, so the compiler will not
     * catch them being swapped.
     */
    public static void fetchGamePage106(Context context, HttpCallback callback, int pageIndex, int gameId) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("gameId", Integer.valueOf(gameId));
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_GAME_PAGE_106, callback, hashMap).execute();
    }

    /**
     * The long URL goes under "long_url" with an underscore, and action is passed through as
     * given; no encoding happens here.
     */
    public static void shortenUrl(Context context, HttpCallback callback, String action, String longUrl) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("action", action);
        hashMap.put("long_url", longUrl);
        new HttpCallbacks(context, CODE_SHORT_URL, callback, hashMap).execute();
    }

    public static void fetchUser108(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_108, callback, null).execute();
    }

    public static void fetchGamePage109(Context context, HttpCallback callback, int pageIndex, int gameId) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("gameId", Integer.valueOf(gameId));
        new HttpCallbacks(context, CODE_GAME_PAGE_109, callback, hashMap).execute();
    }

    /**
     * Sends only the boxed game id under CODE_GAME_ID_110.
     */
    public static void fetchGameId110(Context context, HttpCallback callback, int gameId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("gameId", Integer.valueOf(gameId));
        new HttpCallbacks(context, CODE_GAME_ID_110, callback, hashMap).execute();
    }

    /**
     * Parameters are (pageIndex, orderBy) here but (orderBy, pageIndex) in fetchOrderedPage122;
     * since one is an int and the other a String, swapped arguments fail to compile rather than
     * send wrong values.
     */
    public static void fetchOrderedPage(Context context, HttpCallback callback, int pageIndex, String orderBy) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("orderBy", orderBy);
        new HttpCallbacks(context, CODE_ORDERED_PAGE, callback, hashMap).execute();
    }

    /**
     * Pairs a keyword with a page number, unlike searchGames and searchKeyword, which send the
     * keyword alone.
     */
    public static void fetchKeywordPage(Context context, HttpCallback callback, int pageIndex, String keyword) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("keyword", keyword);
        new HttpCallbacks(context, CODE_KEYWORD_PAGE, callback, hashMap).execute();
    }

    /**
     * fetchUser113 through fetchUser115 send no parameters; of their codes only 114 and 115 are in
     * REQUEST_CODE_SET.
     */
    public static void fetchUser113(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_113, callback, null).execute();
    }

    public static void fetchUser114(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_114, callback, null).execute();
    }

    public static void fetchUser115(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_115, callback, null).execute();
    }

    /**
     * fetchDetail116, 118, 119 and 121 build the same single boxed "id" entry and differ only in
     * code; all four codes are in REQUEST_CODE_SET.
     */
    public static void fetchDetail116(Context context, HttpCallback callback, int id) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("id", Integer.valueOf(id));
        new HttpCallbacks(context, CODE_DETAIL_116, callback, hashMap).execute();
    }

    public static void fetchPagedList117(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_117, callback, hashMap).execute();
    }

    public static void fetchDetail118(Context context, HttpCallback callback, int id) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("id", Integer.valueOf(id));
        new HttpCallbacks(context, CODE_DETAIL_118, callback, hashMap).execute();
    }

    public static void fetchDetail119(Context context, HttpCallback callback, int id) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("id", Integer.valueOf(id));
        new HttpCallbacks(context, CODE_DETAIL_119, callback, hashMap).execute();
    }

    public static void fetchPagedList120(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_120, callback, hashMap).execute();
    }

    public static void fetchDetail121(Context context, HttpCallback callback, int id) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("id", Integer.valueOf(id));
        new HttpCallbacks(context, CODE_DETAIL_121, callback, hashMap).execute();
    }

    /**
     * Same two entries as fetchOrderedPage with the parameters in the opposite order; only the
     * code differs in the resulting request.
     */
    public static void fetchOrderedPage122(Context context, HttpCallback callback, String orderBy, int pageIndex) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("orderBy", orderBy);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_ORDERED_PAGE_122, callback, hashMap).execute();
    }

    public static void fetchPagedList123(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_123, callback, hashMap).execute();
    }

    /**
     * imei and firstUser both go in as Strings; firstUser is not a boolean, so the caller decides
     * its text form.
     */
    public static void activateDevice(Context context, HttpCallback callback, String imei, String firstUser) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("imei", imei);
        hashMap.put("firstUser", firstUser);
        new HttpCallbacks(context, CODE_DEVICE_ACTIVATE, callback, hashMap).execute();
    }

    /**
     * Payload identical to loginWithPassword; only CODE_LOGIN_PASSWORD (126) differs.
     */
    public static void loginWithPasswordAlt(Context context, HttpCallback callback, String mobile, String password) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("mobile", mobile);
        hashMap.put("password", password);
        new HttpCallbacks(context, CODE_LOGIN_PASSWORD, callback, hashMap).execute();
    }

    /**
     * The keys here are "oldpay" and "newpwd", not the "oldpaypwd"/"paypwd" pair of
     * changePayPassword; CODE_CHANGE_PAY_NEW is in REQUEST_CODE_SET.
     */
    public static void changePayNew(Context context, HttpCallback callback, String oldPay, String newPassword) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("oldpay", oldPay);
        hashMap.put("newpwd", newPassword);
        new HttpCallbacks(context, CODE_CHANGE_PAY_NEW, callback, hashMap).execute();
    }

    /**
     * The new password travels under "newpwd" with the mobile and an SMS code under "verify".
     */
    public static void resetWithVerify(Context context, HttpCallback callback, String mobile,
                                       String newPassword, String verify) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("mobile", mobile);
        hashMap.put("newpwd", newPassword);
        hashMap.put("verify", verify);
        new HttpCallbacks(context, CODE_RESET_WITH_VERIFY, callback, hashMap).execute();
    }

    /**
     * fetchUser128 through fetchUser131 and fetchUser133 are parameterless; among these codes only
     * 129 and 130 are in REQUEST_CODE_SET.
     */
    public static void fetchUser128(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_128, callback, null).execute();
    }

    public static void fetchUser129(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_129, callback, null).execute();
    }

    public static void fetchUser130(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_130, callback, null).execute();
    }

    public static void fetchUser131(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_131, callback, null).execute();
    }

    public static void fetchPagedList132(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_132, callback, hashMap).execute();
    }

    public static void fetchUser133(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_133, callback, null).execute();
    }

    /**
     * type is an int boxed to Integer, unlike the String "type" entries elsewhere; fetchByType135
     * is identical apart from CODE_TYPE_135.
     */
    public static void fetchByType134(Context context, HttpCallback callback, int type) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("type", Integer.valueOf(type));
        new HttpCallbacks(context, CODE_TYPE_134, callback, hashMap).execute();
    }

    public static void fetchByType135(Context context, HttpCallback callback, int type) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("type", Integer.valueOf(type));
        new HttpCallbacks(context, CODE_TYPE_135, callback, hashMap).execute();
    }

    public static void fetchPagedList136(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_136, callback, hashMap).execute();
    }

    /**
     * The merchant order id is a String passed as given, under "merchOrderId".
     */
    public static void fetchMerchantOrder(Context context, HttpCallback callback, String merchOrderId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("merchOrderId", merchOrderId);
        new HttpCallbacks(context, CODE_MERCHANT_ORDER, callback, hashMap).execute();
    }

    /**
     * Column and page travel in the URL, not in a map: the URL built by newsUrl is stored in
     * REQUEST_URLS under CODE_NEWS_SHARE, and HttpCallbacks then gets null parameters. Each call
     * replaces the stored URL, so the entry always holds the latest column and page.
     */
    public static void fetchNewsShare(Context context, HttpCallback callback, String column, int page) {
        // Stored before the HttpCallbacks is created, so the entry for CODE_NEWS_SHARE already
        // holds this column and page when the request object is built.
        REQUEST_URLS.put(CODE_NEWS_SHARE, newsUrl(column, page));
        new HttpCallbacks(context, CODE_NEWS_SHARE, callback, null).execute();
    }

    /** The news list (资讯) of a column, page by page; InformationFragment reads it with xUtils. */
    public static String newsUrl(String column, int page) {
        // Plain concatenation with no URL encoding, so column must already be fit for a query
        // string. page is written in decimal, so page 2 puts page=2 in the query, and the fixed
        // limit asks for ten items per page.
        return "http://business.backend.example/getdata.php?caller=fanlibao_news_share&lanmu=" + column + "&limit=10&page=" + page + "&token=YOUR_API_TOKEN";
    }

    /**
     * The aid is a String passed through as given.
     */
    public static void fetchAidDetail(Context context, HttpCallback callback, String aid) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("aid", aid);
        new HttpCallbacks(context, CODE_AID_DETAIL, callback, hashMap).execute();
    }

    /**
     * Parameters are (pageIndex, orderBy), the reverse of fetchPagedOrdered145; mixed int and
     * String types keep a swap from compiling.
     */
    public static void fetchPagedOrdered140(Context context, HttpCallback callback, int pageIndex, String orderBy) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("orderBy", orderBy);
        new HttpCallbacks(context, CODE_PAGED_ORDERED_140, callback, hashMap).execute();
    }

    /**
     * productId is a String here, as in fetchProductDetail, while pageIndex is boxed to Integer.
     */
    public static void fetchProductPage(Context context, HttpCallback callback, int pageIndex, String productId) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("productId", productId);
        new HttpCallbacks(context, CODE_PRODUCT_PAGE, callback, hashMap).execute();
    }

    /**
     * Both pageIndex and id are ints, so their order must be matched by hand.
     */
    public static void fetchIdPage142(Context context, HttpCallback callback, int pageIndex, int id) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("id", Integer.valueOf(id));
        new HttpCallbacks(context, CODE_ID_PAGE_142, callback, hashMap).execute();
    }

    /**
     * lotteryId is a String here but an int in fetchLottery147 and fetchLottery155, where it is
     * boxed to Integer; the same key therefore carries different value types depending on the
     * method.
     */
    public static void fetchLotteryDetail(Context context, HttpCallback callback, String lotteryId) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("lotteryId", lotteryId);
        new HttpCallbacks(context, CODE_LOTTERY_DETAIL, callback, hashMap).execute();
    }

    /**
     * Each element is a map from string to string; the list is stored by reference under "list",
     * without copying.
     */
    public static void fetchAddressList(Context context, HttpCallback callback, List<HashMap<String, String>> list) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("list", list);
        new HttpCallbacks(context, CODE_ADDRESS_LIST, callback, hashMap).execute();
    }

    public static void fetchPagedOrdered145(Context context, HttpCallback callback, String orderBy, int pageIndex) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("orderBy", orderBy);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_ORDERED_145, callback, hashMap).execute();
    }

    public static void fetchPagedList146(Context context, HttpCallback callback, int pageIndex) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        new HttpCallbacks(context, CODE_PAGED_146, callback, hashMap).execute();
    }

    /**
     * Sends the boxed id under CODE_ID_149, which, unlike CODE_ID_161, is not in REQUEST_CODE_SET.
     */
    public static void fetchId149(Context context, HttpCallback callback, int id) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("id", Integer.valueOf(id));
        new HttpCallbacks(context, CODE_ID_149, callback, hashMap).execute();
    }

    public static void fetchUser148(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_148, callback, null).execute();
    }

    public static void fetchLottery147(Context context, HttpCallback callback, int lotteryId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("lotteryId", Integer.valueOf(lotteryId));
        new HttpCallbacks(context, CODE_LOTTERY_147, callback, hashMap).execute();
    }

    public static void fetchProductDetail(Context context, HttpCallback callback, String productId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("productId", productId);
        new HttpCallbacks(context, CODE_PRODUCT_DETAIL, callback, hashMap).execute();
    }

    public static void fetchUser151(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_151, callback, null).execute();
    }

    /**
     * used is autoboxed to Boolean; the other five values are Strings put as given.
     */
    public static void addAddress(Context context, HttpCallback callback, String address, String city,
                                  String cityCode, String mobile, String name, boolean used) {
        HashMap hashMap = new HashMap(6);
        hashMap.put("address", address);
        hashMap.put("city", city);
        hashMap.put("cityCode", cityCode);
        hashMap.put("mobile", mobile);
        hashMap.put("name", name);
        hashMap.put("used", used);
        new HttpCallbacks(context, CODE_ADD_ADDRESS, callback, hashMap).execute();
    }

    /**
     * Same six entries as addAddress plus "id", a String naming the address to change.
     */
    public static void updateAddress(Context context, HttpCallback callback, String id, String address,
                                     String city, String cityCode, String mobile, String name, boolean used) {
        HashMap hashMap = new HashMap(6);
        hashMap.put("id", id);
        hashMap.put("address", address);
        hashMap.put("city", city);
        hashMap.put("cityCode", cityCode);
        hashMap.put("mobile", mobile);
        hashMap.put("name", name);
        hashMap.put("used", used);
        new HttpCallbacks(context, CODE_UPDATE_ADDRESS, callback, hashMap).execute();
    }

    /**
     * The ad id is a String sent as given under "adId".
     */
    public static void adClick(Context context, HttpCallback callback, String adId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("adId", adId);
        new HttpCallbacks(context, CODE_AD_CLICK, callback, hashMap).execute();
    }

    public static void fetchLottery155(Context context, HttpCallback callback, int lotteryId) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("lotteryId", Integer.valueOf(lotteryId));
        new HttpCallbacks(context, CODE_LOTTERY_155, callback, hashMap).execute();
    }

    /**
     * price is boxed to Double and payType to Integer; no rounding or range check happens here.
     */
    public static void payPrice(Context context, HttpCallback callback, double price, int payType) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("price", Double.valueOf(price));
        hashMap.put("payType", Integer.valueOf(payType));
        new HttpCallbacks(context, CODE_PAY_PRICE, callback, hashMap).execute();
    }

    /**
     * The list is stored by reference; balancePay and payType are autoboxed to Boolean and
     * Integer, the same result as the explicit valueOf calls elsewhere.
     */
    public static void submitOrder(Context context, HttpCallback callback, List<HashMap<String, String>> list,
                                   boolean balancePay, int payType) {
        HashMap hashMap = new HashMap(3);
        hashMap.put("list", list);
        hashMap.put("balancePay", balancePay);
        hashMap.put("payType", payType);
        new HttpCallbacks(context, CODE_ORDER_SUBMIT, callback, hashMap).execute();
    }

    /**
     * fetchUser158 through fetchUser160 are parameterless, and all three codes are in
     * REQUEST_CODE_SET.
     */
    public static void fetchUser158(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_158, callback, null).execute();
    }

    public static void fetchUser159(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_159, callback, null).execute();
    }

    public static void fetchUser160(Context context, HttpCallback callback) {
        new HttpCallbacks(context, CODE_160, callback, null).execute();
    }

    /**
     * Last of the single "id" requests; CODE_ID_161 is the highest code in this class.
     */
    public static void fetchId161(Context context, HttpCallback callback, int id) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("id", Integer.valueOf(id));
        new HttpCallbacks(context, CODE_ID_161, callback, hashMap).execute();
    }
}
