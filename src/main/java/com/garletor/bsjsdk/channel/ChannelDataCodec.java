/*
 * Thin entry points for channel data: null-tolerant encoding, decoding through ChannelInfo.parse,
 * and reading an APK's ZIP comment payload, where a read failure or an empty payload yields null.
 */
package com.garletor.bsjsdk.channel;

public final class ChannelDataCodec {
	public static byte[] toBytes(ChannelInfo dataInfo) {
		if (dataInfo==null) {
			return null;
		}
		return dataInfo.toBytes();
	}

	public static ChannelInfo fromBytes(byte[] src) {
		return ChannelInfo.parse(src);
	}
	
	public static ChannelInfo readFromApk(String apkFileName) {
		ChannelInfo dataInfo = null;
		try {
			byte[] channelData = ZipCommentUtil.readZipComment(apkFileName);
			if (channelData != null && channelData.length != 0) {
				dataInfo = fromBytes(channelData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}
}
