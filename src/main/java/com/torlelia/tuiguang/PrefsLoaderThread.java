/*
 * Loads preferences on a background thread: it gets the shared PrefStore with the owner's context,
 * registers it as an observer of the owner so later KeyValue notifications get saved, copies each
 * snapshot value into the owner's fields and then calls onPrefsLoaded.
 */
package com.torlelia.tuiguang;

import java.util.HashMap;

class PrefsLoaderThread extends Thread {

    final ImageLoader app;

    PrefsLoaderThread(ImageLoader app) {
        super();
        this.app = app;
    }
    
    @Override
    public void run() {
        // getInstance keeps the context of its first caller, so an existing store is reused as is.
        app.prefStore = PrefStore.getInstance(app.context);
        
        // Registered before the snapshot is read, so notifications sent during the load are
        // already queued for saving.
        app.addObserver(app.prefStore);

        // Each cast below matches the getter snapshot uses for that key, e.g. getLong for the
        // splash time, so it reads a Long.
        HashMap<String, Object> prefs = app.prefStore.snapshot();
        app.uid = (String)prefs.get(PrefStore.KEY_UID);
        app.screenSize = (String)prefs.get(PrefStore.KEY_SCREEN_SIZE);
        app.isLogin = (Boolean)prefs.get(PrefStore.KEY_IS_LOGIN);
        app.autoClearCache = (Boolean)prefs.get(PrefStore.KEY_AUTO_CLEAR_CACHE);
        app.marketUsername = (String)prefs.get(PrefStore.KEY_MARKET_USERNAME);
        app.marketPassword = (String)prefs.get(PrefStore.KEY_MARKET_PASSWORD);
        app.upgradeNum = (Integer)prefs.get(PrefStore.KEY_UPGRADE_NUM);
        app.productUpdateTimestamp = (Long)prefs.get(PrefStore.KEY_PRODUCT_UPDATE_TIMESTAMP);
        app.updateId = (Long)prefs.get(PrefStore.KEY_UPDATE_ID);
        app.lpnsBindedDevid = (String)prefs.get(PrefStore.KEY_LPNS_BINDED_DEVID);
        app.lpnsIsBinded = (Boolean)prefs.get(PrefStore.KEY_LPNS_IS_BINDED);
        app.cardVersion = (Integer)prefs.get(PrefStore.KEY_CARD_VERSION);
        app.currentVersion = (Integer)prefs.get(PrefStore.KEY_CURRENT_VERSION);
        app.updateAvailable = (Boolean)prefs.get(PrefStore.KEY_UPDATE_AVAILABLE);
        app.updateVersionName = (String)prefs.get(PrefStore.KEY_UPDATE_VERSION_NAME);
        app.updateVersionCode = (Integer)prefs.get(PrefStore.KEY_UPDATE_VERSION_CODE);
        app.updateDesc = (String)prefs.get(PrefStore.KEY_UPDATE_DESC);
        app.updateUri = (String)prefs.get(PrefStore.KEY_UPDATE_URI);
        app.updateLevel = (Integer)prefs.get(PrefStore.KEY_UPDATE_LEVEL);
        app.splashId = (Long)prefs.get(PrefStore.KEY_SPLASH_ID);
        app.splashTime = (Long)prefs.get(PrefStore.KEY_SPLASH_TIME);
        app.chargeDefaultChargeType = (String)prefs.get(PrefStore.KEY_CHARGE_DEFAULT_CHARGE_TYPE);

        // Runs on this background thread, after every field has been set.
        app.onPrefsLoaded();
    }

}
