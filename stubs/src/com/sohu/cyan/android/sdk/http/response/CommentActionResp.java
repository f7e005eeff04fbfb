// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.http.response.CommentActionResp): a like (ding).
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
}
