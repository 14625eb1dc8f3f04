/*
 * Drives the funds services end to end against the database and checks what each money movement
 * leaves behind. Each test registers its own account, sets balances by direct SQL, then calls an
 * order class's request and confirm or calls FundsService directly. It checks the result through
 * the 000003 balance reply, the 000014 and 000015 listings, the detail rows and the fund totals.
 * Confirm takes the orderId that request returned and reports with a boolean whether it moved
 * anything. Failure paths are forced by a database trigger that rejects one account's detail
 * inserts of one trans type, and the trigger is dropped when its try block ends.
 */
package com.mivabex.service.funds;

import static com.mivabex.TestSupport.acc;
import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.query;
import static com.mivabex.TestSupport.text;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivabex.TestSupport;
import com.mivabex.common.entity.CommonType;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.service.funds.order.consumption.OrderConsumption;
import com.mivabex.service.funds.order.drawing.OrderDrawing;
import com.mivabex.service.funds.order.recharge.CoinRecharge;
import com.mivabex.service.funds.order.recharge.OrderRecharge;
import com.mivabex.service.funds.order.recharge.PointRecharge;
import com.mivabex.service.funds.order.refund.OrderRefund;
import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserServiceReturnObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * Money flows through FundsService and the order classes, for accounts registered through 000000.
 * Detail rows are written as "type:amount:beforeBalance:afterBalance:beforeFreeze:afterFreeze".
 */
class FundsFlowTest {

	/**
	 * Registers an account under a unique name, so each test starts from its own rows with all six
	 * fund figures at 0.00, as balanceReplyShowsAllThreeFunds checks.
	 */
	private static String fresh() {
		return TestSupport.register(TestSupport.unique());
	}

	/**
	 * Request calls pass a null orderId and read the new id from the reply. Confirm calls pass a
	 * null amount and that id. CoinRecharge.request is the exception: the orderId given there is
	 * stored as out_order_id, and the order gets its own id.
	 */
	private static FundsServiceArgsObject args(String account, String amount, String orderId) {
		FundsServiceArgsObject a = new FundsServiceArgsObject();
		a.setAccountId(account);
		a.setAmount(amount);
		a.setOrderId(orderId);
		return a;
	}

	/** Sets the balance of table (heso_currency, heso_inner_coin or heso_bonus_point). */
	private static void fund(String table, String account, String balance) throws Exception {
		// Replaces the balance outright and leaves freeze as it is. Asserting exactly one updated
		// row makes the helper fail when the account has no row in that table, instead of letting
		// the test run on from an unset balance.
		assertEquals(1, update("update " + table + " set balance = ? where account = ?", balance, account));
	}

	private static void identify(String account) throws Exception {
		// Without name and id number, OrderDrawing.request answers 108 and saves nothing
		// (drawingNeedsNameAndIdNumber), so every drawing that must go through calls this first.
		// The drawing order copies user_name from here.
		assertEquals(1, update("update heso_account set user_name = 'Li Ming', id_no = '110101199001011234' where account = ?", account));
	}

	private static String balances(String account) throws Exception {
		// Asserting the reply code first keeps later tag reads from running on an error reply.
		String reply = call("000003", acc(account));
		assertEquals("000000", code(reply));
		return reply;
	}

	/** "balance freeze" of kind (currency, coin or bonus) in a 000003 reply. */
	private static String funds(String reply, String kind) {
		// For example, kind "currency" reads currencyBalance and currencyFreeze, giving "70.00
		// 30.00" after 30 of 100 is frozen.
		return text(reply, kind + "Balance") + " " + text(reply, kind + "Freeze");
	}

	/** The detail rows of one order, oldest first. */
	private static String detail(String table, String orderId) throws Exception {
		// concat_ws joins the six columns of each row with ':', and group_concat joins the rows
		// with spaces in seq_id order, so one drawing reads "5:… 6:… 2:…".
		return query("select group_concat(concat_ws(':', trans_type, trans_amount, trans_before_balance, trans_after_balance,"
				+ " trans_before_freeze, trans_after_freeze) order by seq_id separator ' ') from " + table + " where order_id = ?", orderId);
	}

	private static String total(String table, String column, String account) throws Exception {
		// The table and column are pasted into the SQL; only the account is bound as a parameter.
		return query("select " + column + " from " + table + " where account = ?", account);
	}

	private static String recharge(String account, String amount) {
		// Request alone leaves the order at status 0 with nothing credited. Asserting that confirm
		// returns true means the returned id always belongs to an order whose amount was credited.
		FundsServiceReturnObject ro = new OrderRecharge().request(args(account, amount, null));
		assertEquals("000000", ro.getCode());
		assertTrue(new OrderRecharge().confirm(args(account, null, ro.getOrderId()), CommonType.CONFIRM_OK));
		return ro.getOrderId();
	}

	private static String requestDrawing(String account, String amount) {
		FundsServiceArgsObject a = args(account, amount, null);
		// Sets bank code and card number, which the drawing order carries. The returned orderId is
		// null when the request is refused, as drawingWhoseFreezeOrDrawFailsIsNotLeftDone relies
		// on.
		a.setBankCode("ICBC");
		a.setCardNumber("6222021234567890");
		return new OrderDrawing().request(a).getOrderId();
	}

	/**
	 * Each fund's amount goes in its own field and amount stays null. "0" is allowed for a fund
	 * not used. A unique goods id is set on every call, and the whole reply is returned so callers
	 * can check the code.
	 */
	private static FundsServiceReturnObject requestConsumption(String account, String currency, String coin, String point) {
		FundsServiceArgsObject a = args(account, null, null);
		a.setCurrency(currency);
		a.setCoin(coin);
		a.setPoint(point);
		a.setGoodsId("G" + TestSupport.unique());
		a.setGoodsName("linen shirt");
		a.setImage("shirt.png");
		return new OrderConsumption().request(a);
	}

	@Test
	void orderRechargeCreditsCurrencyOnConfirm() throws Exception {
		String account = fresh();
		// Request writes status 0 and credits nothing. Only confirm sets status 1, adds the one
		// type 1 row (balance 0.00→100.50, freeze untouched) and adds to total_recharge.
		FundsServiceReturnObject ro = new OrderRecharge().request(args(account, "100.50", null));
		assertEquals("000000", ro.getCode());
		assertEquals("0", query("select status from heso_order_recharge where order_id = ?", ro.getOrderId()));
		assertEquals("0.00", text(balances(account), "currencyBalance"));

		assertTrue(new OrderRecharge().confirm(args(account, null, ro.getOrderId()), CommonType.CONFIRM_OK));
		assertEquals("100.50", text(balances(account), "currencyBalance"));
		assertEquals("1", query("select status from heso_order_recharge where order_id = ?", ro.getOrderId()));
		assertEquals("1:100.50:0.00:100.50:0.00:0.00", detail("heso_currency_detail", ro.getOrderId()));
		assertEquals("100.50", total("heso_currency", "total_recharge", account));
	}

	@Test
	void coinAndPointRechargeCreditTheirOwnFunds() throws Exception {
		String account = fresh();
		String outId = "OUT" + TestSupport.unique();
		// outId goes in as orderId and comes back as out_order_id next to the order's own id. Type
		// "2" on the confirm args is what the order's type column then holds, while the point
		// order, given no type, reads 1.
		FundsServiceReturnObject coin = new CoinRecharge().request(args(account, "25", outId));
		assertEquals("000000", coin.getCode());
		FundsServiceArgsObject confirm = args(account, null, coin.getOrderId());
		confirm.setType("2");
		assertTrue(new CoinRecharge().confirm(confirm, CommonType.CONFIRM_OK));

		FundsServiceReturnObject point = new PointRecharge().request(args(account, "8", null));
		assertEquals("000000", point.getCode());
		assertTrue(new PointRecharge().confirm(args(account, null, point.getOrderId()), CommonType.CONFIRM_OK));

		// Each recharge credits only its own fund; currency stays at 0.00.
		String reply = balances(account);
		assertEquals("25.00", text(reply, "coinBalance"));
		assertEquals("8.00", text(reply, "bonusBalance"));
		assertEquals("0.00", text(reply, "currencyBalance"));
		assertEquals("1:25.00:0.00:25.00:0.00:0.00", detail("heso_inner_coin_detail", coin.getOrderId()));
		assertEquals("1:8.00:0.00:8.00:0.00:0.00", detail("heso_bonus_point_detail", point.getOrderId()));
		assertEquals(outId + " 2", query("select concat(out_order_id, ' ', type) from heso_order_recharge where order_id = ?", coin.getOrderId()));
		assertEquals("1", query("select type from heso_order_recharge where order_id = ?", point.getOrderId()));
	}

	@Test
	void drawingFreezesOnRequestAndDrawsOnConfirmOk() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "100");
		identify(account);
		// Request already freezes: balance 100→70, freeze 0→30, and the order row is saved at
		// status 0.
		String orderId = requestDrawing(account, "30");
		assertEquals("0 Li Ming", query("select concat(status, ' ', user_name) from heso_order_drawing where order_id = ?", orderId));
		assertEquals("70.00 30.00", funds(balances(account), "currency"));

		assertTrue(new OrderDrawing().confirm(args(account, null, orderId), CommonType.CONFIRM_OK));
		assertEquals("70.00 0.00", funds(balances(account), "currency"));
		assertEquals("30.00", total("heso_currency", "total_drawing", account));
		assertEquals("1", query("select status from heso_order_drawing where order_id = ?", orderId));
		// Trace of the three rows: 5 moves 30 from balance to freeze (100→70, 0→30), 6 moves it
		// back (70→100, 30→0), and 2 draws 30 from balance (100→70). The net result is 70.00
		// balance and 0.00 freeze.
		assertEquals("5:30.00:100.00:70.00:0.00:30.00 6:30.00:70.00:100.00:30.00:0.00 2:30.00:100.00:70.00:0.00:0.00",
				detail("heso_currency_detail", orderId));
	}

	@Test
	void drawingConfirmFailReleasesTheFreeze() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "100");
		identify(account);
		String orderId = requestDrawing(account, "30");

		// CONFIRM_FAIL writes only the type 6 release and sets status 2. Balance returns to 100,
		// and total_drawing stays 0.00.
		assertTrue(new OrderDrawing().confirm(args(account, null, orderId), CommonType.CONFIRM_FAIL));
		assertEquals("100.00 0.00", funds(balances(account), "currency"));
		assertEquals("0.00", total("heso_currency", "total_drawing", account));
		assertEquals("2", query("select status from heso_order_drawing where order_id = ?", orderId));
		assertEquals("5:30.00:100.00:70.00:0.00:30.00 6:30.00:70.00:100.00:30.00:0.00", detail("heso_currency_detail", orderId));
	}

	@Test
	void consumptionFreezesAllThreeAndConsumesOnConfirm() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "50");
		fund("heso_inner_coin", account, "20");
		fund("heso_bonus_point", account, "10");
		// Each fund freezes its own amount: currency 50→35 with 15 frozen, coin 20→15 with 5,
		// bonus 10→7 with 3. Confirm then writes the same 5, 6, 3 rows per fund as a drawing does
		// with 2.
		FundsServiceReturnObject ro = requestConsumption(account, "15.00", "5", "3");
		assertEquals("000000", ro.getCode());
		String reply = balances(account);
		assertEquals("35.00 15.00", funds(reply, "currency"));
		assertEquals("15.00 5.00", funds(reply, "coin"));
		assertEquals("7.00 3.00", funds(reply, "bonus"));

		assertTrue(new OrderConsumption().confirm(args(account, null, ro.getOrderId()), CommonType.CONFIRM_OK));
		reply = balances(account);
		assertEquals("35.00 0.00", funds(reply, "currency"));
		assertEquals("15.00 0.00", funds(reply, "coin"));
		assertEquals("7.00 0.00", funds(reply, "bonus"));
		assertEquals("5:15.00:50.00:35.00:0.00:15.00 6:15.00:35.00:50.00:15.00:0.00 3:15.00:50.00:35.00:0.00:0.00",
				detail("heso_currency_detail", ro.getOrderId()));
		assertEquals("5:5.00:20.00:15.00:0.00:5.00 6:5.00:15.00:20.00:5.00:0.00 3:5.00:20.00:15.00:0.00:0.00",
				detail("heso_inner_coin_detail", ro.getOrderId()));
		assertEquals("3.00", total("heso_bonus_point", "total_consume", account));
		// After a good confirm, status stays 0 and pay_status becomes 1.
		assertEquals("0 1", query("select concat(status, ' ', pay_status) from heso_order_consume where order_id = ?", ro.getOrderId()));
	}

	@Test
	void refundCreditsCurrencyOnConfirm() throws Exception {
		String account = fresh();
		// A refund is credited like a recharge, but as type 4 and into total_refund.
		FundsServiceReturnObject ro = new OrderRefund().request(args(account, "12.30", null));
		assertEquals("000000", ro.getCode());
		assertTrue(new OrderRefund().confirm(args(account, null, ro.getOrderId()), CommonType.CONFIRM_OK));
		assertEquals("12.30", text(balances(account), "currencyBalance"));
		assertEquals("4:12.30:0.00:12.30:0.00:0.00", detail("heso_currency_detail", ro.getOrderId()));
		assertEquals("12.30", total("heso_currency", "total_refund", account));
	}

	@Test
	void balanceReplyShowsAllThreeFunds() throws Exception {
		String account = fresh();
		String reply = balances(account);
		// Passing the tag as the assertion message names the failing field.
		for (String tag : new String[] { "currencyBalance", "currencyFreeze", "coinBalance", "coinFreeze", "bonusBalance", "bonusFreeze" }) {
			assertEquals("0.00", text(reply, tag), tag);
		}
		// A freeze set by SQL shows up in the reply, so coinFreeze comes from the same fund row as
		// coinBalance.
		update("update heso_inner_coin set balance = 7, freeze = 2 where account = ?", account);
		assertEquals("7.00 2.00", funds(balances(account), "coin"));

		// An unknown account gives code 101100 and no account object.
		UserServiceReturnObject unknown = new UserService().getAccountData("X" + TestSupport.unique());
		assertEquals("101100", unknown.getCode());
		assertNull(unknown.getUao());
	}

	private static String records(String account, String fundsType, String transType, int page, int pageSize) throws Exception {
		// Empty startTime and endTime bring back rows regardless of time. fundsType "1" lists
		// currency rows and "3" coin rows. An empty transType leaves types unfiltered except as
		// the counts below show. page and pageSize select the slice.
		String reply = call("000014", acc(account) + "<startTime></startTime><endTime></endTime><fundsType>" + fundsType
				+ "</fundsType><transType>" + transType + "</transType><page>" + page + "</page><pageSize>" + pageSize
				+ "</pageSize>");
		assertEquals("000000", code(reply), reply);
		return reply;
	}

	/** An account with a recharge of 100 (type 1), a consumption of 10 (types 5, 6, 3) and a refund of 5 (type 4). */
	private static String[] threeCurrencyRows() throws Exception {
		// Recharge 100, then consume 10 of currency with confirm, then refund 5. This leaves five
		// currency detail rows: 1, then 5, 6, 3, then 4.
		String account = fresh();
		String rechargeId = recharge(account, "100");
		String consumeId = requestConsumption(account, "10", "0", "0").getOrderId();
		assertTrue(new OrderConsumption().confirm(args(account, null, consumeId), CommonType.CONFIRM_OK));
		String refundId = new OrderRefund().request(args(account, "5", null)).getOrderId();
		assertTrue(new OrderRefund().confirm(args(account, null, refundId), CommonType.CONFIRM_OK));
		return new String[] { account, rechargeId, consumeId, refundId };
	}

	@Test
	void detailRecordsArePagedAndFiltered() throws Exception {
		String[] ids = threeCurrencyRows();
		String account = ids[0];
		// The count is 3 although five rows exist. With an empty transType the 5 and 6 freeze rows
		// are not counted, yet transType 5 below still finds one.
		String all = records(account, "1", "", 1, 10);
		assertEquals("3", text(all, "count"));
		// Splitting on the item tag yields one more piece than there are items, hence the minus
		// one.
		assertEquals(3, all.split("<fundsRecordItem>").length - 1);
		assertTrue(all.contains("<amount>100.00</amount><beforeBalance>0.00</beforeBalance><afterBalance>100.00</afterBalance><orderId>"
				+ ids[1] + "</orderId>"), all);
		assertTrue(all.contains("<transType>3</transType>") && all.contains("<orderId>" + ids[2] + "</orderId>"), all);
		assertTrue(all.contains("<transType>4</transType>") && all.contains("<orderId>" + ids[3] + "</orderId>"), all);
		assertEquals(2, records(account, "1", "", 1, 2).split("<fundsRecordItem>").length - 1);
		// Page 2 of size 2 holds the one remaining row, while count still gives the full 3, not
		// the page length.
		String second = records(account, "1", "", 2, 2);
		assertEquals("3", text(second, "count"));
		assertEquals(1, second.split("<fundsRecordItem>").length - 1);

		String frozen = records(account, "1", "5", 1, 10);
		assertEquals("1", text(frozen, "count"));
		// The one type 5 row is the consumption's freeze of 10.00.
		assertEquals(ids[2] + " 10.00", text(frozen, "orderId") + " " + text(frozen, "amount"));

		// Coin rows are listed only under fundsType 3, and each row shows the order's type 2.
		FundsServiceReturnObject coin = new CoinRecharge().request(args(account, "4", null));
		FundsServiceArgsObject confirm = args(account, null, coin.getOrderId());
		confirm.setType("2");
		assertTrue(new CoinRecharge().confirm(confirm, CommonType.CONFIRM_OK));
		String coins = records(account, "3", "", 1, 10);
		assertEquals("1", text(coins, "count"));
		assertEquals(coin.getOrderId() + " 2", text(coins, "orderId") + " " + text(coins, "type"));
	}

	/** A page without rows gives the count alone. */
	@Test
	void detailPageWithoutRowsIsEmpty() throws Exception {
		// A fresh account has no currency rows, so the reply is a success with count 0.
		String reply = records(fresh(), "1", "", 1, 10);
		assertEquals("0", text(reply, "count"));
	}

	@Test
	void rechargeOrdersAreListedWithAndWithoutTimeRange() throws Exception {
		String account = fresh();
		String confirmed = recharge(account, "20");
		// The second order stays at status 0, so the listing shows both a confirmed and a pending
		// recharge.
		String pending = new OrderRecharge().request(args(account, "30", null)).getOrderId();
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		String yesterday = LocalDateTime.now().minusDays(1).format(f);
		String tomorrow = LocalDateTime.now().plusDays(1).format(f);

		// The same two orders must come back with no time range and with a range of yesterday to
		// tomorrow.
		for (String[] range : new String[][] { { "", "" }, { yesterday, tomorrow } }) {
			String reply = call("000015", acc(account) + "<startTime>" + range[0] + "</startTime><endTime>" + range[1] + "</endTime>");
			assertEquals("000000", code(reply));
			String[] items = reply.split("<orderChargeItem>");
			// Three split pieces means two items. The later, pending order comes first, with
			// status 0 and a confirmTime that reads "null"; the confirmed one follows with status
			// 1.
			assertEquals(3, items.length, reply);
			assertEquals(pending, text(items[1], "orderId"));
			assertEquals("30.00 0 null", text(items[1], "amount") + " " + text(items[1], "status") + " " + text(items[1], "confirmTime"));
			assertEquals(confirmed, text(items[2], "orderId"));
			assertEquals("20.00 1", text(items[2], "amount") + " " + text(items[2], "status"));
		}
		// A range long before the orders were made lists none of them.
		String old = call("000015", acc(account) + "<startTime>2000-01-01 00:00:00</startTime><endTime>2000-01-02 00:00:00</endTime>");
		assertEquals("000000", code(old));
		assertFalse(old.contains("<orderChargeItem>"));
	}

	@Test
	void amountAboveBalanceIsRefusedWithoutMovingMoney() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "10");
		identify(account);
		FundsService fs = new FundsService();
		// 10.01 against a balance of 10 is refused with 100103 by consume, freeze, drawing and the
		// drawing request. Consumption is refused too when only the coin part (1 of 0) is short.
		assertEquals("100103", fs.consume(args(account, "10.01", "X"), CommonType.FUNDS_CURRENCY).getCode());
		assertEquals("100103", fs.freeze(args(account, "10.01", "X"), CommonType.FUNDS_CURRENCY).getCode());
		assertEquals("100103", fs.drawing(args(account, "10.01", "X")).getCode());
		assertEquals("100103", new OrderDrawing().request(args(account, "10.01", null)).getCode());
		assertEquals("100103", requestConsumption(account, "0", "1", "0").getCode());

		// The refusals moved nothing: balances are unchanged, and no detail row, drawing order or
		// consumption order was saved.
		assertEquals("10.00 0.00 0.00 0.00", funds(balances(account), "currency") + " " + funds(balances(account), "coin"));
		assertEquals("0", query("select count(*) from heso_currency_detail where account = ?", account));
		assertEquals("0", query("select count(*) from heso_order_drawing where account = ?", account));
		assertEquals("0", query("select count(*) from heso_order_consume where account = ?", account));
	}

	@Test
	void secondConfirmOfAnOrderMovesNoMoney() throws Exception {
		String account = fresh();
		String rechargeId = recharge(account, "40");
		// A second OK on a confirmed recharge returns false and credits nothing more: still one
		// detail row, with 40.00 in both balance and total.
		assertFalse(new OrderRecharge().confirm(args(account, null, rechargeId), CommonType.CONFIRM_OK));
		assertEquals("40.00", text(balances(account), "currencyBalance"));
		assertEquals("40.00", total("heso_currency", "total_recharge", account));
		assertEquals("1:40.00:0.00:40.00:0.00:0.00", detail("heso_currency_detail", rechargeId));

		identify(account);
		String drawingId = requestDrawing(account, "15");
		assertTrue(new OrderDrawing().confirm(args(account, null, drawingId), CommonType.CONFIRM_OK));
		// After a good confirm, a later CONFIRM_FAIL returns false and gives nothing back: 40 − 15
		// leaves 25.00, and total_drawing stays 15.00.
		assertFalse(new OrderDrawing().confirm(args(account, null, drawingId), CommonType.CONFIRM_FAIL));
		assertEquals("25.00 0.00", funds(balances(account), "currency"));
		assertEquals("15.00", total("heso_currency", "total_drawing", account));
	}

	@Test
	void drawingNeedsNameAndIdNumber() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "10");
		// Without identify the request is refused with 108. No orderId is returned, nothing is
		// frozen and no drawing row is saved.
		FundsServiceReturnObject ro = new OrderDrawing().request(args(account, "5", null));
		assertEquals("108", ro.getCode());
		assertNull(ro.getOrderId());
		assertEquals("10.00 0.00", funds(balances(account), "currency"));
		assertEquals("0", query("select count(*) from heso_order_drawing where account = ?", account));
	}

	/** Makes inserts of account's rows of transType into table fail, until the returned trigger is closed. */
	private static AutoCloseable failing(String table, String account, int transType) throws Exception {
		// The unique trigger name keeps triggers from different tests apart. The condition limits
		// the failure to this account and trans type, and signal sqlstate '45000' makes each
		// matching insert raise an error. Closing the returned AutoCloseable drops the trigger.
		String trigger = "fail_" + TestSupport.unique();
		update("create trigger " + trigger + " before insert on " + table + " for each row if new.account = '" + account
				+ "' and new.trans_type = " + transType + " then signal sqlstate '45000'; end if");
		return () -> update("drop trigger " + trigger);
	}

	@Test
	void concurrentConsumptionsOfOneAccountLoseNoDeduction() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "100");
		// Twenty consumptions of 1 run on four threads against one balance of 100.
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> codes = new ArrayList<Future<String>>();
		for (int i = 0; i < 20; i++) {
			codes.add(pool.submit(() -> new FundsService().consume(args(account, "1", "C"), CommonType.FUNDS_CURRENCY).getCode()));
		}
		for (Future<String> c : codes) {
			// get() waits for each task and rethrows its exception, so every call must finish with
			// 000000.
			assertEquals("000000", c.get());
		}
		pool.shutdown();
		// 100 − 20 × 1 = 80.00 balance and 20.00 total_consume mean no deduction was lost when
		// calls overlapped.
		assertEquals("80.00 0.00", funds(balances(account), "currency"));
		assertEquals("20.00", total("heso_currency", "total_consume", account));
	}

	@Test
	void consumptionWhoseFreezeFailsIsCancelledAndReleased() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "50");
		fund("heso_inner_coin", account, "20");
		// The coin freeze row (type 5) fails during the request, so the request reports an error
		// code.
		try (AutoCloseable t = failing("heso_inner_coin_detail", account, 5)) {
			assertNotEquals("000000", requestConsumption(account, "15", "5", "0").getCode());
		}
		// The consumption order row is still saved, but confirming it returns false. Both funds
		// end whole at 50/0 and 20/0, so nothing is left frozen.
		String orderId = query("select order_id from heso_order_consume where account = ?", account);
		assertFalse(new OrderConsumption().confirm(args(account, null, orderId), CommonType.CONFIRM_OK));
		String reply = balances(account);
		assertEquals("50.00 0.00 20.00 0.00", funds(reply, "currency") + " " + funds(reply, "coin"));
	}

	/** Orders as "status:pay_status" in order, "-" for no pay status. */
	private static String consumeStates(String account) throws Exception {
		// Rows are ordered by order_id, and a null pay_status shows as "-". The test below expects
		// that order to match the order of the requests.
		return query("select group_concat(concat(status, ':', ifnull(pay_status, '-')) order by order_id separator ' ') from heso_order_consume"
				+ " where account = ?", account);
	}

	@Test
	void consumptionConfirmThatFailsIsNotPaidAndCanBeRetried() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "50");
		String first = requestConsumption(account, "10", "0", "0").getOrderId();
		String second = requestConsumption(account, "5", "0", "0").getOrderId();
		// Three requests freeze 10, 5 and 5, leaving a balance of 30 with 20 frozen.
		String third = requestConsumption(account, "5", "0", "0").getOrderId();
		// the unfreeze fails: nothing moved and the order can be confirmed again
		try (AutoCloseable t = failing("heso_currency_detail", account, 6)) {
			assertFalse(new OrderConsumption().confirm(args(account, null, first), CommonType.CONFIRM_OK));
		}
		// After the failed release, the same order confirms normally and pays its 10.
		assertTrue(new OrderConsumption().confirm(args(account, null, first), CommonType.CONFIRM_OK));
		// the consume fails after the unfreeze: the funds are back and nothing is paid
		try (AutoCloseable t = failing("heso_currency_detail", account, 3)) {
			assertFalse(new OrderConsumption().confirm(args(account, null, second), CommonType.CONFIRM_OK));
		}
		// a cancel releases the funds and pays nothing
		assertTrue(new OrderConsumption().confirm(args(account, null, third), CommonType.CONFIRM_FAIL));

		// 50 − 10 = 40 with nothing frozen: the second order's 5 came back despite its failed
		// consume, and the cancelled third order's 5 was released. The states read first 0:1,
		// second 1:-, third 0:-.
		assertEquals("40.00 0.00", funds(balances(account), "currency"));
		assertEquals("0:1 1:- 0:-", consumeStates(account));
	}

	@Test
	void drawingWhoseFreezeOrDrawFailsIsNotLeftDone() throws Exception {
		String account = fresh();
		fund("heso_currency", account, "100");
		identify(account);
		// When the freeze row fails, the request returns no orderId and saves no drawing order.
		try (AutoCloseable t = failing("heso_currency_detail", account, 5)) {
			assertNull(requestDrawing(account, "30"));
		}
		assertEquals("0", query("select count(*) from heso_order_drawing where account = ?", account));

		String orderId = requestDrawing(account, "30");
		// The type 2 draw fails on confirm, so confirm returns false. Balance is back at 100 with
		// nothing frozen, and the order keeps status 0.
		try (AutoCloseable t = failing("heso_currency_detail", account, 2)) {
			assertFalse(new OrderDrawing().confirm(args(account, null, orderId), CommonType.CONFIRM_OK));
		}
		assertEquals("100.00 0.00", funds(balances(account), "currency"));
		assertEquals("0", query("select status from heso_order_drawing where order_id = ?", orderId));
	}

	@Test
	void rechargeConfirmFailCreditsNothingAndAFailedCreditCanBeRetried() throws Exception {
		String account = fresh();
		// A CONFIRM_FAIL on a recharge, a point recharge or a refund returns true and credits
		// nothing. All three orders sit in heso_order_recharge with status 2.
		String recharge = new OrderRecharge().request(args(account, "10", null)).getOrderId();
		assertTrue(new OrderRecharge().confirm(args(account, null, recharge), CommonType.CONFIRM_FAIL));
		String point = new PointRecharge().request(args(account, "3", null)).getOrderId();
		assertTrue(new PointRecharge().confirm(args(account, null, point), CommonType.CONFIRM_FAIL));
		String refund = new OrderRefund().request(args(account, "4", null)).getOrderId();
		assertTrue(new OrderRefund().confirm(args(account, null, refund), CommonType.CONFIRM_FAIL));
		assertEquals("2 2 2", query("select group_concat(status separator ' ') from heso_order_recharge where account = ?", account));

		// the credit fails: the order stays at status 0 and a later confirm credits it
		String coin = new CoinRecharge().request(args(account, "6", null)).getOrderId();
		try (AutoCloseable t = failing("heso_inner_coin_detail", account, 1)) {
			assertFalse(new CoinRecharge().confirm(args(account, null, coin), CommonType.CONFIRM_OK));
		}
		// The earlier credit failed and left the order open, so this confirm credits the 6 coins.
		// The final balances show coin 6.00 only, with currency and bonus still 0.00.
		assertTrue(new CoinRecharge().confirm(args(account, null, coin), CommonType.CONFIRM_OK));

		String reply = balances(account);
		assertEquals("0.00 6.00 0.00", text(reply, "currencyBalance") + " " + text(reply, "coinBalance") + " " + text(reply, "bonusBalance"));
	}
}
