/*
 * Keeps one process-wide store over the context's default SharedPreferences and writes changes
 * that arrive as KeyValue notifications from an Observable. update queues each entry under the
 * queue's lock and starts a delayed save thread unless a save thread is still alive, so changes
 * arriving close together share one write; startImmediateSave writes without waiting. flush drains
 * the queue, chooses the editor method from fixed key lists (encrypting the uid, username and
 * password) and writes through apply where the platform has it, else commit. snapshot reads a
 * fixed set of keys back with defaults, decrypting the same three.
 */
package com.torlelia.tuiguang;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlelia.tuiguang.common.util.CipherUtil;
import com.torlelia.tuiguang.common.util.KeyValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

public class PrefStore implements Observer {
  public static final String KEY_CURRENT_VERSION = "pref.current.version";


  /**
   * The one shared store; getInstance creates it on first use and reset clears it so the next call
   * builds another.
   */
  private static PrefStore instance;
  /**
   * Flush picks the editor method by which of its key lists contains a key, so a new key must be
   * added there to be written at all.
   */
  public static final String KEY_IS_LOGIN = "pref.isLogin";
  public static final String KEY_MARKET_USERNAME = "pref.market.username";
  public static final String KEY_MARKET_PASSWORD = "pref.market.password";
  public static final String KEY_REMEMBER_PASSWORD = "pref.remember.password";
  public static final String KEY_UID = "pref.uid";
  public static final String KEY_SCREEN_SIZE = "pref.screen.size";
  public static final String KEY_OS_VERSION = "pref.os.version";
  public static final String KEY_CARD_VERSION = "pref.card.version";
  public static final String KEY_CATEGORY_VERSION = "pref.category.version";
  public static final String KEY_UPGRADE_NUM = "pref.upgrade.num";
  public static final String KEY_AUTO_CLEAR_CACHE = "auto_clear_cache";
  public static final String KEY_COOKIES = "pref.cookies";
  public static final String KEY_NO_APP_FILTER = "no_app_filter";
  public static final String KEY_UPDATE_AVAILABLE = "pref.update.available";
  public static final String KEY_UPDATE_VERSION_CODE = "pref.update.version.code";
  public static final String KEY_UPDATE_DESC = "pref.update.desc";
  public static final String KEY_UPDATE_URI = "pref.update.uri";
  public static final String KEY_UPDATE_VERSION_NAME = "pref.update.version.name";
  public static final String KEY_UPDATE_LEVEL = "pref.update.level";
  public static final String KEY_PRODUCT_UPDATE_TIMESTAMP = "pref.product.update.timestamp";
  public static final String KEY_UPDATE_ID = "pref.update.id";
  public static final String KEY_LPNS_BINDED_DEVID = "pref.lpns.binded.devid";
  public static final String KEY_LPNS_IS_BINDED = "pref.lpns.is.binded";
  public static final String KEY_CHARGE_DEFAULT_CHARGE_TYPE = "pref.charge.defaultChargeType";
  public static final String KEY_SPLASH_TIME = "pref.splash.time";
  public static final String KEY_SPLASH_ID = "pref.splash.id";

  /**
   * Looked up once when the class loads; null where Editor has no apply method, which sends
   * applyEditor to commit.
   */
  private static final Method applyMethod = findApplyMethod();

  /**
   * Changes waiting to be written, oldest first; update and flush both lock on this list, so any
   * other access must do the same.
   */
  private LinkedList<KeyValue<String, Object>> pendingEntries = new LinkedList<KeyValue<String, Object>>();
  private Context context;
  private SharedPreferences preferences;
  /**
   * Most recently started save thread; startDelayedSave checks whether it is still alive.
   */
  private Thread saveThread;

  /**
   * Binds to the context's default shared preferences; the context is kept so flush can reopen
   * them after reset.
   */
  private PrefStore(final Context context) {
    synchronized (this) {
      this.context = context;
      if (preferences == null) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
      }
    }
  }

  /**
   * The first caller's context is kept; later calls return the same object and ignore their
   * argument until reset.
   */
  public static PrefStore getInstance(final Context context) {
    if (instance == null) {
      instance = new PrefStore(context);
    }
    return instance;

  }

  /**
   * getMethod throws NoSuchMethodException where apply does not exist, leaving the result null.
   */
  private static Method findApplyMethod() {
    Method method = null;
    try {
      method = SharedPreferences.Editor.class.getMethod("apply");
    } catch (NoSuchMethodException e) {
    }
    return method;
  }

  /**
   * Prefers the asynchronous apply; commit runs only when apply is missing or its reflective call
   * throws, and the early return keeps a successful apply from being followed by a commit.
   */
  public static void applyEditor(final SharedPreferences.Editor editor) {
    if (applyMethod != null) {
      try {
        applyMethod.invoke(editor);
        return;
      } catch (InvocationTargetException e) {
        // Fall through to commit if reflective invocation fails
      } catch (IllegalAccessException e) {
        // Fall through
      }
    }
    editor.commit();
  }

  /**
   * A stored true for no_app_filter gives 0; false or an absent key gives 1.
   */
  public int getAppFilter() {
    return preferences.getBoolean(KEY_NO_APP_FILTER, false) ? 0 : 1;
  }

  /**
   * After reset, snapshot returns null and flush writes through the context's default
   * preferences, so callers must get a fresh instance.
   */
  public void reset() {
    preferences = null;
    // The next getInstance builds a new store; entries still queued here stay in this object's
    // list.
    instance = null;
  }

  private boolean isReset() {
    return preferences == null;
  }

  @Override
  public void update(final Observable observable, final Object data) {
    // Only KeyValue notifications are queued; any other argument, including null, is ignored and
    // starts no save.
    if (data instanceof KeyValue) {
      synchronized (pendingEntries) {
        if (data != null) {
          pendingEntries.add((KeyValue<String, Object>) data);
        }
      }
      startDelayedSave();
    }
  }

  private void startDelayedSave() {
    // A live save thread will drain the queue when it flushes, so no second one starts; for
    // example, five updates arriving within ten seconds of the first share one write.
    if (saveThread == null || !saveThread.isAlive()) {
      saveThread = new DelayedSaveThread(this);
      saveThread.setPriority(Thread.MAX_PRIORITY);
      saveThread.start();
    }
  }

  public void startImmediateSave() {
    // Starts a new thread even if another is running and replaces the saveThread reference;
    // concurrent flushes take turns on the queue lock, and the later one finds the queue empty
    // unless new entries arrived.
    saveThread = new ImmediateSaveThread(this);
    saveThread.setPriority(Thread.MAX_PRIORITY);
    saveThread.start();
  }

  /**
   * Called by the save threads; after reset it falls back to the stored context's default
   * preferences.
   */
  final void flush() {
    SharedPreferences prefs = preferences;
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    final SharedPreferences.Editor editor = prefs.edit();
    synchronized (pendingEntries) {
      // Drains in arrival order; when one key appears twice the later put to the same editor
      // replaces the earlier value.
      while (!pendingEntries.isEmpty()) {
        KeyValue<String, Object> entry = pendingEntries.remove();
        // Keys in none of the lists below, such as auto_clear_cache or pref.cookies, are removed
        // from the queue without being written.
        String key = entry.key;
        // These three are stored as encrypted text of String.valueOf(value), so any value type is
        // accepted; snapshot decrypts them.
        if (KEY_UID.equals(key) || KEY_MARKET_USERNAME.equals(key) || KEY_MARKET_PASSWORD.equals(key)) {
          editor.putString(key, CipherUtil.encrypt(String.valueOf(entry.value)));
        } else if (KEY_IS_LOGIN.equals(key) || KEY_LPNS_IS_BINDED.equals(key) || KEY_UPDATE_AVAILABLE.equals(key)) {
          // Values for each typed group must already be of that type, e.g. Boolean here; another
          // type throws ClassCastException on the save thread.
          editor.putBoolean(key, (Boolean)entry.value);
        } else if (KEY_SCREEN_SIZE.equals(key) || KEY_OS_VERSION.equals(key) || KEY_LPNS_BINDED_DEVID.equals(key)
            || KEY_UPDATE_DESC.equals(key) || KEY_UPDATE_URI.equals(key) || KEY_UPDATE_VERSION_NAME.equals(key)
            || KEY_CHARGE_DEFAULT_CHARGE_TYPE.equals(key)) {
          editor.putString(key, (String)entry.value);
        } else if (KEY_UPDATE_VERSION_CODE.equals(key) || KEY_UPDATE_LEVEL.equals(key) || KEY_UPGRADE_NUM.equals(key)
            || KEY_CARD_VERSION.equals(key) || KEY_CURRENT_VERSION.equals(key)) {
          editor.putInt(key, (Integer)entry.value);
        } else if (KEY_PRODUCT_UPDATE_TIMESTAMP.equals(key) || KEY_SPLASH_TIME.equals(key) || KEY_SPLASH_ID.equals(key)
            || KEY_UPDATE_ID.equals(key)) {
          // An Integer sent for one of these long keys would throw, since the cast is to Long.
          editor.putLong(key, (Long)entry.value);
        }
      }
    }
    // Runs after the lock is released, writing all entries drained in this call as one edit.
    applyEditor(editor);
  }

  /**
   * Returns null after reset; otherwise each key maps to its stored value or the given default,
   * read with the getter matching the put that flush uses, which PrefsLoaderThread's casts rely
   * on.
   */
  public HashMap<String, Object> snapshot() {
    if (isReset()) {
      return null;
    }

    HashMap<String, Object> map = new HashMap<String, Object>();
    String encryptedUid = preferences.getString(KEY_UID, null);
    // An absent uid becomes an empty string rather than being passed to decrypt.
    map.put(KEY_UID, encryptedUid == null ? "" : CipherUtil.decrypt(encryptedUid));

    map.put(KEY_SCREEN_SIZE, preferences.getString(KEY_SCREEN_SIZE, "320#480"));
    // OS version is read as a string, matching the putString that flush uses for it.
    map.put(KEY_OS_VERSION, preferences.getString(KEY_OS_VERSION, "0"));
    map.put(KEY_IS_LOGIN, preferences.getBoolean(KEY_IS_LOGIN, false));

    String encryptedUsername = preferences.getString(KEY_MARKET_USERNAME, "");
    map.put(KEY_MARKET_USERNAME, encryptedUsername == null ? "" : CipherUtil.decrypt(encryptedUsername));

    String encryptedPassword = preferences.getString(KEY_MARKET_PASSWORD, null);
    map.put(KEY_MARKET_PASSWORD, encryptedPassword == null ? "" : CipherUtil.decrypt(encryptedPassword));

    // Flush has no case for this key, so this class never writes it; it reads false until
    // something else stores it.
    map.put(KEY_AUTO_CLEAR_CACHE, preferences.getBoolean(KEY_AUTO_CLEAR_CACHE, false));

    // Int and long version and id keys default to -1 when never stored, while the upgrade count
    // and splash time default to 0.
    map.put(KEY_CARD_VERSION, preferences.getInt(KEY_CARD_VERSION, -1));
    map.put(KEY_LPNS_IS_BINDED, preferences.getBoolean(KEY_LPNS_IS_BINDED, false));
    map.put(KEY_LPNS_BINDED_DEVID, preferences.getString(KEY_LPNS_BINDED_DEVID, ""));

    map.put(KEY_UPDATE_AVAILABLE, preferences.getBoolean(KEY_UPDATE_AVAILABLE, false));
    map.put(KEY_UPDATE_VERSION_CODE, preferences.getInt(KEY_UPDATE_VERSION_CODE, -1));
    map.put(KEY_UPDATE_LEVEL, preferences.getInt(KEY_UPDATE_LEVEL, -1));

    map.put(KEY_UPGRADE_NUM, preferences.getInt(KEY_UPGRADE_NUM, 0));
    map.put(KEY_PRODUCT_UPDATE_TIMESTAMP, preferences.getLong(KEY_PRODUCT_UPDATE_TIMESTAMP, -1));

    map.put(KEY_UPDATE_DESC, preferences.getString(KEY_UPDATE_DESC, ""));
    map.put(KEY_UPDATE_URI, preferences.getString(KEY_UPDATE_URI, ""));
    map.put(KEY_UPDATE_VERSION_NAME, preferences.getString(KEY_UPDATE_VERSION_NAME, ""));
    map.put(KEY_UPDATE_ID, preferences.getLong(KEY_UPDATE_ID, -1));

    map.put(KEY_SPLASH_ID, preferences.getLong(KEY_SPLASH_ID, -1));
    map.put(KEY_SPLASH_TIME, preferences.getLong(KEY_SPLASH_TIME, 0));
    map.put(KEY_CURRENT_VERSION, preferences.getInt(KEY_CURRENT_VERSION, -1));
    // Unlike the other string keys, an absent charge type maps to null.
    map.put(KEY_CHARGE_DEFAULT_CHARGE_TYPE, preferences.getString(KEY_CHARGE_DEFAULT_CHARGE_TYPE, null));

    return map;
  }
}
