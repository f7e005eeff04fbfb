// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.http.response.TopicLoadResp): one page of a topic's comments, newest first.
package com.sohu.cyan.android.sdk.http.response;

import java.util.List;

import com.sohu.cyan.android.sdk.entity.Comment;

public class TopicLoadResp {
	public long topic_id;
	public int total_page_no;
	public List<Comment> comments;
}
