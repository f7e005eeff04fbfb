/*
 * Describes one shopping-cart row that the xUtils database layer maps to the shopping_car table,
 * with one @Column per field under the field's own name. Instances are also Serializable, so the
 * same object can be stored in the table or passed whole as serialized data.
 */
package com.garletor.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 购物车对象，需要持久化
 */
@Table(name = "shopping_car")
public class OrderSqlite implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable after recompiles that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The unique constraint lets the table hold at most one row per qid; the database refuses a
	 * second row whose qid is already present.
	 */
	@Unique
	@Column(column = "qid")
	private int qid;

	@Column(column = "buyCount")
	private int buyCount;

	/**
	 * Stored apart from qid and has no constraint of its own here, so two rows may share an id.
	 */
	@Column(column = "id")
	private int id;

	@Column(column = "createTime")
	private long createTime;

	@Column(column = "icon")
	private String icon;

	@Column(column = "name")
	private String name;

	@Column(column = "productId")
	private String productId;

	@Column(column = "contentshots")
	private String contentshots;

	@Column(column = "screenshots")
	private String screenshots;

	@Column(column = "singlePrice")
	private double singlePrice;

	@Column(column = "surplusPeople")
	private double surplusPeople;// 剩余参与人数

	/**
	 * Stored as given; nothing in this class derives it from singlePrice and buyCount, so any link
	 * between them is kept by the callers.
	 */
	@Column(column = "totalPrice")
	private double totalPrice;// 总价格

	@Column(column = "lotteryTime")
	private long lotteryTime;// 开奖时间

	@Column(column = "title")
	private String title;// 副标题

	public int getQid() {
		return qid;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public int getBuyCount() {
		return buyCount;
	}

	/**
	 * Accepts any int, including zero or negative values; no check is made here.
	 */
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getContentshots() {
		return contentshots;
	}

	public void setContentshots(String contentshots) {
		this.contentshots = contentshots;
	}

	public String getScreenshots() {
		return screenshots;
	}

	public void setScreenshots(String screenshots) {
		this.screenshots = screenshots;
	}

	public double getSinglePrice() {
		return singlePrice;
	}

	public void setSinglePrice(double singlePrice) {
		this.singlePrice = singlePrice;
	}

	public double getSurplusPeople() {
		return surplusPeople;
	}

	public void setSurplusPeople(double surplusPeople) {
		this.surplusPeople = surplusPeople;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public long getLotteryTime() {
		return lotteryTime;
	}

	public void setLotteryTime(long lotteryTime) {
		this.lotteryTime = lotteryTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Prints every persisted field in an order different from the declarations; text fields that
	 * are null print as null.
	 */
	@Override
	public String toString() {
		return "OrderSqlite [id=" + id + ", qid=" + qid + ", createTime="
				+ createTime + ", icon=" + icon + ", name=" + name
				+ ", productId=" + productId + ", contentshots=" + contentshots
				+ ", screenshots=" + screenshots + ", singlePrice="
				+ singlePrice + ", surplusPeople=" + surplusPeople
				+ ", totalPrice=" + totalPrice + ", lotteryTime=" + lotteryTime
				+ ", buyCount=" + buyCount + ", title=" + title + "]";
	}

}
