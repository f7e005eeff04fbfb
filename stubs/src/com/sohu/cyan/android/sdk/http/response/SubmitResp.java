// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.http.response.SubmitResp): a posted comment.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
}
