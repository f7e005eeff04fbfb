/*
 * Lists the gift packs of one game, taken from the game GameCenter already holds, with no server
 * request. The gameId argument selects the game, and its gift list becomes packs, which
 * GiftPackAdapter reads by position for each row. When the game or its gifts are missing, the
 * empty view is shown instead of the list. Any change of the fragment's visibility broadcasts a
 * "packs" intent.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.GamePacksInfo;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the gift packs of a single game
 *
 */
public class UncollectedPacksFragment extends Fragment{

    private ListView packsList;
    private UserGame gameInfo;
    /**
     * Starts empty, so a missing game leaves nothing to show; replaced by the game's gift list
     * when the game is found.
     */
    List<GamePacksInfo> packs = new ArrayList<GamePacksInfo>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uncollected, null);
        initViews(view);
        return view;
    }

    private RelativeLayout emptyView;
    private void initViews(View view) {
    	 Bundle arg=getArguments();
    	 // Without arguments, or when GameCenter has no game for the id, gameInfo stays null; the
    	 // toast is shown only for the second case.
    	 if(arg!=null){
    		 int gameId=arg.getInt("gameId");
    		 gameInfo=GameCenter.getInstance().getGameById(gameId);
    		 if(gameInfo==null){
    			 AppUtils.showToast(getActivity(), "没有游戏", true);
    		 }
    	 }
    	packsList = (ListView) view.findViewById(R.id.list);
    	emptyView = (RelativeLayout) view.findViewById(R.id.no_data);
    	if(gameInfo!=null){
    		packs=gameInfo.getGame().getGamegift();
    	}
        // A null gift list counts as empty; the adapter is set only when there is at least one
        // pack.
        if(packs!=null&&packs.size()>0) {
            packsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            	packsList.setAdapter(new GiftPackAdapter());
        } else {
            packsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Click and scroll listeners are set whether or not the list is shown.
        packsList.setOnItemClickListener(new GamePacksItemClickListener(this));
        packsList.setOnScrollListener(new PacksScrollListener(this));
    }


    /**
     * Each row reads packs by position directly; getItem and getItemId return fixed values.
     */
    class GiftPackAdapter extends BaseAdapter {
        BitmapUtils imageLoader = new BitmapUtils(getActivity());

        @Override
        public int getCount() {
            return packs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftPackViewHolder holder;
            // A new row stores its views in a GiftPackViewHolder tag; a recycled row takes them
            // back from the tag.
            if(convertView == null) {
                holder = new GiftPackViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.games_packs_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.packsCount = (TextView) convertView.findViewById(R.id.packs_count);
                holder.packsDesc = (TextView) convertView.findViewById(R.id.packs_desc);
                holder.replacePrice = (TextView) convertView.findViewById(R.id.replace_price);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            }else {
                holder = (GiftPackViewHolder) convertView.getTag();
            }

            holder.name.setText(packs.get(position).getName());
            holder.packsCount.setText("剩余："+packs.get(position).getYuNumber());
            holder.packsDesc.setText(packs.get(position).getPackContent());
            // A positive price is shown in points, so 20 gives "20积分"; zero or less shows "免费".
            if(packs.get(position).getPrice()>0) {
                holder.replacePrice.setText(packs.get(position).getPrice()+"积分");
            }else{
                holder.replacePrice.setText("免费");
            }
            imageLoader.display(holder.icon, packs.get(position).getIcon());
            return convertView;
        }
    }

    /**
     * Row views found once, when the row is inflated.
     */
    class GiftPackViewHolder {
        TextView name;
        TextView packsCount;
        TextView packsDesc;
        TextView replacePrice;
        ImageView icon;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	// Runs on every visibility change, shown or hidden, and broadcasts "packs" each time.
    	super.setUserVisibleHint(isVisibleToUser);
    	// getActivity() returns null before the fragment is attached, and this hint can be set
    	// then; the catch absorbs that failure.
    	try{
    	getActivity().sendBroadcast(new Intent("packs"));
    	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
