/*
 * Turns one row of a sliding game list into a live download control. initView finds the row's
 * views, wraps the operator TextView in a DownloadButtonController, and registers the item as an
 * Observer of the shared ImageLoader instance. After that, every notification from that instance
 * calls update, which refreshes the controller. bind needs initView to have run first, because it
 * uses the controller created there. release removes the item from the observer list.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletor.download.UserGame;
import com.garletor.ui.GameDownloadClickListener;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.download.DownloadButtonController;

import java.util.Observable;
import java.util.Observer;

public class GameSlideItem extends BaseListItem implements Observer {
	public TextView nameView;
    public TextView rateView;
	public TextView rebateView;
	public TextView introView;
	public RelativeLayout progressLayout;
	public  ProgressBar progressBar;
	private DownloadButtonController operatorBinder;
    private ImageLoader downloadTask;

	@Override
	protected void initView() {

		nameView = (TextView) rootView.findViewById(R.id.slide_game_name);
		// One controller is made per item and reused by every bind call; bind only changes which
		// game and listener it shows.
		operatorBinder = new DownloadButtonController(null,
				(TextView) rootView.findViewById(R.id.slide_game_operator), true,null);
        progressLayout= (RelativeLayout) rootView.findViewById(R.id.received_progressBar);
        progressBar= (ProgressBar) rootView.findViewById(R.id.received_progress);

		rateView = (TextView) rootView.findViewById(R.id.download_rate);
		rebateView = (TextView) rootView.findViewById(R.id.game_rebate_rate);
		introView = (TextView) rootView.findViewById(R.id.game_intro);
        downloadTask=ImageLoader.getInstance(context);
        // java.util.Observable keeps a reference to each added observer, so the shared instance
        // holds this item until release removes it.
        downloadTask.addObserver(this);

	}
    /**
     * The null check makes a second call do nothing, because the field is cleared after the
     * observer is removed.
     */
    public void release(){
        if (downloadTask!=null){
            downloadTask=ImageLoader.getInstance(context);
            downloadTask.deleteObserver(this);
            downloadTask=null;
        }
    }
	public void bind(UserGame gameModel,
			GameDownloadClickListener downloadClickListener) {
		operatorBinder.bind(gameModel, downloadClickListener);
		// Refreshing right after bind shows the new game's state at once instead of waiting for
		// the next notification.
		operatorBinder.refresh();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.slide_game_item;
	}

    public void showProgress() {
       progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE, so the hidden progress row takes no layout space.
        progressLayout.setVisibility(View.GONE);
    }
    @Override
    public void update(Observable observable, Object data) {
        // Both the observable and the data are ignored; any notification only makes the controller
        // re-read its state.
        operatorBinder.refresh();
    }

}
