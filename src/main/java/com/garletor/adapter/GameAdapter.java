/*
 * Base adapter for game rows. getView reuses a GameItemHolder for each row, and bindView fills it
 * with game info, binds the download button, then picks one display state from the record's status
 * code. Subclasses change the row by overriding bindGameInfo, the show state methods and the empty
 * refresh hook. When the observed download center reports a HashMap or an Integer, update calls
 * refresh and redraws. A record reaching status 9 also triggers one install per package, tracked
 * in the PACKEG_NAME preference.
 */
package com.garletor.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garletor.bean.Game;
import com.garletor.download.UserGame;
import com.garletor.layout.GameItemHolder;
import com.garletor.util.InfoPrefs;
import com.garletor.ui.GameDetailClickListener;
import com.garletor.ui.GameDownloadClickListener;
import com.garletor.util.FileSizeFormatter;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.download.DownloadInfo;
import com.torlelia.tuiguang.common.download.DownloadManager;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Rows are keyed by game id in a SparseArray. The adapter observes the ImageLoader while a list
 * shows it, so download updates trigger a refresh and a redraw.
 */
public class GameAdapter extends BaseAdapter implements Observer {
	/**
	 * Rows are read with valueAt, so display order follows ascending keys rather than insertion
	 * order.
	 */
	protected SparseArray<UserGame> items;
	
	protected Context context;
	protected DownloadManager downloadController;
	protected ImageLoader downloadCenter;
	
	/**
	 * 点击的项目所属的分类
	 */
	protected String category;
	
	public GameAdapter(Context context, SparseArray<UserGame> items) {
		this.context = context;
		this.items = items;
		// The download manager given to the row download listeners comes from this same shared
		// instance.
		downloadCenter = ImageLoader.getInstance(this.context);
			downloadCenter.addObserver(this);
		downloadController = downloadCenter.getDownloadManager();
		
		// A null map is replaced by an empty one, so later reads start from an empty map.
		if (this.items == null) {
			this.items = new SparseArray<UserGame>();
		}
	}
	
	/** A list showing this adapter gets the download updates again (it is set, or back in its window). */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		downloadCenter.addObserver(this);
	}

	/** A list that lets go of this adapter (another one is set, or it leaves its window) ends them. */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		downloadCenter.deleteObserver(this);
	}

	public void setItems(SparseArray<UserGame> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; row data is reached only through items and bindView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		GameItemHolder holder;
		if (convertView == null) {
			holder = new GameItemHolder();
			holder.init(context);

			convertView = holder.getRootView();
			convertView.setTag(holder);
		}
		else {
			holder = (GameItemHolder) convertView.getTag();
		}

		// The size check skips binding on an empty map and leaves the row as it was.
		if (items != null && items.size() > 0)
			bindView(holder, items.valueAt(position));
    
        return convertView;
    }
	
	/**
	 * 通过数据绑定holder中的各个控件
	 */
	protected void bindView(GameItemHolder holder, UserGame record) {
		// Game info is bound first and the status switch runs after it, so the state methods can
		// override visibility set by bindGameInfo.
		bindGameInfo(holder, record);
		
	    // The listener is built only when none exists yet, so its id and holder come from the
	    // first row bound, and later rows share it.
	    if (downloadListener==null) downloadListener = new ItemDownloadListener(context, record.getGame().getId(), downloadCenter.getDownloadManager(), holder);
	    holder.downloadButton.bind(record, downloadListener);
	    switch (record.getStatus()) {
	    case 0:
	    	showPending(holder, record);
	    	break;
	    case 1:
	    	// Status 1 shows the paused state only when the download info status is 193 or 195;
	    	// otherwise the row keeps what bindGameInfo set.
	    	if(record.getDownloadInfo()!=null && (record.getDownloadInfo().status==193 || record.getDownloadInfo().status==195)) showPaused(holder, record);
	    	break;
	    case 2:
	    	showPaused(holder, record);
	    	break;
	    case 9:
	    	
			showInstalled(holder, record);
			
			// PACKEG_NAME holds package names, each followed by a semicolon. A package not yet
			// listed is appended and installPackage runs, e.g. a; plus b gives a;b;, so each
			// package is installed at most once until DeleteConfirmListener removes it.
			String packagName= InfoPrefs.getString(context, "PACKEG_NAME", "");
			if("".equals(packagName) && packagName==null){
			}else if(packagName.contains(record.getGame().getPackageName())){
				// 已记录过的包不再重复安装
			}else{
				InfoPrefs.putString(context, "PACKEG_NAME", packagName+record.getGame().getPackageName()+";");
				installPackage(record);
			}
			break;
	    case 10:
	    	showDone(holder, record);
	    	break;
	    case 11:
	    	// Status 11 uses showDone when isUpdatable finds an installed app with this name and
	    	// another version, and showUpdate otherwise.
	    	if(isUpdatable(record)){
	    		showDone(holder, record);
	    	}else{
	    		showUpdate(holder, record);
	    	}
	    	
	    	break;
	    default:
	        // Every status not listed, such as 3 to 8, shows the downloading state.
	        showDownloading(holder, record);
	        break;
	    }

	}
	protected void showPending(GameItemHolder holder, UserGame record) {
        holder.downloadButton.showDownloadButton();
        holder.hideProgress();
        holder.descriptionText.setVisibility(View.VISIBLE);
    }
	protected void showDone(GameItemHolder holder, UserGame record) {
        holder.downloadButton.showUpdateButton();
        holder.hideProgress();
        holder.descriptionText.setVisibility(View.VISIBLE);
    }
	protected void showUpdate(GameItemHolder holder, UserGame record) {
        holder.downloadButton.showInstalledButton();
        holder.hideProgress();
        holder.descriptionText.setVisibility(View.VISIBLE);
    }
    protected void showInstalled(GameItemHolder holder, UserGame record) {
        holder.downloadButton.showDownloadedButton();
        holder.hideProgress();
        holder.descriptionText.setVisibility(View.VISIBLE);
    }
    protected void showDownloading(GameItemHolder holder, UserGame record) {
        holder.downloadButton.showNetworkAwareState();
        holder.showProgress();
        holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_horizontal_normal));

        DownloadInfo downloadInfo = record.getDownloadInfo();
        
        if (downloadInfo != null) {
            // Byte counts are divided by 1024*1024 to show received/total megabytes in
            // sizeProgressText, while progressText carries the formatted speed.
            double received = (downloadInfo.currentBytes/(1024*1024));
            double total = (downloadInfo.totalBytes/(1024*1024));
            holder.progressBar.setProgress(downloadInfo.progress);
            holder.progressText.setText(FileSizeFormatter.formatSpeed(downloadInfo.speed));
            
            holder.sizeProgressText.setText(received+"M/"+total+"M");
            
            holder.progressText.setEnabled(true);
        }
    }
    /**
     * Uses the disabled progress drawable and puts the megabyte counts in a disabled progressText,
     * where showDownloading shows speed instead.
     */
    protected void showPaused(GameItemHolder holder, UserGame record) {
        holder.downloadButton.showContinueButton();
        holder.showProgress();
        holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_horizontal_disabled));

        DownloadInfo downloadInfo = record.getDownloadInfo();  
        double received = (downloadInfo.currentBytes/(1024*1024));
        double total = (downloadInfo.totalBytes/(1024*1024));
        
        holder.progressText.setText(received+"M/"+total+"M");
        
        holder.progressText.setEnabled(false);
        holder.progressBar.setProgress(downloadInfo.progress);
    }
    
    /**
     * 通过数据绑定游戏信息相关的控件
     */
    protected void bindGameInfo(GameItemHolder holder, UserGame record) {
    	
    	// Resets the button to the inactive state before the status switch in bindView sets the
    	// final one.
    	holder.downloadButton.showInactiveState();
    	
    	Game game = record.getGame();
    	
        holder.nameText.setText(game.getName());
        
        DecimalFormat nf = new DecimalFormat("#");
        DecimalFormat df2 = new DecimalFormat("#.0");

        holder.rebateText.setText("返利"+(int)game.getFirstRebatePercent()+"%");
    	
        double downloadcount =game.getDownloadCount();
    	// Counts over 10000 show one decimal in units of ten thousand, e.g. 25300 gives 2.5万人下载;
    	// 10000 and below show the whole count, e.g. 9876人下载.
    	if(downloadcount>10000){
    		holder.downloadCountText.setText(df2.format(downloadcount/10000)+"万人下载");
    	}else{
    		holder.downloadCountText.setText(nf.format(downloadcount)+"人下载");
    	}
    	
    	if(record.getGame().getGamegift()!=null&&record.getGame().getGamegift().size()>0){
    		holder.giftIcon.setVisibility(View.VISIBLE);
    	}else{
    		holder.giftIcon.setVisibility(View.GONE);
    	}
    	
    	if(game.isNoFirstcard()){
    		holder.firstCardIcon.setVisibility(View.VISIBLE);
    	}else{
    		holder.firstCardIcon.setVisibility(View.GONE);
    	}
    	
    	if(game.isHide()){
    		holder.hideableLayout.setVisibility(View.GONE);
    	}else{
    		holder.hideableLayout.setVisibility(View.VISIBLE);
    	}

    	holder.sizeText.setText(game.getSize()+"M");
    	holder.descriptionText.setText(game.getDescription());

    	// category is filled only while it is null, so the first bound game's show category sticks
    	// for later rows unless setShowCategory sets it.
    	if (category == null) category = game.getShowCategory(); 
    	AppUtils.loadImageWithPlaceholder(70, holder.iconImage, game.getIcon(), R.drawable.loading);
    	
    	holder.firstReleaseIcon.setVisibility(View.GONE);
    	
    	// Both times use the same fixed-width pattern, so comparing the strings compares the
    	// times. The release icon shows only for games marked first whose first time is still
    	// ahead; with no first time, it stays hidden from the line above.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	if(null!=game.getTheFirstTime()){
    		String nowTime = dateFormat.format(new Date(System.currentTimeMillis()));
    		String gameTime = dateFormat.format(game.getTheFirstTime());
    		if(game.isTheFirst()&&nowTime.compareTo(gameTime)<0){
    			holder.firstReleaseIcon.setVisibility(View.VISIBLE);
    		}else{
    			holder.firstReleaseIcon.setVisibility(View.GONE);
    		}
    	}
    		// Tapping the whole row opens the game detail with this game's id and the adapter's
    		// category.
    		holder.getRootView().setOnClickListener(new GameDetailClickListener(context, game.getId(),category));
        	
    }
    
    private ItemDownloadListener downloadListener;
    /**
     * Row download listener whose click does nothing itself; onReady shows progress on the holder
     * it was built with.
     */
    private class ItemDownloadListener extends GameDownloadClickListener {
        
        private GameItemHolder holder;
        public ItemDownloadListener(Context context, int id, DownloadManager downloadController, GameItemHolder holder) {
            super(context, id, downloadController);
            this.holder = holder;
        }
        
        @Override
        public void onClick(View v) {
            
        }
        
        @Override
        public void onReady() {
            if(holder != null) holder.showProgress();
        }
        
    }


	@Override
	public void update(Observable observable, Object data) {
		// Both HashMap and Integer payloads rebuild and redraw; any other payload is ignored.
		if (data instanceof HashMap) {
			refresh();
			notifyDataSetChanged();
		} else if (data instanceof Integer){
			refresh();
			notifyDataSetChanged();
		}
	}
	
	public void setShowCategory(String category) {
		this.category = category;
	}
	
	/**
	 * Hook for subclasses to rebuild items; it is empty here, so in this class update only
	 * redraws.
	 */
	protected void refresh() {
	}
	
	/**
     * 安装已下载的软件包
     */
    private void installPackage(UserGame item) {
		if (item == null || context == null)
			return;
			
		DownloadInfo info = item.getDownloadInfo();
		// With no download info a toast is shown; otherwise the APK at the recorded file path is
		// passed to AppUtils.installApk.
		if (info == null) {
			AppUtils.showToast(context, "安装文件不存在", false);
		} else {
			final String path = info.filePath;
				AppUtils.installApk(context, new File(path));
		}
	}
    
    /**
     * 判断手机中是否已安装与该游戏同名但版本不同的非系统应用
     */
    private boolean isUpdatable(UserGame item) {
		// Scans the installed packages, skipping system apps, and returns true on the first whose
		// label equals the game name and whose versionName differs from the game version; with no
		// match it returns false.
		PackageManager pm = context.getPackageManager();
    	List<PackageInfo> infos = pm.getInstalledPackages(0);
    	for (Iterator<PackageInfo> iterator = infos.iterator(); iterator.hasNext();){
    		PackageInfo info =  iterator.next();
    		 if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
    			 if (info.applicationInfo.loadLabel(pm).toString().equals(item.getGame().getName())) {
    				 if (!(info.versionName.equals(item.getGame().getVersion()))) {
    					 return true;
    				 }
    			 }
    		 }
    	}
		return false;
	}

}
