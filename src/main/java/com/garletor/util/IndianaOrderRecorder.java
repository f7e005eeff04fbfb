/*
 * Records a purchase in the local OrderSqlite table, keyed by qid, through MyApp.dbManager.
 * saveOrder looks up an existing row, then either inserts a full copy of the Indiana fields or
 * adds to the stored buy count. The qid is getLotteryId() when getId() is 0 and getId() otherwise,
 * and the same choice is made for lookup, insert and update. Database errors are printed rather
 * than thrown.
 */
package com.garletor.util;

import android.text.TextUtils;

import com.garletor.app.MyApp;
import com.garletor.bean.Indiana;
import com.garletor.bean.OrderSqlite;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.text.DecimalFormat;

public class IndianaOrderRecorder {

	/**
	 * Static, so it keeps the previous call's lookup result until this call's query assigns it.
	 */
	private static OrderSqlite temp;
	private static DecimalFormat buyCountFormat = new DecimalFormat("#");

	public static void saveOrder(Indiana indiana, String buyCount) {
		//如果订单的qid存在已经,则根据qid进行更新数据库
		try {
			if (indiana.getId() == 0) {
				temp = MyApp.dbManager.findFirst(Selector
						.from(OrderSqlite.class).where("qid", "==",
								indiana.getLotteryId()));
			} else {
				temp = MyApp.dbManager.findFirst(Selector
						.from(OrderSqlite.class).where("qid", "==", indiana.getId()));
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		// 由于数据库会根据实体类名persist表名，只需创建OrderSqlite的一个新实例
		OrderSqlite order = new OrderSqlite();
		if (temp == null) {
			if (indiana.getId() == 0) {
				order.setQid(indiana.getLotteryId());
			} else {
				order.setQid(indiana.getId());
			}
			order.setCreateTime(indiana.getCreateTime());
			order.setIcon(indiana.getIcon());
			order.setLotteryTime(indiana.getLotteryTime());
			if (!TextUtils.isEmpty(indiana.getName())) {
				order.setName(indiana.getName());
			} else {
				order.setName(indiana.getProductName());
			}
			order.setProductId(indiana.getProductId());
			order.setScreenshots(indiana.getScreenshots());
			order.setSinglePrice(indiana.getSinglePrice());
			order.setSurplusPeople(indiana.getSurplusPeople());
			order.setTotalPrice(indiana.getTotalPrice());
			order.setContentshots(indiana.getContentshots());
			// buyCount must parse as an int; otherwise Integer.valueOf throws
			// NumberFormatException, which nothing here catches.
			order.setBuyCount(Integer.valueOf(buyCount));
			order.setTitle(indiana.getTitle());
			try {
				MyApp.dbManager.save(order);
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			int temporaryCount = temp.getBuyCount()
					+ Integer.valueOf(buyCount);

			// Caps the running total at totalPrice minus surplusPeople: a stored 3 plus 5 bought
			// gives 8, and with totalPrice 10 and surplusPeople 4 the saved count is 6; only the
			// buyCount column is written.
			double spareCount = temp.getTotalPrice() - temp.getSurplusPeople();

			if (temporaryCount > spareCount) {
				order.setBuyCount(Integer.valueOf(buyCountFormat
						.format(spareCount)));
			} else {
				order.setBuyCount(temporaryCount);
			}
			try {
				if (indiana.getId() == 0) {

					MyApp.dbManager
							.update(order, WhereBuilder.b("qid", "=",
									indiana.getLotteryId()), "buyCount");
				} else {
					MyApp.dbManager.update(order, WhereBuilder.b(
							"qid", "=", indiana.getId()), "buyCount");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
