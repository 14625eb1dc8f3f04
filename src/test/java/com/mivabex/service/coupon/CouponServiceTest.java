/*
 * Tests CouponService directly, covering several paths. It lists claimable generators, claims a
 * detail through a mobile number, and lists a user's coupons by state with paging. It also checks
 * failure codes and concurrent claims. gen and det insert generator and detail rows. mobileAccount
 * registers a user through 000002, using the code that 000020 leaves in GlobalCache.
 */
package com.mivabex.service.coupon;

import static com.mivabex.TestSupport.authCode;
import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.login;
import static com.mivabex.TestSupport.query;
import static com.mivabex.TestSupport.register;
import static com.mivabex.TestSupport.text;
import static com.mivabex.TestSupport.unique;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivabex.service.coupon.entity.GetCouponObject;
import com.mivabex.service.coupon.entity.GetCouponServiceReturnObject;
import com.mivabex.service.coupon.entity.UserCouponObject;
import com.mivabex.service.coupon.entity.UserCouponServiceReturnObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class CouponServiceTest {

	/**
	 * One service instance is shared by every test in the instance, including the concurrent
	 * claims.
	 */
	private final CouponService service = new CouponService();

	/** A generator valid from 2020-01-01 to 2099-12-31, of the given state and type. */
	private static String gen(int state, int type) throws Exception {
		String id = "G" + unique();
		// Every generator has price 50, minimum consumption 200 and rate 0.8, so the tests can
		// assert these fixed values.
		update("insert into heso_coupon_gen (coupongen_id, coupon_name, coupon_type, coupon_state, coupon_price,"
				+ " min_consumption, discount_rate, start_time, end_time) values (?,?,?,?,?,?,?,'2020-01-01','2099-12-31')",
				id, "name " + id, type, state, 50, 200, 0.8);
		return id;
	}

	/** A detail row of generator genId, in the given state, held by account (or none). */
	private static String det(String genId, int state, int isUse, String account) throws Exception {
		String id = "D" + unique();
		// A null account leaves the detail unheld.
		update("insert into heso_coupon_det (coupondet_id, coupongen_id, coupon_state, is_use, account) values (?,?,?,?,?)",
				id, genId, state, isUse, account);
		return id;
	}

	/** Registers a new mobile through 000002; returns {mobile, account}. */
	private static String[] mobileAccount() {
		// "139" plus eight unique digits gives an eleven-digit number that no earlier run used.
		String mobile = "139" + unique();
		assertEquals("000000", code(call("000002", "<mobile>" + mobile + "</mobile><authcode>" + authCode(mobile)
				+ "</authcode><password>pw</password><userType>1</userType>")));
		// Logging in with the mobile as userId returns the account registered for it.
		return new String[] { mobile, text(login(mobile, "pw"), "account") };
	}

	/** The claimable generators of account, by id, from a page long enough to hold every generator. */
	private Map<String, GetCouponObject> claimable(String account) {
		// Offset 0 with Integer.MAX_VALUE as size fetches a single page that holds every claimable
		// generator.
		GetCouponServiceReturnObject r = service.getCoupon(account, 0, Integer.MAX_VALUE);
		assertEquals("000000", r.getCode());
		Map<String, GetCouponObject> byId = new HashMap<String, GetCouponObject>();
		// coList may be null when nothing is claimable, so an empty map is returned then.
		if (r.getCoList() != null) {
			for (GetCouponObject o : r.getCoList()) {
				byId.put(o.getCoupongen_id(), o);
			}
		}
		// recCount is a total, so it must cover at least the distinct ids returned.
		assertTrue(r.getRecCount() >= byId.size());
		return byId;
	}

	@Test
	void claimGivesTheMobilesAccountOneFreeDetail() throws Exception {
		String[] user = mobileAccount();
		String g = gen(1, 1);
		// Two free details: state 0, not used and not held by anyone.
		det(g, 0, 0, null);
		det(g, 0, 0, null);
		assertTrue(claimable(user[1]).containsKey(g));

		// The claim is made with the mobile, not the account; the detail goes to the account
		// registered with that mobile.
		assertEquals("000000", service.getCoupon(user[0], g).getCode());

		String d = query("select coupondet_id from heso_coupon_det where coupongen_id=? and account=?", g, user[1]);
		assertNotNull(d);
		// After the claim the detail has state 1 and a get_time. One of the two details stays
		// free, and heso_user_coupon gains a row with state 3 and the generator's type 1.
		assertEquals("1", query("select coupon_state from heso_coupon_det where coupondet_id=?", d));
		assertNotNull(query("select get_time from heso_coupon_det where coupondet_id=?", d));
		assertEquals("1", query("select count(*) from heso_coupon_det where coupongen_id=? and coupon_state=0", g));
		assertEquals("3", query("select coupon_state from heso_user_coupon where account=? and coupondet_id=?", user[1], d));
		assertEquals("1", query("select coupon_type from heso_user_coupon where account=? and coupondet_id=?", user[1], d));
		// One detail is still free, so only the holding keeps it out of the list.
		assertFalse(claimable(user[1]).containsKey(g));

		// State "3" lists held coupons, starting at offset 0 with up to 10 rows.
		UserCouponServiceReturnObject r = CouponService.getUserCoupon(user[1], "3", 0, 10);
		assertEquals("000000", r.getCode());
		assertEquals(1, r.getRecCount());
		assertEquals(1, r.getUco().size());
		UserCouponObject uc = r.getUco().get(0);
		assertEquals(d, uc.getCoupondet_id());
		assertEquals(g, uc.getCoupongen_id());
		assertEquals("name " + g, uc.getCoupon_name());
		// Price 50 comes from gen. The validity start, 20/01/01, is the generator's start_time
		// 2020-01-01 written as yy/mm/dd.
		assertEquals(50, uc.getCoupon_price());
		// The validity ends at heso_user_coupon.end_time, which defaults to the claim time.
		assertEquals("20/01/01~" + query("select date_format(end_time,'%y/%m/%d') from heso_user_coupon where coupondet_id=?", d),
				uc.getValidTime());
	}

	@Test
	void userCouponsAreFilteredByStateAndPaged() throws Exception {
		String account = register("u" + unique());
		String g = gen(1, 2);
		String[] d = new String[3];
		// Three held coupons in states 3, 1 and 3, each on its own detail.
		String[] states = { "3", "1", "3" };
		for (int i = 0; i < 3; i++) {
			d[i] = det(g, 1, 0, account);
			update("insert into heso_user_coupon (account, coupondet_id, coupon_state, coupon_type, get_time, end_time)"
					+ " values (?,?,?,'2',now(),'2030-06-30')", account, d[i], states[i]);
		}

		UserCouponServiceReturnObject first = CouponService.getUserCoupon(account, "3", 0, 1);
		// recCount counts every state-3 row (2), although only one row is returned at size 1.
		assertEquals(2, first.getRecCount());
		assertEquals(1, first.getUco().size());
		UserCouponObject uc = first.getUco().get(0);
		assertEquals(d[0], uc.getCoupondet_id());
		assertEquals("3", uc.getCoupon_state());
		// Minimum consumption and discount rate come from the generator, not from the user-coupon
		// row.
		assertEquals(200, uc.getMin_consumption());
		assertEquals(0.8, uc.getDiscount_rate(), 1e-9);
		// The end, 30/06/30, is the end_time 2030-06-30 of the inserted user-coupon row.
		assertEquals("20/01/01~30/06/30", uc.getValidTime());

		// An offset of 1 with size 1 returns the second state-3 row, d[2], after d[0].
		UserCouponServiceReturnObject second = CouponService.getUserCoupon(account, "3", 1, 1);
		assertEquals(2, second.getRecCount());
		assertEquals(d[2], second.getUco().get(0).getCoupondet_id());

		UserCouponServiceReturnObject used = CouponService.getUserCoupon(account, "1", 0, 10);
		// State "1" matches only d[1].
		assertEquals(1, used.getRecCount());
		assertEquals(d[1], used.getUco().get(0).getCoupondet_id());
	}

	@Test
	void claimableListHoldsOnlyActiveCurrentGeneratorsWithFreeDetails() throws Exception {
		String account = register("u" + unique());
		// Each generator other than ok breaks exactly one rule: state 0, type 4, an end_time in
		// the past, or no detail that is both state 0 and unused.
		String ok = gen(1, 3);
		det(ok, 0, 0, null);
		String inactive = gen(0, 1);
		det(inactive, 0, 0, null);
		String otherType = gen(1, 4);
		det(otherType, 0, 0, null);
		String expired = gen(1, 1);
		update("update heso_coupon_gen set end_time='2021-01-01' where coupongen_id=?", expired);
		det(expired, 0, 0, null);
		String usedUp = gen(1, 1);
		// usedUp's details are one held detail in state 1 and one in state 0 that is marked used,
		// so neither is free.
		det(usedUp, 1, 0, "x" + unique());
		det(usedUp, 0, 1, null);

		Map<String, GetCouponObject> list = claimable(account);
		GetCouponObject o = list.get(ok);
		assertNotNull(o);
		assertEquals("name " + ok, o.getCoupon_name());
		assertEquals("3", o.getCoupon_type());
		assertEquals(50, o.getCoupon_price());
		// The end 2099-12-31 shows as 99/12/31, a two-digit year.
		assertEquals("20/01/01~99/12/31", o.getValidTime());
		for (String absent : new String[] { inactive, otherType, expired, usedUp }) {
			assertFalse(list.containsKey(absent), absent);
		}
	}

	@Test
	void claimFailureCodes() throws Exception {
		String[] user = mobileAccount();
		// 100501 is returned for a generator id that does not exist and also for an inactive
		// generator.
		assertEquals("100501", service.getCoupon(user[0], "G" + unique()).getCode());
		String inactive = gen(0, 1);
		det(inactive, 0, 0, null);
		assertEquals("100501", service.getCoupon(user[0], inactive).getCode());

		String usedUp = gen(1, 1);
		det(usedUp, 1, 0, "x" + unique());
		// 000001 is returned when the generator has no free detail left.
		assertEquals("000001", service.getCoupon(user[0], usedUp).getCode());

		String g = gen(1, 1);
		det(g, 0, 0, null);
		det(g, 0, 0, null);
		// 000002 is returned for a mobile number with no registered account.
		assertEquals("000002", service.getCoupon("138" + unique(), g).getCode());
		assertEquals("000000", service.getCoupon(user[0], g).getCode());
		// A second claim by the same account gives 000003, so only one heso_user_coupon row
		// remains.
		assertEquals("000003", service.getCoupon(user[0], g).getCode());
		assertEquals("1", query("select count(*) from heso_user_coupon where account=?", user[1]));
	}

	@Test
	void concurrentClaimsNeverShareADetail() throws Exception {
		String g = gen(1, 1);
		ExecutorService pool = Executors.newFixedThreadPool(8);
		CountDownLatch start = new CountDownLatch(1);
		List<Future<String>> codes = new ArrayList<Future<String>>();
		for (int i = 0; i < 8; i++) {
			// One detail is added per user, so up to eight claims can succeed; 100503 is the only
			// other code allowed.
			det(g, 0, 0, null);
			// mobileAccount runs on this thread inside the loop, so every registration finishes
			// before any claim starts.
			String mobile = mobileAccount()[0];
			codes.add(pool.submit(() -> {
				// Each task waits on the latch, so all eight claims start together once countDown
				// runs.
				start.await();
				return service.getCoupon(mobile, g).getCode();
			}));
		}
		start.countDown();
		int claimed = 0;
		for (Future<String> c : codes) {
			// get waits for each task and rethrows a failure from it wrapped in
			// ExecutionException.
			String code = c.get();
			assertTrue(code.equals("000000") || code.equals("100503"), code);
			claimed += code.equals("000000") ? 1 : 0;
		}
		// Every future has been read by this point, so every task has finished. The check below
		// compares the row count with the number of distinct details and with the number of
		// successes: 5 successes must give "5 5".
		pool.shutdown();

		// every claim holds a detail of its own
		assertEquals(claimed + " " + claimed, query("select concat(count(*), ' ', count(distinct u.coupondet_id)) from heso_user_coupon u, heso_coupon_det d"
				+ " where u.coupondet_id = d.coupondet_id and d.coupongen_id = ?", g));
	}
}
