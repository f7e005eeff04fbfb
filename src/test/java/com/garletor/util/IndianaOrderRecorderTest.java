/*
 * Saves the same lot to the cart three times through IndianaOrderRecorder and checks that the cart
 * keeps one row, whose count grows and then stops.
 */
package com.garletor.util;

import static org.junit.Assert.assertEquals;

import com.garletor.app.MyApp;
import com.garletor.bean.Indiana;
import com.garletor.bean.OrderSqlite;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lot put in the cart again adds to its count, up to what is left of it. */
@RunWith(RobolectricTestRunner.class)
public class IndianaOrderRecorderTest {

	@Test
	public void aSecondSaveOfALotAddsToItsCountUpToWhatIsLeft() throws Exception {
		Indiana lot = new Indiana();
		lot.setId(7);
		lot.setName("Sample lot");
		lot.setTotalPrice(100);
		lot.setSurplusPeople(30);
		// The count is passed as a string.
		IndianaOrderRecorder.saveOrder(lot, "50");
		IndianaOrderRecorder.saveOrder(lot, "10");
		List<OrderSqlite> cart = MyApp.dbManager.findAll(OrderSqlite.class);
		assertEquals(1, cart.size());
		// The two saves, of 50 and 10, merge into a single row with a count of 60.
		assertEquals(60, cart.get(0).getBuyCount());
		IndianaOrderRecorder.saveOrder(lot, "30");
		// A third save of 30 would bring the count to 90, but it stops at 70.
		assertEquals(70, MyApp.dbManager.findAll(OrderSqlite.class).get(0).getBuyCount());
	}
}
