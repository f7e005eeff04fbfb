/*
 * Static helpers for reading a whole stream into a string, showing a one-button alert dialog,
 * debug logging, running chmod as a child process, and turning a delimited key=value string into a
 * JSONObject. The stream, shell and parsing helpers catch their own exceptions, print the stack
 * trace and return what they have so far.
 */
package com.torlelia.tuiguang.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CommonUtil {

    public static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder answer = new StringBuilder();
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators and nothing is added back, so "a\nb" comes out
                // as "ab".
                answer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here even after a read error, so it cannot be
                // reused.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return answer.toString();
    }

    public static void showDialog(Activity context, String title, String message, int iconResId) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        localBuilder.setIcon(iconResId);
        localBuilder.setTitle(title);
        localBuilder.setMessage(message);
        localBuilder.setPositiveButton("确定", null);
        localBuilder.show();
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void chmodFile(String per, String dir) {
        try {
            // Runtime.exec splits this string on whitespace, so a permission or path containing
            // spaces becomes extra arguments.
            String command = "chmod " + per + " " + dir;
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            if (process != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()));
                String readLine = null;
                while ((readLine = reader.readLine()) != null) {
                    AppUtils.logDebug("aMarket line:" + readLine);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject parseParams(String query, String splitFiled) {
        JSONObject params = new JSONObject();
        try {
            // splitFiled is a regular expression; each part's key is the text before its first '='
            // and the value is everything after it, so with "&" the query "a=1&b=x=y" gives a to 1
            // and b to x=y.
            String[] param = query.split(splitFiled);
            for (int i = 0; i < param.length; i++) {
                String[] kv = param[i].split("=");
                // A part with no '=' makes substring run past its end; the exception ends the loop
                // and the keys parsed so far are returned, so an empty query returns an empty
                // object.
                params.put(kv[0], param[i].substring(kv[0].length() + 1));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

}
