// Stand-in for Umeng social share (com.umeng.socialize.media.WBShareCallBackActivity): the Weibo
// share callback screen; with no Weibo client there is nothing to handle.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
