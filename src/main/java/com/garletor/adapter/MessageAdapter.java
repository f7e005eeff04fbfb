/*
 * Lists server messages, each with a category label, icon and label background picked by its type
 * from 0 to 6, and an unread dot. The dot comes from the local MessageSqlite table in MyApp.db:
 * each getView loads all stored rows ordered by seq and looks for the one whose mid equals the
 * message id. Taps on a row go to MessageClickListener, which opens the detail screen, records the
 * position in readStates and marks the stored row read, so the next bind hides the dot.
 */
package com.garletor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.Message;
import com.garletor.bean.MessageSqlite;
import com.torlelia.tuiguang.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	Context context;
	/**
	 * Replaced by the constructor argument; getCount treats null as an empty list.
	 */
	List<Message> messages = new ArrayList<Message>();
	/**
	 * Written by MessageClickListener, keyed by list position, with true for each message that was
	 * tapped.
	 */
	HashMap<Integer,Boolean> readStates = new HashMap<Integer,Boolean>();
	private LayoutInflater inflater;
	
	public MessageAdapter(Context context, List<Message> m) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.messages = m;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the message id, the same value matched against each stored row's mid.
		return messages.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_list_item, null);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.message_content);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.message_title);
			viewHolder.categoryView = (TextView) convertView
					.findViewById(R.id.message_category);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.dotView = (ImageView) convertView
					.findViewById(R.id.dot);
			viewHolder.mainView = convertView
					.findViewById(R.id.main_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.contentView.setText(messages.get(position).getContent());
		viewHolder.titleView.setText(messages.get(position).getTitle());
		
		int type = messages.get(position).getType();
		// Types outside 0 to 6 change none of these three views, so a recycled row keeps the
		// label, icon and background of its previous message.
		if (type == 0) {
			viewHolder.categoryView.setText("系统");
			viewHolder.iconView.setImageResource(R.drawable.xt_01);
			viewHolder.categoryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.message_category_xt));
		} else if (type == 1) {
			viewHolder.categoryView.setText("游戏");
			viewHolder.iconView.setImageResource(R.drawable.yx_01);
			viewHolder.categoryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.message_category_yx));
		} else if (type == 2) {
			viewHolder.categoryView.setText("首冲");
			viewHolder.iconView.setImageResource(R.drawable.sck_01);
			viewHolder.categoryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.message_category_sck));
		} else if (type == 3) {
			viewHolder.categoryView.setText("好友");
			viewHolder.iconView.setImageResource(R.drawable.hy_01);
			viewHolder.categoryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.message_category_hy));
		} else if (type == 4) {
			viewHolder.categoryView.setText("返利");
			viewHolder.iconView.setImageResource(R.drawable.fl);
			viewHolder.categoryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.message_category_fl));
		}else if (type == 5) {
			viewHolder.categoryView.setText("返利失败");
			viewHolder.iconView.setImageResource(R.drawable.fl);
			viewHolder.categoryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.message_category_fl));
		}else if (type == 6) {
			viewHolder.categoryView.setText("返现");
			viewHolder.iconView.setImageResource(R.drawable.hy_01);
			viewHolder.categoryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.message_category_fl));
		}
		
		// The local table is read again on every getView; the read flag is the stored row of this
		// message (by mid).
		List<MessageSqlite> list = null;
		try {
			if (list == null || list.size() == 0) {
				// When the query throws, list stays null and the dot is left unchanged.
				list = MyApp.db.findAll(Selector.from(MessageSqlite.class).orderBy("seq"));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (position == 21) {
			System.out.println("");
		}
		// The dot is only updated when the message has a stored row; else a recycled row keeps its
		// previous dot state.
		if (list != null && list.size() > 0) {
			// The loop does not stop at a match, so when several rows share a mid the last one in
			// seq order decides the dot.
			for (MessageSqlite row : list) {
				if (row.getMid() != messages.get(position).getId()) {
					continue;
				}
				if (row.isReaded()) {
					viewHolder.dotView.setVisibility(View.GONE);
				}else{
					viewHolder.dotView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// The listener takes the position at bind time, so a recycled row follows the message it
		// now shows.
		viewHolder.mainView.setOnClickListener(new MessageClickListener(this,position));
		
		
		return convertView;
	}

	class ViewHolder {
		TextView contentView;
		TextView titleView;
		ImageView dotView;
		TextView categoryView;
		ImageView iconView;
		View mainView;
	}

	OnItemSelectListener listener;

	/**
	 * Receives the position of a chosen message.
	 */
	public interface OnItemSelectListener {
		public void onItemSelected(int position);
	}
}
