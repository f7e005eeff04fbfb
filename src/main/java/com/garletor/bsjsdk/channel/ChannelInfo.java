/*
 * Holds a channel's invite user id, channel id and two payment opt-out flags, and converts them to
 * and from newline-separated key=value UTF-8 text. toBytes writes only set, non-zero ids and true
 * flags, and parse reads the same keys back. A round trip therefore keeps set values, while zero
 * ids and false flags come back as null.
 */
package com.garletor.bsjsdk.channel;

import java.io.Serializable;

public final class ChannelInfo implements Serializable {

	private static final String CHARSET = "UTF-8";
	private static final String LINE_SEPARATOR = "\n";
	private static final String KEY_VALUE_SEPARATOR = "=";
	private static final String KEY_INVITE_USER_ID = "i";
	private static final String KEY_CHANNEL_ID = "c";
	private static final String KEY_NO_SCK_PAID = "nosckpaid";
	private static final String KEY_NO_BALANCE_PAID = "nobalancepaid";

	/**
	 * 邀请用户的id
	 */
	private Integer inviteUserId;

	/**
	 * Null when unset; toBytes also treats 0 as unset and omits it.
	 */
	private Integer channelId;

	/**
	 * 消费时不使用账户余额支付
	 */
	private Boolean noBalancePaid;

	/**
	 * 消费时不使用首充卡支付
	 */
	private Boolean noSckPaid;

	/**
	 * 获取消费时不使用账户余额支付
	 * 
	 * @return 返回当前是否使用
	 */
	public Boolean getNoBalancePaid() {
		return noBalancePaid;
	}

	/**
	 * 设置消费时不使用账户余额支付
	 * 
	 * @param value
	 *            设置是否使用 true为不使用 false为使用
	 */
	public void setNoBalancePaid(Boolean value) {
		this.noBalancePaid = value;
	}

	/**
	 * 获取消费时不使用首充卡支付
	 * 
	 * @return 返回当前是否使用
	 */
	public Boolean getNoSckPaid() {
		return noSckPaid;
	}

	/**
	 * 设置消费时不使用首充卡支付
	 * 
	 * @param value
	 *            设置是否使用 true为不使用 false为使用
	 */
	public void setNoSckPaid(Boolean value) {
		this.noSckPaid = value;
	}

	/**
	 * 获取邀请用户的Id
	 * 
	 * @return 返回邀请用户Id
	 */
	public Integer getInviteUserId() {
		return inviteUserId;
	}

	/**
	 * 设置邀请用户的Id
	 * 
	 * @param value
	 *            用于设置邀请用户的Id
	 */
	public void setInviteUserId(final Integer value) {
		this.inviteUserId = value;
	}

	/**
	 * 获取渠道Id
	 * 
	 * @return 渠道Id
	 */
	public Integer getChannelId() {
		return channelId;
	}

	/**
	 * 设置渠道id
	 * 
	 * @param value
	 *            渠道id
	 */
	public void setChannelId(final Integer value) {
		channelId = value;
	}

	/**
	 * Returns null for null or empty input, and also when no line has both a non-empty name and a
	 * non-empty value. The first such line creates the instance, even if its key is unknown. Only
	 * the text between the first and any second '=' is used as the value. Flag values other than
	 * "true" (any case) parse as false. A non-numeric id throws, is caught, and the fields read up
	 * to that point are returned.
	 */
	public static ChannelInfo parse(byte[] src) {
		ChannelInfo channelInfo = null;
		try {
			if (src != null && src.length != 0) {
				String contentText = new String(src, CHARSET);
				String[] lines = contentText.split(LINE_SEPARATOR);
				if (lines != null && lines.length != 0) {
					for (String line : lines) {
						String[] kv = line.split(KEY_VALUE_SEPARATOR);
						if (kv != null && kv.length >= 2) {
							String name = kv[0];
							String value = kv[1];
							if (name != null && name.length() != 0
									&& value != null && value.length() != 0) {
								if (channelInfo == null) {
									channelInfo = new ChannelInfo();
								}
								if (name.equals(KEY_INVITE_USER_ID)) {
									channelInfo.inviteUserId = Integer
											.parseInt(value);
								} else if (name.equals(KEY_CHANNEL_ID)) {
									channelInfo.channelId = Integer
											.parseInt(value);
								} else if (name.equals(KEY_NO_SCK_PAID)) {
									channelInfo.noSckPaid = Boolean
											.parseBoolean(value);
								} else if (name
										.equals(KEY_NO_BALANCE_PAID)) {
									channelInfo.noBalancePaid = Boolean
											.parseBoolean(value);
								} 
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelInfo;
	}

	/**
	 * Example: with only channelId 7 set, the id block gives "c=7" and the next two separator
	 * checks each append "\n", giving "c=7\n\n"; parse ignores the blank lines. With nothing set,
	 * the result is an empty array, not null.
	 */
	public byte[] toBytes() {
		byte[] results = null;
		try {
			String contentText = "";
			if (inviteUserId != null && inviteUserId != 0) {
				String oneLine = KEY_INVITE_USER_ID + KEY_VALUE_SEPARATOR
						+ inviteUserId.toString();
				contentText += oneLine;
			}

			// A separator is added only after something has been written, so leading blank lines
			// never appear but trailing ones can.
			if (contentText.length() > 0) {
				contentText += LINE_SEPARATOR;
			}

			if (channelId != null && channelId != 0) {
				String oneLine = KEY_CHANNEL_ID + KEY_VALUE_SEPARATOR
						+ channelId.toString();
				contentText += oneLine;
			}

			if (contentText.length() > 0) {
				contentText += LINE_SEPARATOR;
			}
			
			if (noSckPaid != null && noSckPaid==true) {
				String oneLine = KEY_NO_SCK_PAID + KEY_VALUE_SEPARATOR
						+ noSckPaid.toString();
				contentText += oneLine;
			}
			
			if (contentText.length() > 0) {
				contentText += LINE_SEPARATOR;
			}
			
			if (noBalancePaid != null && noBalancePaid==true) {
				String oneLine = KEY_NO_BALANCE_PAID + KEY_VALUE_SEPARATOR
						+ noBalancePaid.toString();
				contentText += oneLine;
			}
			
			results = contentText.getBytes(CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}
}
