/*
 * Validates and submits a game comment from the comment dialog. It requires a star rating of 1 to
 * 5 and text of 4 to 100 counted characters; only then does ServerApi send the comment and the
 * dialog get removed.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.garletor.util.TextUtil;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

class GameDetailRatingSubmitListener implements View.OnClickListener
{
	final GameDetailActivity gameDetail;

	GameDetailRatingSubmitListener(GameDetailActivity gameDetail)
	{
		this.gameDetail = gameDetail;
	}

	@Override
	public void onClick(View arg0)
	{
		RatingBar rating = (RatingBar) gameDetail.commentDialogView
				.findViewById(R.id.ratingbar);
		EditText et = (EditText) gameDetail.commentDialogView
				.findViewById(R.id.et_comment);
		// The float rating is truncated, so 0.5 stars becomes 0 and is rejected, while 4.5 becomes
		// 4.
		int star = (int) rating.getRating();
		if (star < 1 || star > 5)
		{
			Toast.makeText(gameDetail, "您还没有给游戏评分哦", Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			String content = et.getText().toString();
			// The length is computed by TextUtil.countChars. If the input fails a check, the
			// dialog stays open so the text can be edited.
			long length = TextUtil.countChars(content);
			if (length < 4 || length > 100)
			{
				Toast.makeText(gameDetail, "评论字数不足，请输入4-100个字符",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				ServerApi.submitGameComment(gameDetail, gameDetail,
						gameDetail.gameId, star, content);
				AbDialogUtil.removeDialog(gameDetail);
			}
		}

	}

}
