/*
 * Shows one round of a prize draw, passed in through the launching intent, and keeps it current
 * through server calls. The screen switches between an ongoing view, a waiting view with a
 * countdown, and a winner view. `initViews` builds everything once from the intent's `Indiana`
 * object. `onResume` and the paged list loader then trigger requests, and every reply arrives in
 * `onResponse`, which branches on the numeric response code, replaces the shared `indiana` field
 * and re-runs the matching view switch. A bottom popup lets the user choose a share count and
 * store it as a local order, and a badge shows how many stored orders exist.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.Indiana;
import com.garletor.bean.LuckyCode;
import com.garletor.bean.MsgBuyAgain;
import com.garletor.bean.MsgIndiana;
import com.garletor.bean.MsgLuckyCode;
import com.garletor.bean.MsgToAnnounce;
import com.garletor.bean.OrderSqlite;
import com.garletor.bean.ToAnnounce;
import com.garletor.layout.SharePopup;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.util.IndianaOrderRecorder;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.garletor.widget.AutoScrollViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.UMShareAPI;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, list-load callback and HTTP callback. Popup buttons, header
 * buttons and network replies therefore all route back into `onClick`, `onLoad` and `onResponse`
 * on this instance.
 */
public class IndianaActivity extends BaseActivity implements View.OnClickListener, LoadCallback, HttpCallback {
    private View headView;
    private ImageView shareImage;
    private TextView winnerName, winnerAddress, userIdText, qidText;
    private ImageView winPhoto;
    private TextView luckyCodeText;
    private TextView winJoinCountText;
    private TextView lotteryTimeText;
    private View winIntroView;
    private View ingView;
    private View waitOpenView;
    private TextView waitTimeText;
    /**
     * Current round shown on screen. It starts as the intent extra and is replaced whenever a 143
     * or 155 reply carries fresh data, so later clicks and requests use the newest copy.
     */
    private Indiana indiana;
    private AutoScrollViewPager bannerPager;
    private LinearLayout dotLayout;
    /**
     * Image URLs for the banner, split from one string. It stays empty when the round has no
     * screenshots, and then the banner adapter and dots are never set up.
     */
    private List<String> screenshots = new ArrayList<>();
    private ListView listView;
    private PagedListController listLoader;
    private RecordAdapter adapter;
    /**
     * Backing list for `RecordAdapter`. Page 1 of a 142 reply clears it and later pages append to
     * it.
     */
    private List<ToAnnounce> records = new ArrayList<>();
    /**
     * Used for the winner's draw time, including a milliseconds field.
     */
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
    private ForegroundColorSpan redSpan;
    private ForegroundColorSpan mainSpan;
    private CountDownTimer countDownTimer;
    private TextView goodsQidText;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the remaining countdown milliseconds as minutes, seconds and milliseconds. The
     * pattern has no hour field.
     */
    private SimpleDateFormat countdownFormat = new SimpleDateFormat("mm:ss:SS");
    /**
     * Read again on every `onResume`, so logging in on another screen takes effect on return.
     */
    private boolean loggedIn;
    private TextView moreButton;
    private View codeRow, luckyCodeView;
    private TextView checkJoinText, joinCountText;
    private View vipBottom;
    /**
     * Formats the creation time of each participation row.
     */
    private SimpleDateFormat timeFormatMs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    private View vipBottomAlt;
    /**
     * The join popup, its submit button and its count field are created anew in `showJoinDialog`.
     * The `add`, `remove` and `db_button` cases rely on them, so those cases only run after the
     * popup has been shown.
     */
    private PopupWindow popupWindow;
    private TextView dbButton;
    private EditText countEdit;
    /**
     * Last share count computed by the add and remove buttons. The add button compares against
     * this value rather than the field text to decide whether it may increase further.
     */
    private double amount;
    private DecimalFormat decimalFormat;
    /**
     * All of the user's codes as the `List.toString` form, e.g. "[1001, 1002]". It is set only
     * when more than eight codes exist and is passed to `LuckyCodeActivity`.
     */
    private String allCodes;
    private TextView residueText;
    private ProgressBar progressBar;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView codeText0, codeText1, codeText2, codeText3;
    private TextView codeText4, codeText5, codeText6, codeText7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view setup must come before the listeners are bound, because `bindClicks` looks up
        // views inside `headView`, which `initViews` inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana);
        initViews();
        bindClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state decides whether the user's own codes are requested or a login prompt is
        // shown instead.
        loggedIn = InfoPrefs.getBoolean(this, "isLoginApp", false);
        // Restarts the record list on each resume, so returning from another screen reloads from
        // the first page.
        listLoader.startRefresh();
        if (loggedIn) {
            // An id of 0 means the round is identified by its lottery id instead. The same
            // fallback is repeated for every request and period label in this class.
            if (indiana.getId() == 0) {
                ServerApi.fetchLottery147(this, this, indiana.getLotteryId());
            } else {
                ServerApi.fetchLottery147(this, this, indiana.getId());
            }
            // When logged in, the prompt text is informational only, so its click is removed.
            checkJoinText.setOnClickListener(null);
        } else {
            checkJoinText.setText("登录以查看我的夺宝号码~");
            checkJoinText.setVisibility(View.VISIBLE);
            luckyCodeView.setVisibility(View.GONE);
            // Colours the first two characters of the prompt with the main colour, marking the
            // tappable part of the text.
            SpannableStringBuilder spannableStringBuilder_1 = new SpannableStringBuilder(checkJoinText.getText().toString().trim());
            spannableStringBuilder_1.setSpan(mainSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkJoinText.setText(spannableStringBuilder_1);

            // Tapping the prompt reaches the `check_join` case in `onClick`, which opens the login
            // screen.
            checkJoinText.setOnClickListener(this);
        }
        // The badge is refreshed on every resume because orders may have been added or removed on
        // the cart screen.
        refreshBuyCount();
        IntentFilter filter_1 = new IntentFilter("close");
        // Listens for the "close" broadcast for as long as the activity lives. The matching
        // unregister is in `onDestroy`.
        registerReceiver(closeReceiver, filter_1);
    }

    /**
     * Built with this activity so the receiver can act on it when a "close" broadcast arrives.
     */
    private BroadcastReceiver closeReceiver = new IndianaCloseReceiver(this);
    private TextView buyCountText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        // Cancelling stops a pending `onFinish` from firing a detail request after the screen is
        // gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private void refreshBuyCount() {
        try {
            // Counts every stored order row in the app database. The badge shows that count, or is
            // hidden when there are none. On a `DbException` the error is only logged and the
            // badge keeps its previous state.
            List<OrderSqlite> list = MyApp.db.findAll(Selector.from(OrderSqlite.class));
            if (list != null && list.size() > 0) {
                buyCountText.setText(String.valueOf(list.size()));
                buyCountText.setVisibility(View.VISIBLE);
            } else {
                buyCountText.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void bindClicks() {
        findViewById(R.id.icon_back).setOnClickListener(this);
        headView.findViewById(R.id.detail).setOnClickListener(this);
        headView.findViewById(R.id.already).setOnClickListener(this);
        findViewById(R.id.join_bill).setOnClickListener(this);
        findViewById(R.id.join_db).setOnClickListener(this);
        findViewById(R.id.bill).setOnClickListener(this);
        headView.findViewById(R.id.btn_intro).setOnClickListener(this);
        headView.findViewById(R.id.btn_intro1).setOnClickListener(this);
        findViewById(R.id.buy_again).setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    private void initViews() {
        // Every later step reads this extra. The activity expects it to be present, since nothing
        // here checks it for null.
        indiana = (Indiana) getIntent().getSerializableExtra("indiana");
        // The header is inflated without a parent so it can be added to the list as a header view
        // further down.
        headView = getLayoutInflater().inflate(R.layout.indiana_head_view, null);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("奖品详情");
        shareImage = (ImageView) findViewById(R.id.share);
        shareImage.setVisibility(View.VISIBLE);
        buyCountText = (TextView) findViewById(R.id.buy_count);
        vipBottom = findViewById(R.id.vip_buttom);
        vipBottomAlt = findViewById(R.id.vip_buttom1);
        dotLayout = (LinearLayout) headView.findViewById(R.id.dot);
        bannerPager = (AutoScrollViewPager) headView.findViewById(R.id.viewpager);
        joinCountText = (TextView) headView.findViewById(R.id.join_count);
        goodsQidText = (TextView) headView.findViewById(R.id.goods_qid);
        waitTimeText = (TextView) headView.findViewById(R.id.wait_time);
        luckyCodeView = headView.findViewById(R.id.luck_code_view);
        codeRow = headView.findViewById(R.id.view_code1);
        ingView = headView.findViewById(R.id.ing_view);
        winIntroView = headView.findViewById(R.id.win_intro_view);
        waitOpenView = headView.findViewById(R.id.wait_open);
        checkJoinText = (TextView) headView.findViewById(R.id.check_join);

        codeText0 = (TextView) headView.findViewById(R.id.show_code);
        codeText1 = (TextView) headView.findViewById(R.id.show_code1);
        codeText2 = (TextView) headView.findViewById(R.id.show_code2);
        codeText3 = (TextView) headView.findViewById(R.id.show_code3);
        codeText4 = (TextView) headView.findViewById(R.id.show_code4);
        codeText5 = (TextView) headView.findViewById(R.id.show_code5);
        codeText6 = (TextView) headView.findViewById(R.id.show_code6);
        codeText7 = (TextView) headView.findViewById(R.id.show_code7);

        winnerName = (TextView) headView.findViewById(R.id.name);
        winnerAddress = (TextView) headView.findViewById(R.id.address);
        userIdText = (TextView) headView.findViewById(R.id.uid);
        qidText = (TextView) headView.findViewById(R.id.qid);
        winJoinCountText = (TextView) headView.findViewById(R.id.win_join_count);
        lotteryTimeText = (TextView) headView.findViewById(R.id.lottery_time);
        moreButton = (TextView) headView.findViewById(R.id.more);
        winPhoto = (ImageView) headView.findViewById(R.id.picture);
        luckyCodeText = (TextView) headView.findViewById(R.id.lucky_code);
        TextView title = (TextView) headView.findViewById(R.id.title);
        TextView number = (TextView) headView.findViewById(R.id.number);
        residueText = (TextView) headView.findViewById(R.id.residue);
        TextView totalCount = (TextView) headView.findViewById(R.id.count);
        TextView time = (TextView) headView.findViewById(R.id.time);
        TextView time_1 = (TextView) headView.findViewById(R.id.time1);
        progressBar = (ProgressBar) headView.findViewById(R.id.bar);
        listView = (ListView) findViewById(R.id.listView1);
        // The header is added before the adapter is handed over through `listLoader`, since older
        // ListView versions only accept headers added before `setAdapter`.
        listView.addHeaderView(headView);
        // States as handled here: 2 shows the winner block, 1 shows the waiting block with a
        // countdown, and any other value shows the ongoing block with the join buttons.
        // `onResponse` repeats the same switch for fresh data.
        if (indiana.getStates() == 2) {
            showWinnerInfo();
        } else if (indiana.getStates() == 1) {
            winIntroView.setVisibility(View.GONE);
            ingView.setVisibility(View.GONE);
            waitOpenView.setVisibility(View.VISIBLE);
            vipBottom.setVisibility(View.GONE);
            vipBottomAlt.setVisibility(View.VISIBLE);
            if (indiana.getId() == 0) {
                goodsQidText.setText("期号:" + indiana.getLotteryId());
            } else {
                goodsQidText.setText("期号:" + indiana.getId());
            }
            // The remaining time is measured against the server's system time carried in the
            // round, not the device clock. Example: lotteryTime 1,000,000 and systemTime 940,000
            // give a 60,000 ms countdown. If nothing remains, no timer starts and the waiting text
            // keeps its layout value.
            long remainTime = indiana.getLotteryTime() - indiana.getSystemTime();
            if (remainTime > 0) {
                // A 10 ms interval lets the millisecond part of the display change visibly.
                countDownTimer = new LotteryCountDownTimer(remainTime, 10L, waitTimeText);
                countDownTimer.start();
            }
        } else {
            winIntroView.setVisibility(View.GONE);
            ingView.setVisibility(View.VISIBLE);
            waitOpenView.setVisibility(View.GONE);
            vipBottom.setVisibility(View.VISIBLE);
            vipBottomAlt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(indiana.getScreenshots()))
            screenshots = Arrays.asList(indiana.getScreenshots().split(";"));
        if (!TextUtils.isEmpty(indiana.getName())) {
            title.setText(indiana.getName());
        } else {
            title.setText(indiana.getProductName());
        }
        // `createTime` is a millisecond timestamp. It fills two labels, one with full time and one
        // with date only.
        time.setText("(" + timeFormat.format(new Date(indiana.getCreateTime())) + "开始)");
        time_1.setText("(" + dateFormat.format(new Date(indiana.getCreateTime())) + "开始)");
        if (indiana.getId() == 0) {
            number.setText("期号：" + indiana.getLotteryId());
        } else {
            number.setText("期号：" + indiana.getId());
        }
        // A "#" pattern prints counts with no decimals, so 12.0 is shown as "12".
        decimalFormat = new DecimalFormat("#");
        // The header shows total minus surplus as its count. The add and remove buttons and the
        // submit clamp use the same difference as their upper bound.
        residueText.setText(String.valueOf(decimalFormat.format(indiana.getTotalPrice() - indiana.getSurplusPeople())));
        totalCount.setText("总需:" + decimalFormat.format(indiana.getTotalPrice()) + "人次");
        progressBar.setProgress((int) ((indiana.getSurplusPeople() / indiana.getTotalPrice()) * 100));
        // Dots are built first because `buildDots` also sets the pager's starting item, and
        // `updateDots` then marks the dot for that item.
        if (screenshots.size() > 0) {
            buildDots();
            bannerPager.setAdapter(new BannerAdapter());
            updateDots();
        }
        // Both colour spans must exist before any row is drawn or `onResume` styles the login
        // prompt. `onResume` runs after `onCreate`, so creating them here is early enough.
        redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red1));
        mainSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        listLoader = new PagedListController();
        listLoader.setLoader(this);
        listLoader.bindListView(listView);
        adapter = new RecordAdapter();
        listLoader.updateAdapter(adapter);
    }

    /**
     * Switches to the winner layout and fills its labels from `indiana`. Optional fields (name,
     * photo, lucky code, IP address) are written only when non-empty, so an empty value leaves the
     * label's earlier text.
     */
    private void showWinnerInfo() {
        winIntroView.setVisibility(View.VISIBLE);
        ingView.setVisibility(View.GONE);
        waitOpenView.setVisibility(View.GONE);
        vipBottom.setVisibility(View.GONE);
        vipBottomAlt.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(indiana.getUserName()))
            winnerName.setText("获奖者:" + indiana.getUserName());
        if (indiana.getId() == 0) {
            qidText.setText("期号:" + indiana.getLotteryId());
        } else {
            qidText.setText("期号:" + indiana.getId());
        }
        winJoinCountText.setText("本期参与:" + indiana.getParticipate() + "人次");
        // `SimpleDateFormat.format` accepts a Number as milliseconds, so the raw draw time can be
        // passed without wrapping it in a Date.
        lotteryTimeText.setText("揭晓时间:" + fullTimeFormat.format(indiana.getLotteryTime()));
        if (!TextUtils.isEmpty(indiana.getPhoto())) {
            AppUtils.loadImage(getResources().getDimensionPixelSize(R.dimen.win_intro_image), winPhoto, indiana.getPhoto());
        }
        if (!TextUtils.isEmpty(indiana.getLuckyCode()))
            luckyCodeText.setText("幸运号码:" + indiana.getLuckyCode());
        if (!TextUtils.isEmpty(indiana.getIpAddress()))
            winnerAddress.setText("(" + indiana.getIpAddress() + ")");
        userIdText.setText("用户ID:" + indiana.getUserId());
    }

    /**
     * Creates one 33×33 px dot per screenshot, spaced 24 px apart, with the first dot having no
     * left margin.
     */
    private void buildDots() {
        dotLayout.removeAllViews();
        for (int i = 0; i < screenshots.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(33, 33);
            if (i != 0)
                layoutParams.leftMargin = 24;
            dot.setLayoutParams(layoutParams);
            dot.setBackgroundResource(R.drawable.dot_selector1);
            dotLayout.addView(dot);
            // Starts the pager near the middle of its `Integer.MAX_VALUE` pages, at a multiple of
            // the image count, so the user can swipe either way and the first image shows first.
            // With 4 images: 1073741823 % 4 = 3, giving 1073741820, and 1073741820 % 4 = 0.
            int realPosition = 1073741823 % screenshots.size();
            realPosition = 1073741823 - realPosition;
            bannerPager.setCurrentItem(realPosition);
            bannerPager.setOnPageChangeListener(new IndianaPageListener(this));
        }
    }

    void updateDots() {
        // Maps the pager's large position back to an image index. For example, position 1073741821
        // with 4 images selects dot 1, and only that dot is enabled.
        int selectedIndex = bannerPager.getCurrentItem() % screenshots.size();
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            View dot = dotLayout.getChildAt(i);
            dot.setEnabled(i == selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.share:
                String title;
                if (!TextUtils.isEmpty(indiana.getName())) {
                    title = indiana.getName();
                } else {
                    title = indiana.getProductName();
                }
                // The shared link is built from the product id. Title and icon come from the
                // current round.
                String urlUp = "http://app.example:8080/appserver/explore/shareProduct?id=" + indiana.getProductId();
                SharePopup sharePopup = new SharePopup(this, urlUp, indiana.getTitle(), title, indiana.getIcon(), "", "db");
                sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bill:
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.join_bill:
                // Both join buttons open the same popup and differ only in the submit button's
                // label and background. The `db_button` case later tells them apart by comparing
                // that label text.
                showJoinDialog();
                dbButton.setText("加入清单");
                dbButton.setBackgroundResource(R.drawable.btn_login_submit_selector);
                break;
            case R.id.join_db:
                showJoinDialog();
                dbButton.setText("立即参与");
                dbButton.setBackgroundResource(R.drawable.btn_exit_selector);
                break;
            //弹框的所有点击事件：加，减，提交，全屏，取消
            case R.id.add:
                // Raises the count by one single price, capped at total minus surplus. Example:
                // single price 1, cap 10, field "5" gives 6. A field value above the cap is
                // replaced by the cap. An empty field starts from the single price.
                Double price1 = indiana.getSinglePrice();
                if (amount < indiana.getTotalPrice() - indiana.getSurplusPeople()) {
                    if (!TextUtils.isEmpty(countEdit.getText().toString().trim())) {
                        price1 = Double.valueOf(countEdit.getText().toString().trim());
                    }

                    if (price1 > indiana.getTotalPrice() - indiana.getSurplusPeople()) {
                        amount = indiana.getTotalPrice() - indiana.getSurplusPeople();
                    } else {
                        amount = price1 + indiana.getSinglePrice();
                    }
                    countEdit.setText(String.valueOf(decimalFormat.format(amount)));

                }
                break;
            case R.id.remove:
                Double price = indiana.getSinglePrice();
                // an empty field counts as a single share, so nothing is removed
                amount = TextUtils.isEmpty(countEdit.getText().toString().trim())
                        ? indiana.getSinglePrice()
                        : Double.valueOf(countEdit.getText().toString().trim());
                // Lowers the count only while it is above one single price. Example: field "5"
                // with single price 1 gives 4, while field "1" is left unchanged. A value over the
                // cap is first pulled down to the cap.
                if (amount > indiana.getSinglePrice()) {
                    if (!TextUtils.isEmpty(countEdit.getText().toString().trim())) {
                        price = Double.valueOf(countEdit.getText().toString().trim());
                    }
                    if (price > indiana.getTotalPrice() - indiana.getSurplusPeople()) {
                        amount = indiana.getTotalPrice() - indiana.getSurplusPeople();
                    } else {
                        amount = price - indiana.getSinglePrice();
                    }
                    countEdit.setText(String.valueOf(decimalFormat.format(amount)));
                }
                break;
            case R.id.db_button:
                String edit = countEdit.getText().toString().trim();
                String text = dbButton.getText().toString().trim();
                // The "立即参与" label comes from the `join_db` button and opens the cart. The order
                // is still saved below for both labels.
                if ("立即参与".equals(text)) {
                    Intent in = new Intent(this, ShoppingCartActivity.class);
                    startActivity(in);
                }
                // The stored count is clamped to total minus surplus. Example: cap 10 and field
                // "15" store "10". An empty field stores one single price.
                if (!TextUtils.isEmpty(edit)) {
                    if (indiana.getTotalPrice() - indiana.getSurplusPeople() < Double.valueOf(edit)) {
                        edit = String.valueOf(indiana.getTotalPrice() - indiana.getSurplusPeople());
                        IndianaOrderRecorder.saveOrder(indiana, decimalFormat.format(Double.valueOf(edit)));
                    } else {
                        IndianaOrderRecorder.saveOrder(indiana, edit);
                    }
                } else {
                    IndianaOrderRecorder.saveOrder(indiana, decimalFormat.format(indiana.getSinglePrice()));
                }
                // Updates the cart badge for the new order before the popup closes.
                refreshBuyCount();
                popupWindow.dismiss();
                break;
            case R.id.all_screen:
            // Tapping the full-screen backdrop or the close button both dismiss without saving.
            case R.id.close:
                popupWindow.dismiss();
                break;

            case R.id.buy_again:
                ServerApi.fetchProductDetail(this, this, indiana.getProductId());
                break;
            case R.id.btn_intro:
            case R.id.btn_intro1:
                Intent countIntent = new Intent(this, CountDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("indiana", indiana);
                countIntent.putExtras(bundle);
                startActivity(countIntent);
                break;
            // Only reachable while logged out, since `onResume` removes this listener after login.
            case R.id.check_join:
                startActivity(new Intent(this, BenLoginActivity.class));
                break;

            case R.id.detail:
                // 跳转到商品详情页
                Intent intent_1 = new Intent(this, GoodsDetailActivity.class);
                intent_1.putExtra("productId", indiana.getProductId());
                startActivity(intent_1);
                break;
            case R.id.already:
                Intent intent_2=new Intent(this,ToAnnounceActivity.class);
                intent_2.putExtra("productId", indiana.getProductId());
                startActivity(intent_2);
                break;
            case R.id.more:
                Intent idTableIntent = new Intent(this, LuckyCodeActivity.class);
                // `allCodes` is filled only when the user has more than eight codes, and only then
                // is this button clickable.
                idTableIntent.putExtra("luckyCode", allCodes);
                startActivity(idTableIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh bottom popup each time it is called, with the count field preset to "5". The
     * field, the submit button and the popup are stored in fields, and every button is routed back
     * to `onClick`.
     */
    private void showJoinDialog() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_db, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置按钮监听
        view.findViewById(R.id.all_screen).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.add).setOnClickListener(this);
        view.findViewById(R.id.remove).setOnClickListener(this);
        dbButton = (TextView) view.findViewById(R.id.db_button);
        countEdit = (EditText) view.findViewById(R.id.count);
        countEdit.setText("5");
        countEdit.requestFocus();
        popupWindow.setFocusable(true);
        dbButton.setOnClickListener(this);

        // A background drawable is what lets a PopupWindow close on outside touches and the back
        // key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the mode set just above, so resize-on-keyboard is the mode in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onResponse(int response_code, Object result, boolean cached) {
        // Participation records reply. Page 1 replaces the list and later pages append. Loading is
        // marked finished once the reported page count is reached by the controller's page number.
        // The loader is released only on success; a failure only shows the server message.
        if (response_code == 142) {//参与记录
            JSONObject response = (JSONObject) result;
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            MsgToAnnounce msgToAnnounce = gson.fromJson(response.toString(), MsgToAnnounce.class);
            if (msgToAnnounce.isSucceed()) {//成功
                if (msgToAnnounce.getData() != null && msgToAnnounce.getData().getList().size() > 0) {
                    if ((msgToAnnounce.getData()).getPageIndex() == 1)
                        records.clear();
                    records.addAll(msgToAnnounce.getData().getList());
                    adapter.notifyDataSetChanged();
                    if (msgToAnnounce.getData().getPageCount() <= (listLoader.getPage())) {
                        listLoader.markNoMore();
                    }
                }
                listLoader.onLoadFinished();
            } else {
                AppUtils.showToast(getApplicationContext(), msgToAnnounce.getMessage(), false);
            }
        } else if (response_code == 147) {//夺宝号码
            JSONObject response = (JSONObject) result;
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            MsgLuckyCode msg = gson.fromJson(response.toString(), MsgLuckyCode.class);
            if (msg.isSucceed()) {//成功
                List<LuckyCode> codes = msg.getData().getList();
                if (codes.size() > 0) {
                    checkJoinText.setVisibility(View.GONE);
                    luckyCodeView.setVisibility(View.VISIBLE);
                    List<String> idCodeList = new ArrayList<>();
                    for (int i = 0; i < codes.size(); i++) {
                        idCodeList.addAll(Arrays.asList(codes.get(i).getParticipateText().split("\\|")));
                    }
                    joinCountText.setText(idCodeList.size() + "人次");
                    if (idCodeList.size() > 8) {
                        moreButton.setVisibility(View.VISIBLE);
                        allCodes = idCodeList.toString();
                        moreButton.setOnClickListener(this);
                    } else {
                        moreButton.setVisibility(View.INVISIBLE);
                        moreButton.setOnClickListener(null);
                    }
                    // Up to four codes fill the first row. A slot whose index is past the list end
                    // throws, and the catch hides that slot instead.
                    try {
                        codeText0.setText(idCodeList.get(0));
                        codeText0.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        codeText0.setVisibility(View.INVISIBLE);
                    }
                    try {
                        codeText1.setText(idCodeList.get(1));
                        codeText1.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        codeText1.setVisibility(View.INVISIBLE);
                    }
                    try {
                        codeText2.setText(idCodeList.get(2));
                        codeText2.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        codeText2.setVisibility(View.INVISIBLE);
                    }
                    try {
                        codeText3.setText(idCodeList.get(3));
                        codeText3.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        codeText3.setVisibility(View.INVISIBLE);
                    }

                    // The second row of four slots appears only when there are more than four
                    // codes. Anything beyond eight is reached through the "more" button.
                    if (idCodeList.size() > 4) {
                        codeRow.setVisibility(View.VISIBLE);
                        try {
                            codeText4.setText(idCodeList.get(4));
                            codeText4.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            codeText4.setVisibility(View.INVISIBLE);
                        }
                        try {
                            codeText5.setText(idCodeList.get(5));
                            codeText5.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            codeText5.setVisibility(View.INVISIBLE);
                        }
                        try {
                            codeText6.setText(idCodeList.get(6));
                            codeText6.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            codeText6.setVisibility(View.INVISIBLE);
                        }
                        try {
                            codeText7.setText(idCodeList.get(7));
                            codeText7.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            codeText7.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        codeRow.setVisibility(View.GONE);
                    }
                } else {
                    checkJoinText.setVisibility(View.VISIBLE);
                    luckyCodeView.setVisibility(View.GONE);
                    checkJoinText.setText("您没有参与本次夺宝");
                }
            } else {
                AppUtils.showToast(getApplicationContext(), msg.getMessage(), false);
                // Code 100000 clears the stored user info, as the existing comment says, after the
                // server message is shown.
                if (msg.getCode() == 100000) {
                    //  登录失效，清除登录信息
                    UserInfoStore userInfoStore = new UserInfoStore(this);
                    userInfoStore.clearUserInfo();
                }
            }
        } else if (response_code == 143) {//跟新夺宝详情
            JSONObject response = (JSONObject) result;
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            MsgIndiana msg = gson.fromJson(response.toString(), MsgIndiana.class);
            if (msg.isSucceed()) {//成功
                // Takes the first returned round as the new `indiana`. State 0 refreshes the count
                // and progress. State 1 switches to the waiting layout and restarts the countdown,
                // cancelling any earlier timer first. Other states change nothing here.
                if (msg.getData().getList().size() > 0) {
                    indiana = msg.getData().getList().get(0);
                    if (msg.getData().getList().get(0).getStates() == 0) {
                        vipBottom.setVisibility(View.VISIBLE);
                        vipBottomAlt.setVisibility(View.GONE);
                        residueText.setText(String.valueOf(decimalFormat.format(indiana.getTotalPrice() - indiana.getSurplusPeople())));
                        progressBar.setProgress((int) ((indiana.getSurplusPeople() / indiana.getTotalPrice()) * 100));
                    } else if (msg.getData().getList().get(0).getStates() == 1) {//等待揭晓
                        winIntroView.setVisibility(View.GONE);
                        ingView.setVisibility(View.GONE);
                        waitOpenView.setVisibility(View.VISIBLE);
                        vipBottom.setVisibility(View.GONE);
                        vipBottomAlt.setVisibility(View.VISIBLE);
                        if (indiana.getId() == 0) {
                            goodsQidText.setText("期号:" + indiana.getLotteryId());
                        } else {
                            goodsQidText.setText("期号:" + indiana.getId());
                        }
                        long remainTime = indiana.getLotteryTime() - indiana.getSystemTime();
                        if (remainTime > 0) {
                            if (countDownTimer != null) countDownTimer.cancel();
                            countDownTimer = new LotteryCountDownTimer(remainTime, 10L, waitTimeText);
                            countDownTimer.start();
                        }
                    }

                } else {
                    // An empty list falls back to the 155 request, whose reply can show the winner
                    // or waiting layout.
                    if (indiana.getId() == 0) {
                        ServerApi.fetchLottery155(this, this, indiana.getLotteryId());
                    } else {
                        ServerApi.fetchLottery155(this, this, indiana.getId());
                    }
                }
            } else {
                AppUtils.showToast(getApplicationContext(), msg.getMessage(), false);
                if (msg.getCode() == 100000) {
                    //  登录失效，清除登录信息
                    UserInfoStore userInfoStore = new UserInfoStore(this);
                    userInfoStore.clearUserInfo();
                }
            }
        } else if (response_code == 155) {
            JSONObject response = (JSONObject) result;
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            MsgBuyAgain msg = gson.fromJson(response.toString(), MsgBuyAgain.class);
            if (msg.isSucceed()) {//成功
                // Replaces `indiana` with the detail and repeats the state switch from `initViews`
                // for states 2 and 1.
                indiana = msg.getData().getDetail();
                if (indiana.getStates() == 2) {
                    showWinnerInfo();
                } else if (indiana.getStates() == 1) {
                    winIntroView.setVisibility(View.GONE);
                    ingView.setVisibility(View.GONE);
                    waitOpenView.setVisibility(View.VISIBLE);
                    vipBottom.setVisibility(View.GONE);
                    vipBottomAlt.setVisibility(View.VISIBLE);
                    if (indiana.getId() == 0) {
                        goodsQidText.setText("期号:" + indiana.getLotteryId());
                    } else {
                        goodsQidText.setText("期号:" + indiana.getId());
                    }
                    long remainTime;
                    // Some detail objects carry no system time (0). In that case the server time
                    // from the reply envelope is used, so the countdown is never measured from 0.
                    if (indiana.getSystemTime() != 0) {
                        remainTime = indiana.getLotteryTime() - indiana.getSystemTime();
                    } else {
                        remainTime = indiana.getLotteryTime() - msg.getData().getSystemTime();
                    }
                    if (remainTime > 0) {
                        if (countDownTimer != null) countDownTimer.cancel();
                        countDownTimer = new LotteryCountDownTimer(remainTime, 10L, waitTimeText);
                        countDownTimer.start();
                    }
                }
            } else {
                AppUtils.showToast(getApplicationContext(), msg.getMessage(), false);
                if (msg.getCode() == 100000) {
                    //  登录失效，清除登录信息
                    UserInfoStore userInfoStore = new UserInfoStore(this);
                    userInfoStore.clearUserInfo();
                }
            }
        } else if (response_code == 150) {//新开一期
            JSONObject response = (JSONObject) result;
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            MsgBuyAgain msg = gson.fromJson(response.toString(), MsgBuyAgain.class);
            // A new round replaces this screen: the activity finishes and starts a fresh copy with
            // the new detail as its "indiana" extra.
            if (msg.isSucceed() && msg.getData() != null) {
                finish();
                Intent intent = new Intent(this,
                        IndianaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("indiana",
                        msg.getData().getDetail());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppUtils.showToast(getApplicationContext(), msg.getMessage(), false);
            }
        }
    }

    @Override
    public void onError(int response_code, int error_code) {
        // Every failure shows the same network message. Only a failed record page also moves the
        // controller's page back by one and ends the load.
        AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
        if (response_code == 142) {
            listLoader.setPage(listLoader.getPage() - 1);
            listLoader.onLoadFinished();
        }
    }

    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        /**
         * Rows are read straight from `records` by position, so the item and id lookups are not
         * used.
         */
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
            RecordViewHolder holder;
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.db_recode_item, null);
                holder.addressText = (TextView) convertView.findViewById(R.id.ip_adress);
                holder.userNameText = (TextView) convertView.findViewById(R.id.name);
                holder.participateText = (TextView) convertView.findViewById(R.id.people);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.photoImage = (ImageView) convertView.findViewById(R.id.photo);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            // Location and IP are joined inside one pair of parentheses with no separator.
            holder.addressText.setText("(" + records.get(position).getAddress() + records.get(position).getIp() + ")");
            if (!TextUtils.isEmpty(records.get(position).getUserName())) {
                holder.userNameText.setText(records.get(position).getUserName());
            }
            holder.participateText.setText("参与了" + records.get(position).getParticipate() + "人次");
            // The text is "参与了" (3 chars) + count + "人次" (2 chars), so the span from 3 to length−2
            // colours exactly the count. For "参与了12人次", only "12" turns red.
            String str_1 = holder.participateText.getText().toString();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str_1);
            spannableStringBuilder.setSpan(redSpan, 3, str_1.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.participateText.setText(spannableStringBuilder);
            holder.timeText.setText(timeFormatMs.format(new Date(records.get(position).getCreateTime())));
            // An empty photo URL shows a bundled image. This also clears any photo left from a
            // recycled row.
            if (!TextUtils.isEmpty(records.get(position).getPhoto())) {
                AppUtils.loadImage(getResources().getDimensionPixelSize(R.dimen.db_recode_image), holder.photoImage, records.get(position).getPhoto());
            } else {
                holder.photoImage.setImageResource(R.drawable.sign_1);
            }
            return convertView;
        }

    }

    class RecordViewHolder {
        TextView userNameText;
        TextView addressText;
        TextView participateText;
        TextView timeText;
        ImageView photoImage;
    }

    @Override
    public void onLoad() {
        if (listLoader.getPage() == 1) {
            if (indiana.getStates() == 0) {
                if (indiana.getId() == 0) {
                    ServerApi.fetchLotteryDetail(getApplicationContext(), this, String.valueOf(indiana.getLotteryId()));
                } else {
                    ServerApi.fetchLotteryDetail(getApplicationContext(), this, String.valueOf(indiana.getId()));
                }
            } else {
                if (indiana.getId() == 0) {
                    ServerApi.fetchLottery155(this, this, indiana.getLotteryId());
                } else {
                    ServerApi.fetchLottery155(this, this, indiana.getId());
                }
            }
        }
        if (indiana.getId() == 0) {
            ServerApi.fetchIdPage142(getApplicationContext(), this, listLoader.getPage(), indiana.getLotteryId());
        } else {
            ServerApi.fetchIdPage142(getApplicationContext(), this, listLoader.getPage(), indiana.getId());
        }
    }

    class BannerAdapter extends PagerAdapter {

        private BitmapUtils imageLoader = new BitmapUtils(IndianaActivity.this);

        @Override
        public int getCount() {
            // The huge count makes the banner appear endless. Pages are mapped back onto the real
            // images with a modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(IndianaActivity.this, R.layout.db_imageview, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.picture);
            // With 3 screenshots, position 7 shows image 1. `BitmapUtils` loads the URL into the
            // view.
            imageLoader.display(imageView, screenshots.get(position % screenshots.size()));
            container.addView(view);
            return view;
        }
    }

    /**
     * Countdown to the draw. Each tick rewrites the waiting label, and the finish asks the server
     * for the result.
     */
    class LotteryCountDownTimer extends CountDownTimer {

        private TextView timerText;

        public LotteryCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        public LotteryCountDownTimer(long millisInFuture, long countDownInterval, TextView timerText) {
            super(millisInFuture, countDownInterval);
            this.timerText = timerText;
        }

        @Override
        public void onFinish() {
            // When time runs out, the 155 request is sent. Its reply switches the screen to the
            // winner layout once the round reports state 2.
            if (indiana.getId() == 0) {
                ServerApi.fetchLottery155(IndianaActivity.this, IndianaActivity.this, indiana.getLotteryId());
            } else {
                ServerApi.fetchLottery155(IndianaActivity.this, IndianaActivity.this, indiana.getId());
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are formatted as if they were a date. Example: 83,450 ms
            // becomes "01:23:450", since the "SS" field prints all three millisecond digits.
            String time = countdownFormat.format(millisUntilFinished);
            timerText.setText("揭晓时间:" + time.substring(0, time.length()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the Umeng share SDK so share flows started from `SharePopup` can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
