/*
 * Sets FLAG_INCLUDE_STOPPED_PACKAGES only when the SDK level exceeds 11; setFlags replaces
 * existing flags, and the same intent is returned.
 */
package com.avos.avoscloud;

import android.content.Intent;
import android.os.Build;

/**
 * IntentFlags 
 * Intent和flags的工具类，flags 做了兼容处理 
 */
public class IntentFlags {

    

    public static Intent setFlagsIfSupported(Intent intent) {
        if (Build.VERSION.SDK_INT > 11)
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

  
}
