/*
 * The "me" tab screen shows login state, user name, avatar and balance or income figures, and
 * routes taps to other screens. onCreateView registers two broadcast receivers and inflates the
 * layout only once, returning the cached rootView on later calls. onDestroyView detaches that view
 * and unregisters the receivers. onResume reads the login flag and profile strings from InfoPrefs,
 * then either fills the header and sends two server requests or resets the figures to zero.
 * Replies arrive in onResponse under request codes 129 and 89, and onClick uses the isLoginApp
 * flag set in onResume to pick the target screen or the login screen.
 */
package com.garletor.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletor.activity.BaseStatFragment;
import com.garletor.activity.BenLoginActivity;
import com.garletor.activity.BillInfoActivity;
import com.garletor.activity.CardPacksActivity;
import com.garletor.activity.DbRecodeActivity;
import com.garletor.activity.FirstCardActivity;
import com.garletor.activity.FirstFriendsActivity;
import com.garletor.activity.InvateFriendsActivity;
import com.garletor.activity.MessageCenterActivity;
import com.garletor.activity.PersonalInfoActivity;
import com.garletor.activity.SettingActivity;
import com.garletor.activity.TaskCenterActivity;
import com.garletor.activity.TopUpActivity;
import com.garletor.activity.WillLotteryActivity;
import com.garletor.activity.WinningRecordActivity;
import com.garletor.bean.MsgIncomDetail;
import com.garletor.bean.MsgIncomeDetailData;
import com.garletor.bean.MsgPresident;
import com.garletor.util.InfoPrefs;
import com.garletor.util.MessageSyncHelper;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 我 fragment
 */
public class MeFragment extends BaseStatFragment implements View.OnClickListener, HttpCallback {
	/**
	 * Cached across view recreations: once inflated, the same view object is returned by every
	 * later onCreateView.
	 */
	private View rootView;
	private TextView userNameView;
	private ImageView headImage;
	/**
	 * Set on each onResume and read by onClick, so it stays false until the first onResume has
	 * run.
	 */
	private boolean isLoginApp;
	private ImageView noLoginLogo;
	private ImageView presidentIcon;
	private RelativeLayout headLayout;
	private TextView balanceText;
	private TextView allIncomeText;
	private TextView friendNumText;
	private TextView todayIncomeText;
	/**
	 * Created in initViews and asked in onResume whether unread messages exist.
	 */
	private MessageSyncHelper messageChecker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Registered with every view, paired with the unregister calls in onDestroyView.
		IntentFilter intentFilter1 = new IntentFilter("close");
		getActivity().registerReceiver(closeReceiver, intentFilter1);
		
		IntentFilter intentFilter2 = new IntentFilter("to_information");
		getActivity().registerReceiver(toInformationReceiver, intentFilter2);
		// After the first inflate, later calls return the same view, so initViews and
		// bindClickListeners run only once and their view fields stay valid. The receivers are
		// registered above this return so every onCreateView still pairs with an onDestroyView.
		if (rootView != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.activity_me, container, false);
		
		initViews(rootView);
		bindClickListeners(rootView);

		return rootView;
	}
	

	@Override
	public void onDestroyView() {
		// After the super call, the cached rootView is removed from its old parent. Without this,
		// returning it into a new container in the next onCreateView would fail, because Android
		// refuses to add a view that already has a parent.
		super.onDestroyView();
		((ViewGroup)rootView.getParent()).removeView(rootView);
		// Receivers are registered in every onCreateView and unregistered here, so each create/destroy
		// pair must stay balanced or registrations pile up or unregister throws.
		getActivity().unregisterReceiver(closeReceiver);
		getActivity().unregisterReceiver(toInformationReceiver);
	}

	/**
	 * Looks up every view field once, against the first inflated layout; messageChecker is created
	 * here as well.
	 */
	private void initViews(View view) {
		userNameView = (TextView) view.findViewById(R.id.tv_title_username);
		balanceText = (TextView) view.findViewById(R.id.balance);
		todayIncomeText = (TextView) view.findViewById(R.id.today_income);
		friendNumText = (TextView) view.findViewById(R.id.yq_friends);
		allIncomeText = (TextView) view.findViewById(R.id.all_income);
		presidentIcon = (ImageView) view.findViewById(R.id.hz_icon);
		headImage = (ImageView) view.findViewById(R.id.head);
		headLayout = (RelativeLayout) view.findViewById(R.id.head1);
		noLoginLogo = (ImageView) view.findViewById(R.id.no_login_logo);
		messageChecker = new MessageSyncHelper();
	}

	/**
	 * 绑定点击事件
	 * 
	 * @param view
	 */
	private void bindClickListeners(View view) {
		// All fourteen ids send taps to this fragment's onClick, which has a case for each; a new
		// button needs both an id here and a case there.
		view.findViewById(R.id.icon_view).setOnClickListener(this);
		view.findViewById(R.id.today_income_view).setOnClickListener(this);
		view.findViewById(R.id.friend_view).setOnClickListener(this);
		view.findViewById(R.id.account_view).setOnClickListener(this);
		view.findViewById(R.id.hb).setOnClickListener(this);
		view.findViewById(R.id.pack).setOnClickListener(this);
		view.findViewById(R.id.winning_record).setOnClickListener(this);
		view.findViewById(R.id.db_recode).setOnClickListener(this);
		view.findViewById(R.id.will_lottery).setOnClickListener(this);
		view.findViewById(R.id.task_center).setOnClickListener(this);
		view.findViewById(R.id.message).setOnClickListener(this);
		view.findViewById(R.id.setting).setOnClickListener(this);
		view.findViewById(R.id.btn_invate).setOnClickListener(this);
		view.findViewById(R.id.yq_view).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Preferences are read again on every resume, so changes made on other screens, such as
		// login or profile edits, show when the user returns.
		String id = InfoPrefs.getString(getActivity(), "name", "");// 用户名
		String phonenum = InfoPrefs.getString(getActivity(), "mobile", "");//手机
		String photo = InfoPrefs.getString(getActivity(), "photo", "");//头像
		String nickname = InfoPrefs.getString(getActivity(), "nicheng", "");//昵称
		isLoginApp = InfoPrefs.getBoolean(getActivity(), "isLoginApp", false);
		if (isLoginApp) {
			// 用户已登陆
			userNameView.setVisibility(View.VISIBLE);
			// Name precedence is nickname, then the stored name, then the masked mobile number:
			// the first 3 characters + "****" + the last 4, e.g. "12345678901" gives
			// "123****8901".
			if (TextUtils.isEmpty(nickname)) {
				if (TextUtils.isEmpty(id)) {
					id = phonenum.substring(0, 3) + "****"
							+ phonenum.substring(phonenum.length() - 4, phonenum.length());

					userNameView.setText(id);
				} else {
					userNameView.setText(id);
				}
			} else {
				userNameView.setText(nickname);
			}

			headImage.setVisibility(View.VISIBLE);
			noLoginLogo.setVisibility(View.GONE);
			presidentIcon.setVisibility(View.GONE);
			// loadHead
			int hHW = getActivity().getResources().getDimensionPixelSize(R.dimen.me_title_logo1);
			AppUtils.loadImage(hHW, headImage, photo);
			headImage.setBackgroundResource(R.drawable.sign_1);
			headLayout.setBackgroundResource(R.drawable.hy_txbg);
			// Sends "readMessage" when unread messages exist and "noReadMessage" otherwise, so
			// other parts of the app can update their badge on each resume.
			if (messageChecker.hasUnreadMessages()) {
				getActivity().sendBroadcast(new Intent("readMessage"));
			} else {
				getActivity().sendBroadcast(new Intent("noReadMessage"));
			}
			
			// Both requests call back into onResponse with this fragment as the callback. Each
			// branch there updates separate views, so their arrival order does not matter.
			ServerApi.fetchUser129(getActivity(), this);
			ServerApi.fetchUser89(getActivity(), this);
		} else {
			// 用户没有登陆

			userNameView.setText("请登录");
			headImage.setVisibility(View.GONE);
			noLoginLogo.setVisibility(View.VISIBLE);
			noLoginLogo.setImageResource(R.drawable.sign);
			presidentIcon.setVisibility(View.GONE);
			
		
			// When logged out, the figures are reset explicitly so values from an earlier
			// logged-in session do not stay on screen.
			balanceText.setText("0.00");
			balanceText.getPaint().setFakeBoldText(true);
			allIncomeText.setText("0.00");
			friendNumText.setText("0");
			todayIncomeText.setText("0.00");
			
		}
	}

	/**
	 * The same receiver instances are registered in onCreateView and unregistered in
	 * onDestroyView, which requires them to be these fields, not new objects.
	 */
	private BroadcastReceiver closeReceiver = new TabDbReceiver(this);

	private BroadcastReceiver toInformationReceiver = new TabInformationReceiver(this);

	@Override
	public void onClick(View v) {
		// Every case except settings checks isLoginApp and sends a logged-out user to
		// BenLoginActivity instead of the target screen.
		switch (v.getId()) {
		case R.id.message: // 信息中心
			if (isLoginApp) {
				Intent messageIntent = new Intent(getActivity(), MessageCenterActivity.class);
				startActivity(messageIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.hb: // 红包
			if (isLoginApp) {
				Intent walletIntent = new Intent(getActivity(), FirstCardActivity.class);
				startActivity(walletIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.setting: // 设置
			Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.icon_view: // 头像

			if (isLoginApp) {
				Intent iconIntent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(iconIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		// today_income_view falls through to account_view, so both open BillInfoActivity; only
		// these two also show a toast when logged out.
		case R.id.today_income_view:
		case R.id.account_view: // 账户
			
			if (isLoginApp) {
				Intent billInfoIntent = new Intent(getActivity(), BillInfoActivity.class);
				startActivity(billInfoIntent);
			} else {
				
				AppUtils.showToast(getActivity(), "请先登录", false);
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.friend_view :
			if (isLoginApp) {
				Intent intent = new Intent(getActivity(), FirstFriendsActivity.class);
				startActivity(intent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}
			break;
		case R.id.btn_invate: // 充值
			if (isLoginApp) {
				Intent manageIntent = new Intent(getActivity(), TopUpActivity.class);
				startActivity(manageIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.yq_view: // 邀请
			//umeng事件mobclick 邀请按钮的点击
			com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "click_invate");
			if (isLoginApp) {
				Intent joinIntent = new Intent(getActivity(), InvateFriendsActivity.class);
				// InvateFriendsActivity receives the extra "type" with the value "fanlibao".
				joinIntent.putExtra("type", "fanlibao");// 邀请码的类型
				startActivity(joinIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.pack: // 中的礼包
			
			if (isLoginApp) {
				Intent packsIntent = new Intent(getActivity(), CardPacksActivity.class);
				startActivity(packsIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.winning_record: // 中奖纪录
			
			if (isLoginApp) {
				Intent winnningIntent = new Intent(getActivity(), WinningRecordActivity.class);
				startActivity(winnningIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.db_recode: // 兑币纪录
			if (isLoginApp) {
				Intent dbIntent = new Intent(getActivity(), DbRecodeActivity.class);
				startActivity(dbIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}

			break;
		case R.id.will_lottery: // 待开奖
			if (isLoginApp) {
				Intent willLotteryIntent = new Intent(getActivity(), WillLotteryActivity.class);
				startActivity(willLotteryIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}
			break;
		case R.id.task_center: // 任务中心 
			if (isLoginApp) {
				Intent taskIntent = new Intent(getActivity(), TaskCenterActivity.class);
				startActivity(taskIntent);
			} else {
				Intent loginApp = new Intent(getActivity(), BenLoginActivity.class);
				startActivity(loginApp);
			}
			break;
		default :
			break;

		}

	}
	@Override
	public void onResponse(int iRequestCode, Object data, boolean isCachedData) {
		// For code 129 the JSON is parsed with Gson into MsgPresident. The president icon is shown
		// only on success with isPresident true. On failure nothing changes, so the icon stays
		// hidden as onResume left it.
		if (iRequestCode == 129) {
			JSONObject response = (JSONObject) data;
			
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgPresident msgUserPresident = gson.fromJson(response.toString(), MsgPresident.class);
			if (msgUserPresident.isSucceed()) {
				if (msgUserPresident.getData().isPresident()) {
					// 是会长
					presidentIcon.setVisibility(View.VISIBLE);
					
				} else {
					// 不是会长
					presidentIcon.setVisibility(View.GONE);
				}

			}
		} else if (iRequestCode == 89) {
			JSONObject response = (JSONObject) data;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgIncomDetail msgIncomDetail = gson.fromJson(response.toString(), MsgIncomDetail.class);
			if (msgIncomDetail.isSucceed()) {

				if (null != msgIncomDetail.getData()) {
					// "#0.00" always gives two decimals and at least one integer digit, e.g. 5
					// becomes "5.00" and 0.456 becomes "0.46"; the friend count is shown
					// unformatted.
					DecimalFormat df = new DecimalFormat("#0.00");
					MsgIncomeDetailData incomeDetailData = msgIncomDetail.getData();
					
					balanceText.setText(df.format(incomeDetailData.getBalance()));
					balanceText.getPaint().setFakeBoldText(true);
					allIncomeText.setText(df.format(incomeDetailData.getTotalIncome()) + "");
					friendNumText.setText(incomeDetailData.getFriendNum() + "");
					todayIncomeText.setText(df.format(incomeDetailData.getToday()) + "");
				}
				
			} else {
				// On a failed reply with code 100000, stored user info is cleared through
				// UserInfoStore. The views on screen are not changed here.
				if (msgIncomDetail.getCode() == 100000) {
					new UserInfoStore(getActivity()).clearUserInfo();
				}
			}
		}
	}

	/**
	 * Network errors are ignored, so the views keep the values they already show.
	 */
	@Override
	public void onError(int iRequestCode, int iStatusCode) {
		
	}

}
