/*
 * Resolves the app's channel info and caches it as text in local prefs under
 * "channel_ApkApendContent". getChannelInfo tries these sources in order: that cache, the
 * key=value payload appended to the installed APK's ZIP comment, manifest meta-data encoded
 * through buildMetaChannelData, and, for non-market apps, a copy in the inner prefs.
 * parseChannelInfo turns cached text back into a ChannelInfo and accepts either JSON or the
 * key=value form.
 */
package com.garletor.bsjsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.garletor.bsjsdk.profile.SdkManager;

public final class ChannelHelper {
	private static final String TAG = ChannelHelper.class.getSimpleName();
	
	/**
	 * Encodes through ChannelInfo.toBytes as UTF-8 text; a null argument or any failure is caught
	 * and yields null, which getChannelInfo then caches as an empty string.
	 */
	public static String dataToString(ChannelInfo dataInfo) {
		String dataResult = null;
		try {
			dataResult = new String(dataInfo.toBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataResult;
	}
	
	public static ChannelInfo parseChannelInfo(String data) {
		ChannelInfo channelInfo = null;
		if (data != null && data.length() != 0) {
			// Text starting with '{' is tried as JSON first. The Gson builder class is loaded by
			// reflection, with its package chosen by SdkManager.getMarketApp(), and if loading or
			// parsing throws, control falls through to the key=value parser below.
			if (data.charAt(0) == '{') {
				try {
					Class<?> gsonBuilderClass = null;
					if (SdkManager.getMarketApp()) {
						gsonBuilderClass = Class.forName("com.google.gson.GsonBuilder");
					} else {
						gsonBuilderClass = Class.forName("com.garletor.gson.GsonBuilder");
					}
					Object gsonBuilder = gsonBuilderClass.newInstance();
					Object gson = gsonBuilderClass.getDeclaredMethod("create").invoke(gsonBuilder);
					channelInfo = (ChannelInfo) gson.getClass().getDeclaredMethod("fromJson", String.class, Class.class).invoke(gson, data, ChannelInfo.class);
					// Returns whatever fromJson produced, even null, without trying the key=value
					// form.
					return channelInfo;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				channelInfo = ChannelInfo.parse(data.getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return channelInfo;
	}

	/**
	 * Builds the same key=value bytes that an APK comment would carry, but from four manifest
	 * meta-data entries; an empty value or "0" leaves a field unset. A non-numeric id makes
	 * parseInt throw, and the catch then returns null for the whole block.
	 */
	private static byte[] buildMetaChannelData(final Context context) {
		byte[] channelData = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo != null && appInfo.metaData != null) {
				Bundle metaData = appInfo.metaData;
				ChannelInfo channelInfo = new ChannelInfo();

				Object objCid = metaData.get("TORLELIA_CHANNELID");
				String cid = objCid != null ? objCid.toString() : null;

				Object objMarketAppId = metaData.get("TORLELIA_INVITEUSERID");
				String marketAppId = objMarketAppId != null ? objMarketAppId
						.toString() : null;

				Object objNoBlancePaid = metaData.get("TORLELIA_NOBALANCEPAID");
				String noBlancePaid = (objNoBlancePaid != null ? objNoBlancePaid.toString() : null);

				Object objNoFirstCardPaid = metaData.get("TORLELIA_NOFIRSTCARDPAID");
				String noFirstCardPaid = (objNoFirstCardPaid != null ? objNoFirstCardPaid.toString() : null);

				if (cid != null && cid.length() > 0 && !cid.equals("0")) {
					channelInfo.setChannelId(Integer.parseInt(cid));
				}

				if (marketAppId != null && marketAppId.length() > 0 && !marketAppId.equals("0")) {
					channelInfo.setInviteUserId(Integer.parseInt(marketAppId));
				}

				// Any other value, e.g. "1" or "yes", sets the flag to true.
				if (noBlancePaid != null && noBlancePaid.length() > 0 && !noBlancePaid.equals("0")) {
					channelInfo.setNoBalancePaid(true);
				}

				if (noFirstCardPaid != null && noFirstCardPaid.length() > 0 && !noFirstCardPaid.equals("0")) {
					channelInfo.setNoSckPaid(true);
				}
				channelData = ChannelDataCodec.toBytes(channelInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelData;
	}

	public static ChannelInfo getChannelInfo(final Context context) {
		ChannelInfo channelInfo = null;
		try {
			Context thisContext = context.getApplicationContext();
			byte[] channelData = null;
			String old = SdkManager.getLocalPrefs().getString("channel_ApkApendContent", null);
			// A cached empty string marks an earlier lookup that found nothing, so null is
			// returned without reading the APK again; any other cached text is parsed and returned
			// as is.
			if (old != null) {
				Log.d(TAG,"old=" + old);
				if (old.length() == 0) {
					return null;
				} else {
					return parseChannelInfo(old);
				}
			} else {
				channelData = ZipCommentUtil
						.readZipComment(thisContext.getPackageManager()
								.getPackageInfo(thisContext.getPackageName(), 0).applicationInfo.sourceDir);
			}
			
			if (channelData != null && channelData.length != 0) {
				Log.d(TAG, "apk append ok");
			}

			// Manifest meta-data is only consulted when the APK comment gave nothing.
			if (channelData == null || channelData.length == 0) {
				channelData = buildMetaChannelData(thisContext);
				if (channelData != null && channelData.length > 0) {
					Log.d(TAG, "androidmanifest.xml ok");
				}
			}

			// Non-market apps fall back to the inner prefs copy and mirror it into local prefs, so
			// the next call is answered from the cache.
			if ((channelData == null || channelData.length == 0)
					&& !SdkManager.getMarketApp()) {
				String globalChannelPrefs = SdkManager.getInnerPrefs().getString("channel_ApkApendContent", null);
				if (globalChannelPrefs != null && globalChannelPrefs.length() > 0) {
					SdkManager.getLocalPrefs().putString("channel_ApkApendContent", globalChannelPrefs);
					return parseChannelInfo(globalChannelPrefs);
				}
			}

			// Caching "" here keeps later calls from repeating the lookup. Otherwise the bytes are
			// decoded and re-encoded, so the cache holds normalized key=value text; market apps
			// also write it to the inner prefs key that the non-market fallback above reads.
			if (channelData == null || channelData.length == 0) {
				SdkManager.getLocalPrefs().putString("channel_ApkApendContent", "");
			} else {
				channelInfo = ChannelDataCodec.fromBytes(channelData);
				String data = dataToString(channelInfo);
				if (data == null) {
					data = "";
				}
				Log.d(TAG, "channel data:" + data);
				SdkManager.getLocalPrefs().putString(
						"channel_ApkApendContent", data);
				
				if (SdkManager.getMarketApp()) {
					SdkManager.getInnerPrefs().putString(
							"channel_ApkApendContent", data);
					Log.d(TAG, "channel data write global:" + data);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return channelInfo;
	}

	/**
	 * Returns the invite user id from getChannelInfo's result, or 0 when there is no info or no
	 * id.
	 */
	public static int getChannelId(final Context context) {
	    	int reChannelId = 0;
		ChannelInfo channelInfo = getChannelInfo(context);
		reChannelId = (channelInfo == null || channelInfo.getInviteUserId() == null) ? 0 : channelInfo.getInviteUserId();

		return reChannelId;
	}
}
