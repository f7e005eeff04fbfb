// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.http.response.TopicCountResp): a topic's comment count.
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
	public int count;
}
