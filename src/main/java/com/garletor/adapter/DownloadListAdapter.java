/*
 * Shows the download manager list. refresh rebuilds the rows from each game in GameCenter that has
 * download info, narrowed by the current DownloadFilter, and toggles an empty-state panel in the
 * holding layout. Row binding turns the base game row into a status view with a delete button, and
 * the state overrides switch parts of it back. Deleting goes through a confirm dialog whose
 * DeleteConfirmListener reaches this adapter's fields through DeleteClickListener.
 */
package com.garletor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garletor.dialog.MessageDialog;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.layout.DownloadManagerHolder;
import com.garletor.layout.GameItemHolder;
import com.torlelia.tuiguang.R;

import java.util.Observer;

public class DownloadListAdapter extends GameAdapter implements Observer {
	/**
	 * Package-private so DeleteConfirmListener can pass it back to setFilter and rebuild with the
	 * same filter; none keeps every record that has download info.
	 */
	DownloadFilter filter = DownloadFilter.none;
	private DownloadManagerHolder layout;
	
	public static enum DownloadFilter {
		none, downloading, finished
	}

	
	
	public DownloadListAdapter(Context context, DownloadManagerHolder layout) {
		super(context, new SparseArray<UserGame>());
		this.layout = layout;
	}
	
	
	
	@Override
	protected void bindGameInfo(GameItemHolder holder, UserGame record) {
		super.bindGameInfo(holder, record);
		
		// Each row gets a delete button bound to its own record, and the row switches to the
		// status view with the info block centred vertically.
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.deleteButton.setOnClickListener(new DeleteClickListener(record));
		
		holder.descriptionText.setVisibility(View.GONE);
		holder.actionLayout.setVisibility(View.GONE);
		holder.statusLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.infoLayout.setLayoutParams(lp2); 
        
        // Games whose name contains 360 lose the extra info, first-card and gift icons. Others get
        // extra info and the first-card icon shown, overriding the base first-card setting, while
        // the gift icon keeps its base setting.
        if(record.getGame().getName().contains("360")){
        	holder.extraInfoLayout.setVisibility(View.GONE);
        	holder.firstCardIcon.setVisibility(View.GONE);
        	holder.giftIcon.setVisibility(View.GONE);
        }else{
        	holder.extraInfoLayout.setVisibility(View.VISIBLE);
        	holder.firstCardIcon.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	protected void showInstalled(GameItemHolder holder, UserGame record) {
		// Undoes the status layout from bindGameInfo, including new layout params without the
		// vertical-centre rule, before the base installed state is applied.
		holder.descriptionText.setVisibility(View.VISIBLE);
        holder.actionLayout.setVisibility(View.VISIBLE);
        holder.statusLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.infoLayout.setLayoutParams(lp2); 
	    super.showInstalled(holder, record);
	}
    @Override
	protected void showDownloading(GameItemHolder holder, UserGame record) {
    	super.showDownloading(holder, record);
    	holder.actionLayout.setVisibility(View.GONE);
	}
    @Override
    protected void showUpdate(GameItemHolder holder, UserGame record) {
    	holder.descriptionText.setVisibility(View.VISIBLE);
        holder.actionLayout.setVisibility(View.VISIBLE);
        holder.statusLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.infoLayout.setLayoutParams(lp2); 
	    // Both base states run in this order, so where they set the same view, the base showUpdate
	    // calls take effect.
	    super.showInstalled(holder, record);
    	super.showUpdate(holder, record);
    }
    
    @Override
	protected void showPaused(GameItemHolder holder, UserGame record) {
    	
    	holder.actionLayout.setVisibility(View.GONE);
    	super.showPaused(holder, record);
	}
    public DownloadFilter getFilter() {
		return filter;
	}
	
	public void setFilter(DownloadFilter filter) {
		this.filter = filter;
		// refresh runs first so the rows are rebuilt before the list is told to redraw.
		refresh();
		notifyDataSetChanged();
	}
	
	@Override
	protected void refresh() {
		super.refresh();

		SparseArray<UserGame> games = GameCenter.getInstance().getAllGames();
        items.clear();
        for (int i = 0; i < games.size(); i++) {
            UserGame item = games.valueAt(i);
            
            //如果没有下载信息就直接过滤掉
            if (item.getDownloadInfo() == null) continue;
            
            boolean shown = true;
            // downloading keeps only active records and finished keeps only inactive ones. Rows
            // are keyed by game id, so the list shows them in ascending id order.
            if ((filter == DownloadFilter.downloading && !item.isActive()) || 
        		(filter == DownloadFilter.finished && item.isActive()) ) {
            	shown = false;
            }
            
            if (shown == true)
               this.items.append(item.getGame().getId(), item);
        }
        
        // Only the two filtered views swap to the empty panel, each with its own message; with
        // filter none, the visibility of the list and the panel is left as it was.
        if (filter == DownloadFilter.downloading) {
        	if (items.size() == 0) {
        		layout.downloadList.setVisibility(View.GONE);
        		layout.noDownloadingLayout.setVisibility(View.VISIBLE);
        		layout.noDataText.setText("当前没有下载任务");
        	} else {
        		layout.downloadList.setVisibility(View.VISIBLE);
        		layout.noDownloadingLayout.setVisibility(View.GONE);
        	}
        	
        } else if (filter == DownloadFilter.finished) {
        	if (items.size() == 0) {
        		layout.downloadList.setVisibility(View.GONE);
        		layout.noDownloadingLayout.setVisibility(View.VISIBLE);
        		layout.noDataText.setText("您还没有下载记录");
        	} else {
        		layout.downloadList.setVisibility(View.VISIBLE);
        		layout.noDownloadingLayout.setVisibility(View.GONE);
        	}
        }
        
	}
	
	class DeleteClickListener implements View.OnClickListener {
		/**
		 * Exposes the outer adapter so DeleteConfirmListener can reach its context, download
		 * center and filter.
		 */
		final DownloadListAdapter adapter = DownloadListAdapter.this;
		UserGame item;
		public DeleteClickListener(UserGame item) {
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			final MessageDialog dialog = new MessageDialog(context);
			dialog.setTitleRes(R.string.dialog_delete_task_title);
			dialog.setMessageRes(R.string.dialog_delete_task_content);
			dialog.setPositiveTextRes(R.string.dialog_delete_task_cancel);
			dialog.setPositiveListener(new DeleteConfirmListener(this,dialog));
			dialog.showDialog();

		}
		
	}
	
}
