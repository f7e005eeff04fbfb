/*
 * Shows the user's invite link as a QR code and shares it. onCreate builds the long link from the
 * saved inviteCode and sends a token request, handing this activity and the long link to
 * ShortUrlRequestCallback. showQrCode draws whatever URL it is given. customShareUrl, once set,
 * replaces shareUrl for the share buttons. A long press goes to InviteLongClickListener, and
 * showSavePicturePopup offers a save action. Each share button goes to GameShareHelper when the
 * intent names a game and to TaskShareHelper otherwise; only one of the two is built.
 */
package com.garletor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletor.download.UserGame;
import com.garletor.layout.InviteSharePopup;
import com.garletor.util.GameShareHelper;
import com.garletor.util.InfoPrefs;
import com.garletor.util.TaskShareHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 邀请好友: shows the invite link as a QR code (shortened through WeChat's shorturl API first, the
 * long link when that gives nothing), saves it on a long press and shares it: the share board, or
 * the page's own buttons, which share the invite as the novice share task (TaskShareHelper), or a
 * game (GameShareHelper) when the game detail sends one (type "games", extra "usergame").
 */
public class InvateFriendsActivity extends BaseActivity implements View.OnClickListener {

	HttpUtils requester;
	String shareUrl;
	/**
	 * When null or empty, link() uses shareUrl instead.
	 */
	String customShareUrl;
	ImageView qrImageView;
	private TaskShareHelper taskShare;
	private GameShareHelper gameShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invate_friends);
		((TextView) findViewById(R.id.title_name)).setText("邀请好友");
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		// The four share buttons go through the same onClick and are told apart by id.
		for (int id : new int[] { R.id.wechat, R.id.wechat_circle, R.id.sina, R.id.qzone }) {
			findViewById(id).setOnClickListener(this);
		}
		UserGame game = (UserGame) getIntent().getSerializableExtra("usergame");
		// Both conditions must hold; type "games" without a usergame falls back to task sharing.
		// Calling equals on the constant avoids a null type throwing.
		if ("games".equals(getIntent().getStringExtra("type")) && game != null) {
			gameShare = new GameShareHelper(this, game);
		} else {
			taskShare = new TaskShareHelper(this);
		}
		qrImageView = (ImageView) findViewById(R.id.qr_code);
		qrImageView.setOnLongClickListener(new InviteLongClickListener(this));
		// The saved inviteCode becomes the onlyCode parameter of the share link.
		shareUrl = "http://share.example:8080/appserver/explore/share?onlyCode="
				+ InfoPrefs.getString(this, "inviteCode", "");
		requester = new HttpUtils();
		// the same WeChat client_credential token request as SharePopup; ShortUrlRequestCallback goes on from there
		requester.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&"
				+ "appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET", new ShortUrlRequestCallback(this, shareUrl));
	}

	void showQrCode(String url) {
		try {
			// Asks for a 300×300 matrix; the loops read the size back from the matrix rather than
			// assuming 300.
			BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
			int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					// Pixels are row-major: in a 300-wide matrix, the module at x 5, y 2 lands at
					// index 605.
					pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			qrImageView.setImageBitmap(Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(),
					Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			// An encoding failure leaves the previous picture in the view.
			e.printStackTrace();
		}
	}

	void showSavePicturePopup() {
		// Each call builds a fresh popup, and its three listeners are given that popup so each can
		// act on it.
		PopupWindow popup = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.save_picture_popup, null);
		view.findViewById(R.id.save_picture).setOnClickListener(new SaveImageClickListener(this, popup));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelPopupListener(this, popup));
		view.findViewById(R.id.null_layout).setOnClickListener(new DismissPopupListener(this, popup));
		popup.setContentView(view);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		// Full width, pinned to the bottom of the window's decor view.
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.share:
			// The share board slides up from the bottom of the window.
			new InviteSharePopup(this).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.wechat:
			// link() is read at click time, so a shortened link that arrived after onCreate is the
			// one shared.
			if (gameShare != null) gameShare.shareToWechat(link()); else taskShare.shareToWechat(link());
			break;
		case R.id.wechat_circle:
			if (gameShare != null) gameShare.shareToWechatCircle(link()); else taskShare.shareToWechatCircle(link());
			break;
		case R.id.sina:
			if (gameShare != null) gameShare.shareToSina(link()); else taskShare.shareToSina(link());
			break;
		case R.id.qzone:
			if (gameShare != null) gameShare.shareToQzone(link()); else taskShare.shareToQzone(link());
			break;
		default:
			break;
		}
	}

	/** The link the QR code shows. */
	private String link() {
		// With customShareUrl null or "", the long shareUrl is returned.
		return TextUtils.isEmpty(customShareUrl) ? shareUrl : customShareUrl;
	}

	/** Writes the QR picture into the public Pictures folder. */
	class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Bitmap... bitmaps) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// The result of mkdirs is not checked; if the folder is still missing, opening the
			// file throws and the task reports false.
			dir.mkdirs();
			FileOutputStream out = null;
			try {
				// The current time in the name makes each save a new file instead of overwriting
				// the last.
				out = new FileOutputStream(new File(dir, "invite_" + System.currentTimeMillis() + ".png"));
				// The result of compress is the task's result; PNG is lossless, so the quality
				// value 100 has no effect.
				return bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// An unwritable file reports failure rather than crashing the background thread.
				return false;
			} finally {
				// The stream is closed on every path, including after a successful return from
				// compress.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			// onPostExecute runs on the main thread, so the toast can be shown directly.
			AppUtils.showToast(getApplicationContext(), saved ? "图片已保存到相册" : "图片保存失败", false);
		}
	}
}
