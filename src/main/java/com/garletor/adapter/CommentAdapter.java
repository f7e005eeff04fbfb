/*
 * Feeds a list view with comment rows, each showing the text, a star rating and one line naming
 * the author and publish time. A view holder kept in each row's tag lets recycled rows skip the
 * findViewById lookups.
 */
package com.garletor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garletor.bean.MsgCommentList;
import com.torlelia.tuiguang.R;

import java.util.List;

@SuppressLint("InflateParams") public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<MsgCommentList.Item> comments;
	
	public CommentAdapter(Context context, List<MsgCommentList.Item> comments) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.comments = comments;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row before data is
		// set.
		return (comments == null) ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgCommentList.Item comment = comments.get(position);
		CommentViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent view, which the lint suppression on the class covers.
			convertView = inflater.inflate(R.layout.list_item_comment, null);

			holder = new CommentViewHolder();
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingbar);
			holder.author = (TextView)convertView.findViewById(R.id.author);
			
			convertView.setTag(holder);
		}
		else {
			holder = (CommentViewHolder)convertView.getTag();
		}

		String content = null!=comment.content ? comment.content : "";
		holder.content.setText(content);
		
		// intValue() drops any fractional part, so the bar shows whole stars only.
		holder.ratingBar.setRating(comment.star.intValue());
		
		String userNickName = "";
		// With no nickname, a non-empty mobile is masked to its first three and last four
		// characters, e.g. abcdefghijk becomes abc****hijk. With neither, the line starts straight
		// with the time phrase.
		if(TextUtils.isEmpty(comment.nikename)){
			if(!TextUtils.isEmpty(comment.mobile)){
			    userNickName += comment.mobile.substring(0, 3)+"****"+comment.mobile.subSequence(comment.mobile.length()-4, comment.mobile.length());
			}
		}else{
			userNickName += comment.nikename;
		}
		userNickName += " 在 ";
	    if(null!=comment.publishTime){
	    	userNickName += comment.publishTime;
	    }
	    userNickName+=" 评价";
		holder.author.setText(userNickName);
		
		return convertView;
	}
	
	private class CommentViewHolder {
		TextView author;
		TextView content;
		RatingBar ratingBar;
	}
	
}
