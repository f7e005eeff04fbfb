// Stand-in for Umeng social share (com.umeng.socialize.bean.SHARE_MEDIA): the share targets the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QZONE
}
