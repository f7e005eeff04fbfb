/*
 * Gives MsgBaseT a nested Statistics payload with balance, income and two counts.
 */
package com.garletor.bean;

public class MsgUserStatistics extends MsgBaseT<MsgUserStatistics.Statistics> {

	
	/**
	 * Non-static inner class, so each Statistics instance needs an enclosing MsgUserStatistics.
	 */
	public  class Statistics {
		public double balance;

		public double totalIncome;

		public int goodsCount;

		public int messageCount;

		@Override
		public String toString() {
			return "Statistics [balance=" + balance + ", totalIncome="
					+ totalIncome + ", goodsCount=" + goodsCount
					+ ", messageCount=" + messageCount + "]";
		}

	}
}
