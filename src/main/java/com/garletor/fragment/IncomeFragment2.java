/*
 * Shows the user's balance, total income and count of invited friends, and sends each tile tap to
 * its screen or to login. onResume reads the stored login flag into loggedIn. When logged in, it
 * sends request 89, whose response fills the three text views. Otherwise it shows a login prompt
 * on the balance and makes the balance clickable. Every tile except the balance checks loggedIn as
 * of the latest resume and opens BenLoginActivity when it is false.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletor.activity.BaseStatFragment;
import com.garletor.activity.BenLoginActivity;
import com.garletor.activity.BillActivity;
import com.garletor.activity.BillInfoActivity;
import com.garletor.activity.CardPacksActivity;
import com.garletor.activity.FirstCardActivity;
import com.garletor.activity.FirstFriendsActivity;
import com.garletor.activity.InvateFriendsActivity;
import com.garletor.bean.MsgIncomDetail;
import com.garletor.bean.MsgIncomeDetailData;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class IncomeFragment2 extends BaseStatFragment implements View.OnClickListener, HttpCallback {

    private TextView balanceView;
    private TextView allRebateView;
    private TextView friendsView;
    /**
     * Last parsed income response; only read inside onResponse.
     */
    private MsgIncomDetail incomeDetail;
    /**
     * Snapshot of the stored "isLoginApp" flag, refreshed on each resume. onClick relies on it
     * until the next resume.
     */
    private boolean loggedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monye, container, false);
        initViews(view);
        bindClickListeners(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so a login or logout done on another screen takes effect when this
        // one returns.
        loggedIn = InfoPrefs.getBoolean(getActivity(), "isLoginApp", false);
        if (loggedIn) {
            ServerApi.fetchUser89(getActivity(), this);
            // When logged in, the balance shows a number, and any listener set on an earlier
            // logged-out resume is removed.
            balanceView.setOnClickListener(null);
        } else {
            balanceView.setText("登录后查看");
            balanceView.setTextSize(35);
            // Only while logged out does a tap on the balance reach onClick, which then opens
            // login.
            balanceView.setOnClickListener(this);
        }
    }

    private void initViews(View view) {
        balanceView = (TextView) view.findViewById(R.id.balance);
        allRebateView = (TextView) view.findViewById(R.id.all_rebeat);
        friendsView = (TextView) view.findViewById(R.id.already_friends);
        balanceView.getPaint().setFakeBoldText(true);
    }

    private void bindClickListeners(View view) {
        // Six tiles share onClick, which switches on the view id; the balance joins them only
        // while logged out.
        view.findViewById(R.id.btn_draw_money).setOnClickListener(this);
        view.findViewById(R.id.textView2).setOnClickListener(this);
        view.findViewById(R.id.money).setOnClickListener(this);
        view.findViewById(R.id.first_card).setOnClickListener(this);
        view.findViewById(R.id.friend).setOnClickListener(this);
        view.findViewById(R.id.bill).setOnClickListener(this);
    }

    @Override
    public void onResponse(int requestCode, Object response, boolean cached) {
        // income detail request
        if (requestCode == 89) {
            JSONObject json = (JSONObject) response;
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            incomeDetail = gson.fromJson(json.toString(), MsgIncomDetail.class);
            if (incomeDetail.isSucceed()) {
                // A success with no data shows a login prompt at text size 40 instead of the
                // figures.
                if (incomeDetail.getData() != null) {
                    // Two decimals, with at least one integer digit: 0.5 shows as 0.50 and
                    // 1234.567 as 1234.57.
                    DecimalFormat format = new DecimalFormat("#0.00");
                    MsgIncomeDetailData data = incomeDetail.getData();
                    balanceView.setText(format.format(data.getBalance()));
                    double allIncome = data.getTotalIncome();
                    allRebateView.setText("累计收益:" + format.format(allIncome) + "元");
                    // The friend count is shown as returned, with no formatting.
                    friendsView.setText("已邀好友：" + data.getFriendNum() + "人");
                } else {
                    balanceView.setText("请先登录");
                    balanceView.setTextSize(40);
                }
            } else {
                // Code 100000 wipes the stored user info; any other failure code leaves the screen
                // as it was.
                if (incomeDetail.getCode() == 100000) {
                    new UserInfoStore(getActivity()).clearUserInfo();
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, int errorCode) {
        // Only a toast; the balance and totals keep their previous text.
        AppUtils.showToast(getActivity(), "请检查网络后重试", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance:
                // This case is reached only while logged out (see onResume), so it always opens
                // login.
                startActivity(new Intent(getActivity(), BenLoginActivity.class));
                break;
            case R.id.textView2:
                if (loggedIn) {
                    startActivity(new Intent(getActivity(), BillInfoActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), BenLoginActivity.class));
                }
                break;
            case R.id.btn_draw_money:
                if (loggedIn) {
                    Intent intent = new Intent(getActivity(), InvateFriendsActivity.class);
                    // The draw-money button opens the invite screen with the "type" extra set to
                    // "fanlibao".
                    intent.putExtra("type", "fanlibao");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), BenLoginActivity.class));
                }
                break;
            case R.id.bill:
                if (loggedIn) {
                    startActivity(new Intent(getActivity(), FirstFriendsActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), BenLoginActivity.class));
                }
                break;
            case R.id.money:
                if (loggedIn) {
                    startActivity(new Intent(getActivity(), BillActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), BenLoginActivity.class));
                }
                break;
            case R.id.first_card:
                if (loggedIn) {
                    startActivity(new Intent(getActivity(), FirstCardActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), BenLoginActivity.class));
                }
                break;
            case R.id.friend:
                if (loggedIn) {
                    startActivity(new Intent(getActivity(), CardPacksActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), BenLoginActivity.class));
                }
                break;

        }
    }
}
