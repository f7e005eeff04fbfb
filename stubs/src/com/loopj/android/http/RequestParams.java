// Stands in for android-async-http's RequestParams; the AVOS Cloud code here only passes it along.
package com.loopj.android.http;

public class RequestParams {
}
