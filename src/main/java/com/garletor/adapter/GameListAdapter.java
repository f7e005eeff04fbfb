/*
 * Game adapter whose rows come from a List rather than the base SparseArray. getCount and getView
 * read items2 in list order and pass each record to the inherited bindView.
 */
package com.garletor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.garletor.download.UserGame;
import com.garletor.layout.GameItemHolder;

import java.util.List;

/**
 * 按照给定的List<UserGame>进行数据绑定的适配器
 *
 */
public class GameListAdapter extends GameAdapter {
    List<UserGame> items2;
    
    public GameListAdapter(Context context, SparseArray<UserGame> items, List<UserGame> items2) {
        super(context, items);
        this.items2 = items2;
    }
    
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any row while items2 is null.
        return (items2==null)? 0 : items2.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItemHolder holder;
        if (convertView == null) {
            holder = new GameItemHolder();  
            holder.init(context);
            
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (GameItemHolder) convertView.getTag();
        }

        if (items2 != null && items2.size() > 0)
            bindView(holder, items2.get(position));
    
        return convertView;
    }

}
