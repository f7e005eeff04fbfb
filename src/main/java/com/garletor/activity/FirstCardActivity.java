/*
 * Lists cards fetched from the server. onCreate requests page 1 through
 * ServerApi.fetchPagedCategory with this activity as callback, and a successful type-102 response
 * is stored through ImageLoader.getInstance before loadCards reads it back and builds one
 * FirstCardHolder row per card. Each row shows the price, the intro and a date range, and is
 * styled as valid or expired by comparing the current time with the card's end time. A code-100000
 * failure opens the login screen for a result, and a return with request code 101 and result code
 * 1 repeats the page-1 request.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.bean.FirstCard;
import com.garletor.bean.FirstCardsData;
import com.garletor.bean.MsgFirstCards;
import com.garletor.layout.FirstCardHolder;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FirstCardActivity extends BaseActivity implements View.OnClickListener,
        HttpCallbacks.HttpCallback {
    /**
     * Request code used when opening the login screen; onActivityResult refetches only when a
     * result comes back with this code and result code 1.
     */
    public static final int REFRESH_REQUEST_CODE = 101;
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_card);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initTitle();
        bindClicks();
        ServerApi.fetchPagedCategory(this, this, 1);
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title_name);
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setVisibility(View.VISIBLE);
        title.setText("首充卡");
    }

    private void bindClicks() {
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    private void loadCards() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.frist_card_layout);
        // Rows are rebuilt from scratch, so a repeated response replaces the list instead of
        // appending to it; a null cache or null list leaves the layout empty.
        layout.removeAllViews();
        FirstCardsData firstCards = ImageLoader.getInstance(this)
                .getFirstCards();
        if (firstCards != null && firstCards.getList() != null) {
            for (FirstCard card : firstCards.getList()) {
                FirstCardHolder holder = new FirstCardHolder();
                holder.init(this, layout);
                holder.cardNameText.getPaint().setFakeBoldText(true);
                // Appending "" turns the price into its text form.
                holder.cardPriceText.setText(card.getPrice() + "");
                holder.cardPriceText.getPaint().setFakeBoldText(true);
                holder.cardDescText.setText(card.getIntro());
                // The start and end dates are shown in the yyyy.MM.dd form, joined by a hyphen.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String startTime = sdf.format(card.getStartTime());
                String endTime = sdf.format(card.getEndTime());
                holder.messageCountText.setText(startTime + "-" + endTime);

                SimpleDateFormat sdf1 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis()); // 获取当前时间
                // Both sides use the fixed-width, zero-padded yyyy-MM-dd HH:mm:ss form, so string
                // order matches time order for four-digit years. A card counts as valid only while
                // now is strictly earlier than its end, so at the exact end second it already
                // shows as expired.
                if (sdf1.format(date).compareTo(sdf1.format(card.getEndTime())) < 0) {
                    holder.cardTitle.setBackgroundColor(getResources().getColor(
                            R.color.main_color));
                    holder.cardImage.setBackgroundResource(R.drawable.first_card_bottom);
                    holder.cardNameText.setText("有效期至");
                } else {
                    holder.cardTitle.setBackgroundColor(getResources().getColor(
                            R.color.text_color11));
                    holder.cardImage.setBackgroundResource(R.drawable.first_card_bottom_ed);
                    holder.cardNameText.setText("已过期");
                }
                layout.addView(holder.getRootView());
                // The listener is attached after the row has been added to the layout, and it
                // receives this activity and the holder.
                holder.cardTitle.setOnClickListener(new FirstCardToggleListener(
                        this, holder));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.icon_back:
            finish();
            break;

        case R.id.share:

            Intent intent = new Intent(this, InvateFriendsActivity.class);
            intent.putExtra("type", "fanlibao");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResponse(int type, Object response, boolean fromCache) {
        if (type == 102) {
            MsgFirstCards cards = (MsgFirstCards) response;
            if (cards.isSucceed()) {
                ImageLoader.getInstance(this)
                        .setFirstCards(cards.getData());
                loadCards();
            } else {
                AppUtils.showToast(getApplicationContext(),
                        cards.getMessage(), false);
                // 100000: the session is no longer logged in
                if (cards.getCode() == 100000) {
                    Intent loginIntent = new Intent(this,
                            BenLoginActivity.class);
                    // Request code REFRESH_REQUEST_CODE (101) makes this login trigger the
                    // refetch in onActivityResult.
                    startActivityForResult(loginIntent, REFRESH_REQUEST_CODE);
                    new UserInfoStore(this).clearUserInfo();
                }
            }
        }
    }

    @Override
    public void onError(int action, int errorType) {
        // Only a toast is shown; the list stays as last built and no retry is scheduled.
        AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code, including a cancelled login, leaves the list
        // unchanged.
        if (requestCode == REFRESH_REQUEST_CODE
                && resultCode == 1) {
            ServerApi.fetchPagedCategory(this, this, 1);
        }
    }
}
