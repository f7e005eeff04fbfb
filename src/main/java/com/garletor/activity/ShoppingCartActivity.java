/*
 * Shows the cart rows stored in the local OrderSqlite table, keeps them in step with the server,
 * and switches between a checkout mode and an edit mode where rows can be picked and deleted. Each
 * onResume reads every stored row and sends their qids to ServerApi. The reply in onResponse
 * prunes and updates the table, reloads orderList and refreshes the totals. orderList is the
 * adapter's only data source and is replaced as a whole in several places, so each replacement
 * must be followed by notifyDataSetChanged. selectedMap is shared by the select-all box, the row
 * check boxes and the per-row listeners, all keyed by qid, or by id when qid is 0.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.Indiana;
import com.garletor.bean.MsgIndiana;
import com.garletor.bean.OrderSqlite;
import com.garletor.dialog.MessageDialog;
import com.garletor.util.InfoPrefs;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShoppingCartActivity extends BaseFragmentActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {
	/**
	 * True while the title button offers to finish editing. getView and the bottom button both
	 * branch on it, and every toggle in onClick is followed by notifyDataSetChanged so rows show
	 * or hide their check boxes.
	 */
	boolean editMode;
	TextView titleRightText;
	TextView introText;
	TextView submitText;
	CheckBox checkAllBox;
	ListView listView;
	CartAdapter adapter;
	/**
	 * Selected rows keyed by qid, or by id when qid is 0, so a row can be in the map at most once.
	 * getView reads it to set each check box, and the intro text shows its size.
	 */
	HashMap<Integer, OrderSqlite> selectedMap = new HashMap<Integer, OrderSqlite>();
	/**
	 * Starts empty so getCount works before the first database read. The field is reassigned
	 * rather than changed in place, in onResume, onClick and onResponse.
	 */
	List<OrderSqlite> orderList = new ArrayList<OrderSqlite>();
	/**
	 * The pattern "#" prints no fraction digits, so 100.0 shows as 100 and 70.6 rounds to 71 under
	 * DecimalFormat's default half-even rounding.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#");
	View noDataView;
	View bottomView;
	private boolean isLogin;
	private TextView allText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		initViews();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so coming back from the login screen changes what the checkout
		// button does without recreating the activity.
		isLogin = InfoPrefs.getBoolean(this, "isLoginApp", false);
		try {
			orderList = MyApp.dbUtils.findAll(Selector.from(OrderSqlite.class));
			// Joins the qids with "|": qids 5, 9 and 12 give "5|9|12". An empty table gives an
			// empty string, and then no request is sent.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < orderList.size(); i++) {
				if (i == 0) {
					sb.append(orderList.get(i).getQid());
				} else {
					sb.append("|" + orderList.get(i).getQid());
				}
			}
			String qids = sb.toString();
			if (!TextUtils.isEmpty(qids)) {
				// The list is shown at once with the local rows; the reply for request code 143
				// later prunes and corrects them.
				ServerApi.fetchLotteryDetail(
						getApplicationContext(), this,
						qids);
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				titleRightText.setVisibility(View.VISIBLE);
				bottomView.setVisibility(View.VISIBLE);
			} else {
				titleRightText.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				bottomView.setVisibility(View.GONE);
			}

			if (orderList == null) {
				orderList = new ArrayList<OrderSqlite>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			titleRightText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		TextView titleNameText = (TextView) findViewById(R.id.title_name);
		titleRightText = (TextView) findViewById(R.id.title_text);
		titleNameText.setText("清单");
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("编辑");
		listView = (ListView) findViewById(R.id.listView1);
		allText = (TextView) findViewById(R.id.all);
		introText = (TextView) findViewById(R.id.intro);
		submitText = (TextView) findViewById(R.id.submit);
		checkAllBox = (CheckBox) findViewById(R.id.check);
		noDataView = findViewById(R.id.no_data);
		bottomView = findViewById(R.id.buttom);
		// The adapter is attached before any data is loaded. getCount reads the orderList field
		// directly, so it reports 0 until onResume fills the list.
		adapter = new CartAdapter();
		listView.setAdapter(adapter);

		checkAllBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Select-all rebuilds selectedMap from scratch, so rows removed since the last
				// pass do not linger, and unchecking clears it. Either way notifyDataSetChanged
				// makes each row read its check state from the map again.
				if (checkAllBox.isChecked()) {
					selectedMap.clear();
					try {
						int len = orderList.size();
						for (int i = 0; i < len; i++) {
							// Same key rule as getView (qid, or id when qid is 0), so the keys
							// stored here match what the rows look up.
							int qid = orderList.get(i).getQid() == 0 ? orderList
									.get(i).getId() : orderList.get(i).getQid();
							selectedMap.put(qid, orderList.get(i));
						}

						introText.setText("共选中" + selectedMap.size() + "件奖品");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					selectedMap.clear();
					introText.setText("共选中" + selectedMap.size() + "件奖品");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Recounts from a fresh database query into a local list and sums buyCount over it, while the
	 * item count in the text comes from the this.orderList field. Rows with buyCount 3 and 5 end
	 * with a total of 8. On an empty table the loop never runs, so the zero text set first stays.
	 */
	final void updateTotalText() {
		try {
			List<OrderSqlite> orderList = MyApp.dbUtils.findAll(Selector
					.from(OrderSqlite.class));
			allText.setText("共0件奖品,累计0平台币");
			int buyCount = 0;
			for (int i = 0; i < orderList.size(); i++) {
				buyCount += orderList.get(i).getBuyCount();
				allText.setText("共" + this.orderList.size() + "件奖品,累计"
						+ buyCount + "平台币");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The title_text view is the same view as titleRightText, so its clicks reach the edit-mode
	 * toggle in onClick.
	 */
	private void bindClickListeners() {

		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.title_text).setOnClickListener(this);
		findViewById(R.id.join_db).setOnClickListener(this);
		submitText.setOnClickListener(this);
	}

	/**
	 * Only builds the confirmation; the positive button is handled by ShoppingCartDeleteListener,
	 * which gets this activity and the dialog.
	 */
	private void showDeleteDialog() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("删除订单");
		dialog.setMessage("确认删除订单吗?");
		dialog.setPositiveText("删除");
		dialog.setPositiveListener(new ShoppingCartDeleteListener(this, dialog));
		dialog.showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击编辑-删除
		case R.id.submit:
			// In edit mode the bottom button deletes. Otherwise it checks out, which needs the
			// login flag read in onResume.
			if (editMode) {
				showDeleteDialog();
			} else {
				// 非编辑状态下结算
				if (isLogin) {
					try {
						Intent intent = new Intent(this, BalanceActivity.class);
						Bundle i = new Bundle();
						// Orders are re-read from the database rather than taken from selectedMap,
						// so the checkout screen gets every stored row. Finishing afterwards
						// removes the cart from the back stack.
						orderList = MyApp.dbUtils.findAll(Selector
								.from(OrderSqlite.class));
						i.putSerializable("ORDER", (Serializable) orderList);
						intent.putExtras(i);
						startActivity(intent);
						this.finish();
					} catch (DbException e) {
						e.printStackTrace();
						AppUtils.showToast(getApplicationContext(), "当前无订单",
								false);
					}
				} else {
					startActivity(new Intent(this, BenLoginActivity.class));
				}

			}
			break;
		// 点击返回
		case R.id.icon_back:
			this.finish();
			break;
		case R.id.join_db:
			this.finish();
			// Closes this screen and also sends a broadcast with the action "close" to any
			// receiver registered for it.
			sendBroadcast(new Intent("close"));
			break;
		case R.id.title_text:
			// Entering edit mode swaps the labels to the delete and select-all texts and shows the
			// select-all box. Leaving it restores the checkout labels, recomputes the totals and
			// reloads orderList from the database.
			editMode = !editMode;
			if (editMode) {
				titleRightText.setText("完成");
				allText.setText("全选");
				introText.setText("共选中" + selectedMap.size() + "件奖品");
				submitText.setText("删除");
				checkAllBox.setVisibility(View.VISIBLE);
				selectedMap.clear();
			} else {
				introText.setText("夺宝有风险，参与需谨慎");
				titleRightText.setText("编辑");
				submitText.setText("结算");
				checkAllBox.setVisibility(View.GONE);
				updateTotalText();

				try {
					orderList = MyApp.dbUtils.findAll(Selector
							.from(OrderSqlite.class));
					adapter.notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
			break;

		}

	}

	/**
	 * Keeps a row's child views in the row view's tag, so getView looks them up only when it
	 * inflates a new row.
	 */
	class ViewHolder {
		ImageView pictureView;
		TextView titleView;
		TextView needPersonView;
		TextView willPersonView;
		TextView removeView;
		TextView addView;
		CheckBox checkBox;
		EditText countEdit;
		View itemView;
	}

	/**
	 * Rows are read by position straight from the activity's orderList field. One BitmapUtils
	 * instance loads the pictures for every row.
	 */
	class CartAdapter extends BaseAdapter {
		final ShoppingCartActivity activity = ShoppingCartActivity.this;

		private BitmapUtils imageLoader;

		public CartAdapter() {
			this.imageLoader = new BitmapUtils(ShoppingCartActivity.this);
		}

		public int getCount() {
			return orderList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no row is being recycled, so a new one is inflated and
			// given its holder. Otherwise the holder comes back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.shpping_card_item, null);
				holder.pictureView = (ImageView) convertView
						.findViewById(R.id.picture);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.needPersonView = (TextView) convertView
						.findViewById(R.id.need_preson);
				holder.willPersonView = (TextView) convertView
						.findViewById(R.id.will_person);
				holder.addView = (TextView) convertView.findViewById(R.id.add);
				holder.removeView = (TextView) convertView
						.findViewById(R.id.remove);
				holder.countEdit = (EditText) convertView
						.findViewById(R.id.count);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.check);
				holder.itemView = convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 编辑状态下显示勾选框
			if (editMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			holder.titleView.setText(orderList.get(position).getName());
			holder.needPersonView.setText("总需"
					+ priceFormat.format(orderList.get(position)
							.getTotalPrice()) + "人次,");

			// The remaining count is totalPrice minus surplusPeople: a total of 100 with
			// surplusPeople 30 shows 70.
			double price = orderList.get(position).getTotalPrice()
					- orderList.get(position).getSurplusPeople();

			// The count box shows buyCount while it is below that remaining figure, and the
			// remaining figure otherwise. With 70 remaining, a buyCount of 5 shows 5 and a
			// buyCount of 80 shows 70.
			holder.willPersonView.setText("剩余"
					+ priceFormat.format(price) + "人次");

			// 设置商品加减不超过购物车此项的剩余人次
			if (orderList.get(position).getTotalPrice()
					- orderList.get(position).getSurplusPeople() > orderList
					.get(position).getBuyCount())
				holder.countEdit.setText(String.valueOf(orderList.get(position)
						.getBuyCount()));
			else
				holder.countEdit
						.setText(String.valueOf(priceFormat.format(orderList
								.get(position).getTotalPrice()
								- orderList.get(position).getSurplusPeople())));

			imageLoader.display(holder.pictureView, orderList.get(position)
					.getIcon());

			final EditText countView = holder.countEdit;
			final CheckBox checkBox = holder.checkBox;

			// The check state is set from selectedMap on every bind, because a recycled view still
			// holds the check state of the row it showed before.
			int key = orderList.get(position).getQid() == 0 ? orderList.get(
					position).getId() : orderList.get(position).getQid();
			if (selectedMap.get(key) != null) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			// Every row listener is created anew on each bind with the current position, so clicks
			// on a recycled view reach the row it now shows.
			checkBox
					.setOnCheckedChangeListener(new ShoppingCartItemCheckListener(
							this, position));

			countView
					.setOnFocusChangeListener(new ShoppingCartPriceFocusListener(
							this, countView, position));

			holder.addView.setOnClickListener(new ShoppingCartAddCountListener(
					this, countView, position));
			holder.removeView
					.setOnClickListener(new ShoppingCartSubtractCountListener(
							this, countView, position));
			holder.itemView.setOnClickListener(new ShoppingCartDetailClickListener(
					this, position, checkBox));
			return convertView;
		}

	}

	@Override
	public void onResponse(int requestCode, Object obj,
			boolean bIsReLoadFillData) {
		// 同步购物车商品状态
		if (requestCode == 143) {
			// Only request code 143 is handled. The JSON is mapped onto MsgIndiana by Gson, with
			// the given pattern for date fields.
			JSONObject jsonObject = (JSONObject) obj;
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gsoninstance = gsonb.create();
			MsgIndiana indianaData = gsoninstance.fromJson(
					jsonObject.toString(), MsgIndiana.class);

			if (indianaData.isSucceed()) {
				List<Indiana> winList = indianaData.getData().getList();
				// Joins the server ids with commas (5 and 9 give "5,9") to build the not-in list
				// that deletes local rows whose qid the server did not return.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < winList.size(); i++) {
					int qid = winList.get(i).getId();
					if (i == winList.size() - 1) {
						sb.append(qid);
					} else {
						sb.append(qid + ",");
					}
				}

				try {
					String sql = "delete from shopping_car where qid not in ("
							+ sb.toString() + ")";
					MyApp.dbUtils.execNonQuery(sql);
					// Reloaded after the delete, so the loop below walks only the rows that are
					// left.
					orderList = MyApp.dbUtils.findAll(Selector
							.from(OrderSqlite.class));

					// 修正剩余人次
					for (int i = 0; i < orderList.size(); i++) {
						// Local row i is paired with server item i by index alone. This needs the
						// server list in the same order as the table and at least as long as the
						// rows that are left.
						Indiana indiana = indianaData.getData().getList()
								.get(i);
						// A fresh OrderSqlite carries the new values, but the update names only
						// the surplusPeople column, so no other column of the matched row is
						// written. The row is matched on lotteryId when the server id is 0, and on
						// id otherwise.
						OrderSqlite order = new OrderSqlite();
						order.setTotalPrice(indiana.getTotalPrice());
						order.setSurplusPeople(indiana.getSurplusPeople());
						if (indiana.getId() == 0) {
							MyApp.dbUtils.update(
									order,
									WhereBuilder.b("qid", "=",
											indiana.getLotteryId()),
									"surplusPeople");

						} else {
							MyApp.dbUtils.update(
									order,
									WhereBuilder.b("qid", "=",
											indiana.getId()),
									"surplusPeople");
						}
					}
					// Reloaded again so the list and totals show the updated surplusPeople values.
					// The labels are then reset to their checkout texts.
					orderList = MyApp.dbUtils.findAll(Selector
							.from(OrderSqlite.class));
					if (orderList.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						noDataView.setVisibility(View.GONE);
						titleRightText.setVisibility(View.VISIBLE);
						introText.setText("夺宝有风险，参与需谨慎");
						titleRightText.setText("编辑");
						submitText.setText("结算");
						checkAllBox.setVisibility(View.GONE);
						bottomView.setVisibility(View.VISIBLE);
					} else {
						titleRightText.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
						bottomView.setVisibility(View.GONE);
					}
					// The total is the sum of buyCount over the reloaded rows: rows of 2, 3 and 5
					// give 10.
					int buyCount = 0;

					for (int i = 0; i < orderList.size(); i++) {
						buyCount += orderList.get(i).getBuyCount();
					}

					allText.setText("共" + orderList.size() + "件奖品,累计"
							+ buyCount + "平台币");

					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// When the server reports failure, its own message is shown and the table and list
				// are left untouched.
				AppUtils.showToast(getApplicationContext(),
						indianaData.getMessage(), false);
			}
		}

	}

	/**
	 * Returns the smaller argument, and buy on a tie: max 70 with buy 80 gives 70. Both are boxed
	 * Doubles, so a null argument throws on unboxing.
	 */
	Double minPrice(Double max, Double buy) {
		if (max >= buy) {
			return buy;
		} else {
			return max;
		}
	}

	@Override
	public void onError(int requestCode, int errorCode) {
		// Shows a network toast only; the list keeps the rows and layout it already had.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

}
