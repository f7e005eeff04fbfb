/*
 * Caches every view of a game row and wires the row's operator text to a DownloadButtonController,
 * the one object built here rather than looked up. Callers fill the public fields directly; the
 * operator view itself stays private and is reached only through downloadButton. showProgress and
 * hideProgress switch the download progress block against the description, which share the row's
 * space.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.download.DownloadButtonController;

public class GameItemHolder extends BaseListItem {

	// 游戏logo
	public ImageView iconImage;

	// 首充logo
	public ImageView firstCardIcon;

	// 游戏名字
	public TextView nameText;

	// 游戏描述
	public TextView descriptionText;

	// 游戏返利
	public TextView rebateText;

	public View rebateItem;

	public TextView linePosText;

	public View rebateCount;

	// 游戏操作
	private TextView operator;

	/**
	 * Built in bindViews from the operator view, which is passed as both of its first two
	 * arguments, with the flag true and rebateText; it is null until bindViews has run.
	 */
	public DownloadButtonController downloadButton;

	public RelativeLayout progressLayout;

	// 下载进度
	public ProgressBar progressBar;

	// 下载速度
	public TextView progressText;

	// 删除
	public Button deleteButton;

	// 游戏大小
	public TextView sizeText;

	// 游戏下载次数
	public TextView downloadCountText;

	// 游戏标签
	public TextView gameTag;

	// 标签显示
	public View tagView;

	public RelativeLayout categoryLayout;

	public RelativeLayout titleLayout;


	public RelativeLayout mainLayout;

	// 下载超过几家
	public TextView downloadBeatText;

	// 返利百分比
	public TextView rebateRateIcon;

	public TextView packsText;

	public TextView firstCardText;

	public ImageView giftIcon;

	public View hideableLayout;

	public ImageView firstReleaseIcon;

	public TextView sizeProgressText;

	public View actionLayout;

	public View statusLayout;

	public View infoLayout;

	public View extraInfoLayout;

	/**
	 * Each lookup searches itemView by id, and findViewById gives null for an id not under it, so
	 * a row without, say, gift_icon leaves giftIcon null and callers must not touch it.
	 */
	@Override
	protected void bindViews() {
		iconImage = (ImageView) itemView.findViewById(R.id.game_logo);
		firstCardIcon = (ImageView) itemView.findViewById(R.id.sf_icon);
		nameText = (TextView) itemView.findViewById(R.id.game_name);
		descriptionText = (TextView) itemView.findViewById(R.id.game_desc);
		rebateText = (TextView) itemView.findViewById(R.id.rebtat_info);
		rebateItem = itemView.findViewById(R.id.rebeat_game_item);
		linePosText = (TextView)itemView.findViewById(R.id.line_pos);
		rebateCount = itemView.findViewById(R.id.rebeat_count);
		operator = (TextView) itemView.findViewById(R.id.game_operator);
		// The controller has to be created after operator and rebateText are looked up above,
		// since it receives those references; moving this line earlier would hand it nulls.
		downloadButton = new DownloadButtonController(operator, operator, true, rebateText);

		progressLayout = (RelativeLayout) itemView
				.findViewById(R.id.received_progressBar);
		progressBar = (ProgressBar) itemView
				.findViewById(R.id.received_progress);
		progressText = (TextView) itemView.findViewById(R.id.download_rate);

		deleteButton = (Button) itemView.findViewById(R.id.delete_btn);
		sizeText = (TextView) itemView.findViewById(R.id.game_size);
		downloadCountText = (TextView) itemView
				.findViewById(R.id.game_download_count);
		tagView = itemView.findViewById(R.id.tag);
		categoryLayout = (RelativeLayout) itemView
				.findViewById(R.id.show_category);
		titleLayout = (RelativeLayout) itemView.findViewById(R.id.title_rela);
		mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_view);
		downloadBeatText = (TextView) itemView.findViewById(R.id.download_beat);
		rebateRateIcon = (TextView) itemView
				.findViewById(R.id.game_rebate_rate_icon);
		packsText = (TextView) itemView.findViewById(R.id.game_packs);
		firstCardText = (TextView) itemView.findViewById(R.id.first_card);
		giftIcon = (ImageView) itemView.findViewById(R.id.gift_icon);
		hideableLayout = itemView.findViewById(R.id.hideable_layout);
		firstReleaseIcon = (ImageView) itemView.findViewById(R.id.first_release_icon);
		sizeProgressText = (TextView) itemView.findViewById(R.id.size_progress);
		actionLayout = itemView.findViewById(R.id.action_layout);
		statusLayout = itemView.findViewById(R.id.status_layout);
		infoLayout = itemView.findViewById(R.id.info_layout);
		extraInfoLayout = itemView.findViewById(R.id.extra_info_layout);
		
	}

	/**
	 * Row layout for this holder; every id that bindViews looks up is expected in it.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.game_item;
	}

	/**
	 * Progress and description share the row space. hideProgress does not restore the description,
	 * so callers must make descriptionText visible again themselves.
	 */
	public void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
		descriptionText.setVisibility(View.GONE);
	}

	public void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}
}
