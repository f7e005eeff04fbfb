/*
 * Static storage shared across the app: one lazily opened SQLite database, a private
 * SharedPreferences file, and Java-serialized objects kept in files under the data path. Queries,
 * writes and transaction calls all go through getDatabase, which on first use copies a prebuilt
 * database from the assets, or otherwise opens the existing file and runs versioned XML upgrade
 * scripts up to the app's version code. The handle, path and file are static fields shared by all
 * callers and guarded by dbLock; closeDatabase clears the handle, so the next call reopens the
 * file and checks the version again. The preference and object helpers catch their errors, log
 * them and fall back to defaults or null.
 */
package com.pelrimex.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Xml;

import com.pelrimex.common.env.AppEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StorageUtils {
    /**
     * 最后一次插入数据所对应的主键，SQL语句
     */
    private static final String LAST_INSERT_ID_SQL = "SELECT LAST_INSERT_ROWID() AS id";

    /**
     * 存储配置信息的SharedPreferences
     */
    private static SharedPreferences preferences = null;

    /**
     * 数据库文件的路径
     */
    private static String dbPath = null;

    /**
     * 数据库文件
     */
    private static File dbFile = null;

    /**
     * 数据库
     */
    private static SQLiteDatabase database = null;

    /**
     * 操作数据库时的锁
     */
    private static Object dbLock = new Object();

    /**
     * 获得数据库
     *
     * @return 数据库
     */
    private synchronized static SQLiteDatabase getDatabase()
    {
        // The method is also synchronized on the class, so two locks are held here; closeDatabase
        // takes only dbLock, which is enough to keep it from closing the handle while this block
        // runs.
        synchronized (dbLock) // 同步锁
        {
            // A handle that was closed elsewhere is reopened here in the same way as on first use.
            if (StorageUtils.database == null || !StorageUtils.database.isOpen())
            {
                // The path and the File are computed once and reused for later reopens.
                if (dbPath == null)
                {
                    dbPath = PathUtils.combinePath(AppEnvironment.getDataPath(), "PelrimexCommonDb");
                }

                if (dbFile == null)
                {
                    dbFile = new File(dbPath);
                }

                // 检测数据库是否初始化，如果没有初始化则从资源包中直接拷贝过来
                if (!dbFile.exists())
                {
                    // A missing database file is seeded by copying the bundled asset of the same
                    // name in 1 KB chunks; copy failures are only logged, and the open below is
                    // still attempted.
                    try
                    {
                        InputStream in = AppEnvironment.activity.getResources().getAssets().open("PelrimexCommonDb");

                        FileOutputStream out = new FileOutputStream(dbPath);
                        byte[] buffer = new byte[1024];
                        int temp;

                        while ((temp = in.read(buffer)) > 0)
                        {
                            out.write(buffer, 0, temp);
                        }

                        in.close();
                        out.close();
                    }
                    catch (Exception ex)
                    {
                        Log.e("PelrimexAndroidCommon", "安装数据库出错，请检查磁盘空间是否已满。", ex);
                    }

                    // The copied file is stamped with the app's version code directly, so no
                    // upgrade scripts run for a freshly copied database.
                    StorageUtils.database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

                    // 更新版本
                    if (StorageUtils.database != null)
                    {
                        StorageUtils.database.setVersion(AppEnvironment.getVersionCode());
                    }
                }
                else
                {
                    // An existing file is opened, and if its stored version is below the app's
                    // version code the missing upgrades run, e.g. stored 3 with version code 5
                    // runs the scripts for 4 and then 5.
                    StorageUtils.database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

                    if (StorageUtils.database!= null
                            && StorageUtils.database.getVersion() < AppEnvironment.getVersionCode())
                    {
                        final int oldVersion = StorageUtils.database.getVersion();
                        final int newVersion = AppEnvironment.getVersionCode();

                        upgradeDatabase(oldVersion, newVersion);
                    }
                }
            }

            try
            {
                // 释放数据库占用的内存
                SQLiteDatabase.releaseMemory();

                // releaseMemory asks SQLite to free what memory it can. If another thread holds
                // the database lock, the call waits 10 ms once and then returns the handle anyway;
                // it does not wait for the lock to clear.
                if (StorageUtils.database.isDbLockedByOtherThreads())
                {
                    Thread.sleep(10L);
                }
            }
            catch (Exception ex)
            {
                Log.e("PelrimexAndroidCommon", "安装数据库出错，请检查磁盘空间是否已满。", ex);
            }
        }

        return StorageUtils.database;
    }

    /**
     * 更新数据库结构：每个升级脚本成功后记下它的版本；脚本出错时停下，下次打开数据库从该版本重试
     *
     * @param oldVersion 原来的版本
     * @param newVersion 新的版本
     */
    private static void upgradeDatabase(int oldVersion, int newVersion)
    {
        // E.g. old 3 and new 6 run the scripts for 4, 5 and 6 in order; if 5 fails, the stored
        // version stays at 4 and the next open starts again at 5.
        final int next = oldVersion + 1;
        for (int i = next; i <= newVersion; i++)
        {
            if (!runUpgradeScript(i))
            {
                return;
            }
            StorageUtils.database.setVersion(i);
        }
    }

    /**
     * 运行指定版本的升级脚本
     *
     * @param version 升级脚本所对应的版本号
     * @return 脚本执行成功（或该版本没有脚本）返回true，出错返回false
     */
    private static boolean runUpgradeScript(int version)
    {
        try
        {
            // Script names carry the plain version number, e.g. DBUpgradeScripts_5.xml for version
            // 5. The asset root is listed to check for the file, and a version with no file counts
            // as done.
            final String fileName = String.format("DBUpgradeScripts_%1$s.xml", version);
            List<String> scriptFiles = Arrays.asList(AppEnvironment.activity.getResources().getAssets().list(""));

            // 如果当前版本的文件已经存在
            if (scriptFiles.contains(fileName))
            {
                InputStream input = AppEnvironment.activity.getResources().getAssets().open(fileName);

                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(input, "UTF-8");

                int nodeType;
                String tagName = "";

                try
                {
                    // All statements of one script share one transaction: an exception from
                    // execSQL skips setTransactionSuccessful, so endTransaction rolls the whole
                    // script back and the outer catch returns false.
                    StorageUtils.database.beginTransaction();
                    while ((nodeType = parser.next()) != XmlPullParser.END_DOCUMENT)
                    {
                        switch (nodeType)
                        {
                            case XmlPullParser.START_TAG:
                                tagName = parser.getName();
                                break;

                            case XmlPullParser.TEXT:
                                // Only text directly inside an element named sql is executed,
                                // after trimming; tagName is cleared at every end tag, so text
                                // that follows a closing tag is not run.
                                if (tagName.equals("sql"))
                                {
                                    String sql = parser.getText();
                                    StorageUtils.database.execSQL(sql.trim());
                                }

                                break;

                            case XmlPullParser.END_TAG:
                                tagName = "";
                                break;
                        }
                    }

                    StorageUtils.database.setTransactionSuccessful();
                }
                finally
                {
                    StorageUtils.database.endTransaction();
                }
            }
            return true;
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "数据库升级脚本执行出现异常", ex);
            return false;
        }
    }

    /**
     * 判断表是否存在
     *
     * @param name 表名称
     * @return True，表存在。
     */
    public static boolean tableExists(String name)
    {
        // The name is bound against sqlite_master.tbl_name, which index and trigger rows for the
        // table also carry, so any row at all means the table exists. A null cursor from a failed
        // query makes getCount throw, and that is caught and reported as false.
        Cursor cursor = null;

        int count;
        try
        {
            cursor = query(
                    "select * from sqlite_master where tbl_name=?",
                    new String[] { name });

            count = cursor.getCount();
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return count != 0;
    }

    /**
     * 查询语句
     *
     * @param sql sql语句
     * @param args 参数
     * @return 查询游标
     */
    public static Cursor query(String sql, String... args)
    {
        Cursor cursor;
        try
        {
            // Errors are logged and give null instead of an exception; a returned cursor is open
            // and the caller must close it.
            cursor = getDatabase().rawQuery(sql, args);
        }
        catch (Exception ex)
        {
            cursor = null;
            Log.e("PelrimexAndroidCommon", "查询数据库时出现错误！", ex);
        }

        return cursor;
    }

    /**
     * 执行一条SQL语句
     *
     * @param sql sql语句
     * @param args 参数
     * @return True，执行成功。否则，执行失败。
     */
    public synchronized static boolean execSql(String sql, Object... args)
    {
        boolean success;
        try
        {
            // Arguments are bound only when some are given, so a statement without placeholders
            // goes through the no-argument overload; both run one statement that returns no rows.
            if (args == null || args.length == 0)
            {
                getDatabase().execSQL(sql);
            }
            else
            {
                getDatabase().execSQL(sql, args);
            }

            success = true;
        }
        catch (Exception ex)
        {
            success = false;
            Log.e("PelrimexAndroidCommon", "执行SQL语句时出现错误！", ex);
        }

        return success;
    }

    /**
     * 执行向指定表中插入数据的语句。
     * 此方法由于采用了<code>synchronized</code>关键字进行修饰，可以用来执行数据插入操作
     *
     * @param table 表的名称。
     * @param nullColumnHack 空属性。
     * @param datas ContentValues。
     * @return 如果成功，返回插入的行的ID。如果错误，返回-1。
     */
    public synchronized static long insert2(String table, String nullColumnHack, ContentValues datas)
    {
        long id;
        try
        {
            // SQLiteDatabase.insert itself returns -1 when the row is rejected; the catch gives
            // the same -1 for other exceptions, such as a failure in getDatabase.
            id = getDatabase().insert(table, nullColumnHack, datas);
        }
        catch (Exception ex)
        {
            id = -1;
            Log.e("PelrimexAndroidCommon", "执行插入语句时出现错误！", ex);
        }
        return id;
    }

    /**
     * <b>此方法由于采用了<code>synchronized</code>关键字进行修饰，可以用来执行一组数据的插入操作。</b>
     *
     * @param table 表的名称。
     * @param nullColumnHack 空属性。
     * @param datas 一组ContentValues。
     */
    public synchronized static void insertAll(String table,
            String nullColumnHack, List<ContentValues> datas)
    {
        if (datas == null || datas.isEmpty())
        {
            return;
        }

        try
        {
            // The whole list goes in one transaction. An exception skips setTransactionSuccessful,
            // so endTransaction in the finally block rolls back every row of the batch, while a
            // row that insert rejects by returning -1 throws nothing and is just left out as the
            // others commit.
            getDatabase().beginTransaction();

            for (ContentValues values : datas)
            {
                getDatabase().insert(table, nullColumnHack, values);
            }

            getDatabase().setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "执行插入语句时出现错误！", ex);
        }
        finally
        {
            // The inTransaction check keeps endTransaction from running when beginTransaction
            // itself failed.
            if (getDatabase().inTransaction())
            {
                getDatabase().endTransaction();
            }
        }

    }

    /**
     * 执行向指定表中删除数据的语句。
     * 获取：删除操作受影响的行数
     * 此方法由于采用了<code>synchronized</code>关键字进行修饰，可以用来执行数据删除操作
     *
     * @param table 表的名称。
     * @param whereClause 条件语句，这个字符串定义了where子句的条件，在执行删除语句时，这些条件值（用"where"标注）会被<code>whereArgs</code>中的值所取代。
     * @param whereArgs 用于替换条件语句中新的条件值。
     * @return 如果成功，返回行的个数。如果错误，返回-1。
     */
    public synchronized static long delete2(String table, String whereClause, String... whereArgs)
    {
        long count;
        try
        {
            // The result is the number of rows removed as reported by SQLiteDatabase.delete, and a
            // null whereClause removes every row; errors are logged and give -1.
            count = getDatabase().delete(table, whereClause, whereArgs);
        }
        catch (Exception ex)
        {
            count = -1;
            Log.e("PelrimexAndroidCommon", "执行删除语句时出现错误！", ex);
        }
        return count;
    }

    /**
     * 执行对指定表中的数据进行更新的方法。
     *
     * @param table 表的名称。
     * @param values ContentValue。
     * @param whereClause 条件语句，这个字符串定义了where子句的条件，在执行删除语句时，这些条件值（用"where"标注）会被<code>whereArgs</code>中的值所取代。
     * @param whereArgs 用于替换条件语句中新的条件值。
     * @return 如果成功，返回更新的行数。如果错误，返回-1。
     */
    public synchronized static int update2(String table,
            ContentValues values, String whereClause, String... whereArgs)
    {
        int count;
        try
        {
            // The result is the number of updated rows, 0 when no row matches, and -1 after a
            // logged error.
            count = getDatabase().update(table, values, whereClause, whereArgs);
        }
        catch (Exception ex)
        {
            count = -1;
            Log.e("PelrimexAndroidCommon", "执行更新语句时出现错误！", ex);
        }
        return count;
    }

    /**
     * 查询语句，注意：此方法无法保证基本类型能正确转换！所有的结果均为String类型！
     *
     * @param sql 需要查询的SQL语句。
     * @param args 查询语句中的参数。
     * @return 一个列表，数据库中检索到的每一行，都对应列表中一个<code>HashMap</code>对象。
     */
    public static ArrayList<HashMap<String, String>> queryToMaps(String sql, String... args)
    {
        // rawQuery runs outside the try, so a failing query throws to the caller. A cursor with no
        // rows gives null rather than an empty list, and each row becomes a map from column name
        // to getString, so numbers come back as text, SQL NULL as null, and of two columns with
        // one name only the later value is kept.
        Cursor cursor = getDatabase().rawQuery(sql, args);
        ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();

        try
        {
            if (cursor == null || cursor.getCount() == 0)
            {
                results = null;
            }
            else
            {
                while (cursor.moveToNext())
                {
                    HashMap<String, String> data = new HashMap<String, String>();

                    for (int i = 0; i < cursor.getColumnCount(); i++)
                    {
                        data.put(cursor.getColumnName(i), cursor.getString(i));
                    }

                    results.add(data);
                }
            }
        }
        catch (Exception ex)
        {
            // 出错时返回已经读取的部分结果
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return results;
    }

    /**
     * 关闭数据库连接
     */
    public static void closeDatabase()
    {
        synchronized (dbLock)
        {
            // Clearing the field makes the next getDatabase call reopen the file and run the
            // version check again; a handle that is absent or already closed is left as it is.
            if (database != null && database.isOpen())
            {
                database.close();
                database = null;
            }
        }
    }

    /**
     * 获得最后一次插入数据对应的主键的值
     *
     * @return 最后一次插入数据对应的主键的值
     */
    public static String getLastInsertId()
    {
        // LAST_INSERT_ROWID is tracked per connection and every caller shares this one handle, so
        // this gives, as text, the rowid of the latest insert made through it by any caller, e.g.
        // "42" after an insert that produced rowid 42.
        return queryToMaps(LAST_INSERT_ID_SQL).get(0).get("id");
    }

    /**
     * 开始一个数据库事物
     */
    public synchronized static void beginTransaction2()
    {
        // The three transaction wrappers must be called in the order begin,
        // setTransactionSuccessful, end on the same thread; ending without the success call rolls
        // back every statement run since begin.
        getDatabase().beginTransaction();
    }

    /**
     * 设置事物的处理状态为成功。注意：如果设置全部语句执行成功，需要使用此方法。
     */
    public synchronized static void setTransactionSuccessful2()
    {
        getDatabase().setTransactionSuccessful();
    }

    /**
     * 结束一个数据库事物。
     */
    public synchronized static void endTransaction2()
    {
        getDatabase().endTransaction();
    }

    /* 以下内容为存取Preferences的方法 */

    /**
     * 获得存储配置信息的SharedPreferences
     *
     * @return 存储配置信息的SharedPreferences
     */
    private static SharedPreferences getPreferences()
    {
        // Preferences are opened once from the current activity and cached. Before any activity
        // exists null is returned and nothing is cached, so the save and load helpers throw
        // NullPointerException internally, log it, and the loads return their default.
        if (preferences == null)
        {
            if (AppEnvironment.activity == null)
            {
                return null;
            }
            else
            {
                preferences = AppEnvironment.activity.getSharedPreferences(
                        "PelrimexCommonPreferences", Context.MODE_PRIVATE);
            }
        }

        return preferences;
    }

    /**
     * 保存一个来自程序内部的布尔型数据
     * @param name 名称
     * @param b 布尔型数据
     */
    public static void saveBoolean(String name, Boolean b)
    {
        try
        {
            // commit writes synchronously and its boolean result is ignored; a null Boolean fails
            // when unboxed and is only logged.
            getPreferences().edit().putBoolean(name, b).commit();
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "保存偏好设置时出错！", ex);
        }
    }

    /**
     * 读取一个来自程序内部的布尔型数据
     *
     * @param name 数据名称
     * @param defaultValue 默认值
     * @return 保存的数据值或者默认值
     */
    public static boolean loadBoolean(String name, boolean defaultValue)
    {
        try
        {
            // The parameter doubles as the result and is replaced only when the read succeeds, so
            // a missing key, missing preferences, or a value stored under another type (a
            // ClassCastException) all return the caller's default.
            defaultValue = getPreferences().getBoolean(name, defaultValue);

        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "获取偏好设置时出错！", ex);
        }

        return defaultValue;
    }

    /**
     * 保存一个来自程序内部的浮点型数据
     *
     * @param name 名称
     * @param f 数据
     */
    public static void saveFloat(String name, float f)
    {
        try
        {
            getPreferences().edit().putFloat(name, f).commit();
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "保存偏好设置时出错！", ex);
        }
    }

    /**
     * 读取一个来自程序内部的浮点型数据
     *
     * @param name 数据名称
     * @param defaultValue 默认值
     * @return 保存的数据值或者默认值
     */
    public static float loadFloat(String name, float defaultValue)
    {
        try
        {
            defaultValue = getPreferences().getFloat(name, defaultValue);
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "获取偏好设置时出错！", ex);
        }

        return defaultValue;
    }

    /**
     * 保存一个来自程序内部的整型数据
     *
     * @param name 名称
     * @param i 数据
     */
    public static void saveInt(String name, int i)
    {
        try
        {
            getPreferences().edit().putInt(name, i).commit();
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "保存偏好设置时出错！", ex);
        }
    }

    /**
     * 读取一个来自程序内部的整型数据
     *
     * @param name 数据名称
     * @param defaultValue 默认值
     * @return 保存的数据值或者默认值
     */
    public static int loadInt(String name, int defaultValue)
    {
        try
        {
            defaultValue = getPreferences().getInt(name, defaultValue);
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "获取偏好设置时出错！", ex);
        }

        return defaultValue;
    }

    /**
     * 保存一个来自程序内部的长整型数据
     *
     * @param name 名称
     * @param l 数据
     */
    public static void saveLong(String name, long l)
    {
        try
        {
            getPreferences().edit().putLong(name, l).commit();
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "保存偏好设置时出错！", ex);
        }
    }

    /**
     * 读取一个来自程序内部的长整型数据
     *
     * @param name 数据名称
     * @param defaultValue 默认值
     * @return 保存的数据值或者默认值
     */
    public static long loadLong(String name, long defaultValue)
    {
        try
        {
            defaultValue = getPreferences().getLong(name, defaultValue);
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "获取偏好设置时出错！", ex);
        }

        return defaultValue;
    }

    /**
     * 保存一个来自程序内部的字符串型数据
     *
     * @param name 名称
     * @param str 数据
     */
    public static void saveString(String name, String str)
    {
        try
        {
            // Passing a null string to putString removes the key instead of storing a value.
            getPreferences().edit().putString(name, str).commit();
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "保存偏好设置时出错！", ex);
        }
    }

    /**
     * 读取一个来自程序内部的字符串型数据
     *
     * @param name 数据名称
     * @param defaultValue 默认值
     * @return 保存的数据值或者默认值
     */
    public static String loadString(String name, String defaultValue)
    {
        try
        {
            // A null default is returned as it is when nothing readable is stored under the name.
            defaultValue = getPreferences().getString(name, defaultValue);
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "获取偏好设置时出错！", ex);
        }

        return defaultValue;
    }

    /**
     * 保存一个来自程序内部的序列化对象
     *
     * @param name 名称
     * @param obj 序列化对象
     */
    public static void saveObject(String name, Serializable obj)
    {
        try
        {
            // The file path is the data path string followed directly by name, with no separator
            // added; an existing file of that name is overwritten, and write failures, including
            // an object graph that cannot be serialized, are only logged.
            String filePath = AppEnvironment.getDataPath() + name;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.close();
        }
        catch (Exception ex)
        {
            Log.e("PelrimexAndroidCommon", "保存序列化对象的时候出错", ex);
        }
    }

    /**
     * 读取一个来自程序内部的序列化对象
     *
     * @param name 数据名称
     * @return 保存的序列化对象或者默认值
     */
    public static <T> T loadObject(String name)
    {
        // null is returned when the file is missing or cannot be read or deserialized; such
        // failures are logged only at debug level and without the exception.
        T obj = null;

        try
        {
            String filePath = AppEnvironment.getDataPath() + name;
            File file = new File(filePath);
            if (file.exists())
            {
                FileInputStream fileInputStream = new FileInputStream(file);
                ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
                // The cast is unchecked and erased at run time, so a stored object of the wrong
                // type shows up as a ClassCastException at the caller's assignment, not here.
                obj = (T) inputStream.readObject();
            }
        }
        catch (Exception ex)
        {
            Log.d("PelrimexAndroidCommon", "获得序列化对象的时候出错");
        }

        return obj;
    }
}
