/*
 * Inherits all behaviour of the library's Weibo share callback activity and adds none.
 */
package com.garletor.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
