/*
 * Tests the user transactions end to end: registering, logging in, mobile auth codes, profile and
 * body data, passwords and receiving addresses. Each test registers its own account with a
 * unique() user id or mobile, calls transactions through the call helper, then checks the reply,
 * the database row or the GlobalCache entry the transaction should leave. Auth codes come from
 * authCode(mobile), which puts a code in the USER_MOBILE_AUTHCODE cache for later calls to check.
 * The address helpers share one fixed body, so most address tests differ only in their recvId and
 * isdefault values.
 */
package com.mivabex.service.user;

import static com.mivabex.TestSupport.acc;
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
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivabex.common.GlobalCache;
import com.mivabex.service.user.entity.UserDataObject;

import java.util.Collections;

import org.junit.jupiter.api.Test;

public class UserServiceTest {

	private static final String ADDRESS = "<name>王芳</name><mobile>13911112222</mobile><telephone>010-1234</telephone><email>w@x.cn</email>"
			+ "<regionId>110000</regionId><address>长安街1号</address><alias>家</alias>";

	/** Registers a user with a bound mobile through 000002 and returns its account. */
	private static String registerWithMobile(String mobile) {
		// The mobile doubles as the user id, so logging in with it returns the new account.
		String reply = call("000002", "<mobile>" + mobile + "</mobile><authcode>" + authCode(mobile) + "</authcode><password>pw</password><userType>1</userType>");
		assertEquals("000000", code(reply));
		return text(login(mobile, "pw"), "account");
	}

	/** Adds an address through 000011 with an empty recvId and returns its id. */
	private static String addAddress(String account, String isDefault) throws Exception {
		assertEquals("000000", code(call("000011", acc(account) + "<recvId></recvId>" + ADDRESS + "<isdefault>" + isDefault + "</isdefault>")));
		// Reads back the highest id of the account's addresses, which is the row just added,
		// assuming ids grow with each insert.
		return query("select max(id) from heso_receive_info where account = ?", account);
	}

	@Test
	public void registerByUsernameOpensTheFundsRows() throws Exception {
		String userId = "user" + unique();
		assertEquals("000000", code(call("000000", "<userId>" + userId + "</userId><password>pw</password><userType>1</userType>")));

		String account = query("select account from heso_account where user_id = ?", userId);
		// Accounts are 16 characters long.
		assertEquals(16, account.length());
		// Registration opens a row in each of the three funds tables, and each balance reads back
		// as the text 0.00.
		for (String table : new String[] { "heso_currency", "heso_inner_coin", "heso_bonus_point" }) {
			assertEquals("0.00", query("select balance from " + table + " where account = ?", account));
		}
	}

	@Test
	public void loginGivesAccountAndTokenAndCachesTheUserData() throws Exception {
		String userId = "user" + unique();
		String account = register(userId);

		String reply = login(userId, "pw");

		assertEquals("000000", code(reply));
		assertEquals(account, text(reply, "account"));
		// The token in the reply must be the one stored on the account row, because later calls
		// are checked against that stored value.
		assertEquals(text(reply, "token"), query("select token from heso_account where account = ?", account));
		// Login caches the user's data under the account key, so readers can skip the database.
		assertEquals(userId, ((UserDataObject) GlobalCache.getInstance().getValue(GlobalCache.USER_DATA, account)).getUser_id());
	}

	@Test
	public void registerByMobileMakesTheMobileTheUserIdAndBindsIt() throws Exception {
		String mobile = "139" + unique();
		String account = registerWithMobile(mobile);

		// Registering by mobile stores the mobile as the user id.
		assertEquals(mobile, query("select user_id from heso_account where account = ?", account));
		assertEquals(mobile, text(call("000007", acc(account)), "mobile"));
	}

	@Test
	public void sendAuthCodeKeepsASixDigitCodeForTenHours() throws Exception {
		String mobile = "138" + unique();
		long sent = System.currentTimeMillis();
		assertTrue(authCode(mobile).matches("\\d{6}"));
		long expiry = GlobalCache.getInstance().getCache(GlobalCache.USER_MOBILE_AUTHCODE).get(mobile).getExpirationTime();
		// 36000000 ms is 10 hours. The expiry must fall between 10 hours after the send began and
		// 10 hours after it returned, because the code was made in between.
		assertTrue(expiry >= sent + 36000000L && expiry <= System.currentTimeMillis() + 36000000L, String.valueOf(expiry));

		// a reloaded cache is back, empty, and takes codes again
		GlobalCache.reload(Collections.singletonList(GlobalCache.USER_MOBILE_AUTHCODE));
		assertNull(GlobalCache.getInstance().getValue(GlobalCache.USER_MOBILE_AUTHCODE, mobile));
		assertTrue(authCode(mobile).matches("\\d{6}"));
	}

	@Test
	public void accountDataShowsTheBalances() throws Exception {
		String account = register("user" + unique());
		// The balances are set directly in the table, so 000003 has to read them from there and
		// format them to two decimals: 12.5 comes back as 12.50 and 2 as 2.00.
		update("update heso_inner_coin set balance = 12.5, freeze = 2 where account = ?", account);

		String reply = call("000003", acc(account));

		assertEquals("000000", code(reply));
		assertEquals("0.00", text(reply, "currencyBalance"));
		assertEquals("12.50", text(reply, "coinBalance"));
		assertEquals("2.00", text(reply, "coinFreeze"));
	}

	@Test
	public void changePasswordNeedsTheOldOne() throws Exception {
		String userId = "user" + unique();
		String account = register(userId);

		// A wrong old password is refused with 100104, the same code a wrong login password gets.
		assertEquals("100104", code(call("000004", acc(account) + "<oldPassword>bad</oldPassword><newPassword>new</newPassword>")));
		assertEquals("000000", code(call("000004", acc(account) + "<oldPassword>pw</oldPassword><newPassword>new</newPassword>")));
		assertEquals("000000", code(login(userId, "new")));
	}

	@Test
	public void userDataIsSetAndRead() throws Exception {
		String userId = "user" + unique();
		String account = register(userId);
		// The address carries XML entities; the reply read at 188 must return them in the same
		// escaped form.
		String data = "<userId>" + userId + "</userId><userName>张三</userName><postCode>100000</postCode><fax>010-9</fax><address>长安街 &lt;1&gt; &amp; 2</address>"
				+ "<email>z@s.cn</email><tel>010-1</tel><idType>1</idType><idNo>110101199003251234</idNo><sex>1</sex>"
				+ "<birthday>1990-03-25</birthday><regionId>110000</regionId>";

		assertEquals("000000", code(call("000005", acc(account) + data)));
		String reply = call("000006", acc(account));

		assertEquals("张三", text(reply, "userName"));
		assertEquals("110101199003251234", text(reply, "idNo"));
		assertEquals("1990-03-25", text(reply, "birthday"));
		assertEquals("长安街 &lt;1&gt; &amp; 2", text(reply, "address"));
		// Setting user data through 000005 also updates the cached user data, not only the table.
		assertEquals("张三", ((UserDataObject) GlobalCache.getInstance().getValue(GlobalCache.USER_DATA, account)).getUser_name());
	}

	@Test
	public void bindMobileBindsACheckedMobile() throws Exception {
		String account = register("user" + unique());
		String mobile = "137" + unique();
		// An account with no bound mobile gets 100112 from 000007.
		assertEquals("100112", code(call("000007", acc(account))));

		String bind = acc(account) + "<mobile>" + mobile + "</mobile><authcode>" + authCode(mobile) + "</authcode>";
		assertEquals("000000", code(call("000008", bind)));

		assertEquals(mobile, text(call("000007", acc(account)), "mobile"));
	}

	@Test
	public void bodyProfileIsSetAndReadWithTypeNamesAndSigns() throws Exception {
		String account = register("user" + unique());
		String shape = unique();
		// Sex and birthday are written straight to the row because the profile body does not carry
		// them; the star and animal signs read back at 220 and 221 come from this birthday.
		update("update heso_account set sex = '2', birthday = '1974-03-25' where account = ?", account);
		// A fresh shape value, so the name looked up for it can only come from this row.
		update("insert into heso_system_type (keyword, name, value) values ('shape', ?, ?)", "梨形" + shape, shape);
		// Drops any cached shape list, so the next lookup reloads from the table and sees the new
		// row.
		GlobalCache.getInstance().getCache(GlobalCache.SYSTEM_TYPE).remove("shape");
		String profile = "<height>165</height><weight>50</weight><face>3</face><hair>1</hair><bust>85</bust><waist>60</waist>"
				+ "<hip>88</hip><shape>" + shape + "</shape><shoesize>37</shoesize><comment>c</comment><image>i.png</image>";

		assertEquals("000000", code(call("000009", acc(account) + profile)));
		String reply = call("000010", acc(account));

		assertEquals("000000", code(reply));
		assertEquals("165", text(reply, "height"));
		assertEquals("梨形" + shape, text(reply, "shapeName"));
		// March 25 falls in the western sign that starts on March 21, and 1974 is a Tiger year in
		// the twelve-year animal cycle.
		assertEquals("白羊座", text(reply, "starsign"));
		assertEquals("虎", text(reply, "animalsign"));
	}

	@Test
	public void addressIsAddedThenUpdated() throws Exception {
		String account = register("user" + unique());
		String id = addAddress(account, "0");

		// A non-empty recvId makes 000011 update that row instead of adding one; only the alias
		// changes.
		assertEquals("000000", code(call("000011", acc(account) + "<recvId>" + id + "</recvId>" + ADDRESS.replace("家", "公司") + "<isdefault>0</isdefault>")));

		assertEquals("公司", query("select alias from heso_receive_info where id = ?", id));
	}

	@Test
	public void addressIsRemoved() throws Exception {
		String account = register("user" + unique());
		String id = addAddress(account, "0");

		assertEquals("000000", code(call("000012", acc(account) + "<recvId>" + id + "</recvId>")));

		// The query returns null once the row is gone.
		assertNull(query("select id from heso_receive_info where id = ?", id));
	}

	@Test
	public void addressesAreListed() throws Exception {
		String account = register("user" + unique());
		// Listing an account that has no addresses still succeeds.
		assertEquals("000000", code(call("000013", acc(account))));
		addAddress(account, "0");
		addAddress(account, "1");

		String reply = call("000013", acc(account));

		// Splitting on the item tag gives one more piece than there are items: two items give
		// three pieces.
		assertEquals(2, reply.split("<receiveInfoItem>").length - 1);
		assertEquals("长安街1号", text(reply, "address"));
	}

	@Test
	public void oneAddressIsRead() throws Exception {
		String account = register("user" + unique());
		String id = addAddress(account, "1");

		String reply = call("000016", acc(account) + "<recvId>" + id + "</recvId>");

		assertEquals(id, text(reply, "id"));
		assertEquals("1", text(reply, "isDefault"));
	}

	@Test
	public void newDefaultAddressClearsTheOtherDefault() throws Exception {
		String account = register("user" + unique());
		String first = addAddress(account, "1");
		String second = addAddress(account, "1");
		// Adding a second default address clears the default on the first.
		assertEquals("0", query("select is_default from heso_receive_info where id = ?", first));

		// 000017 moves the default back to the first address and clears it on the second.
		assertEquals("000000", code(call("000017", acc(account) + "<recvId>" + first + "</recvId>")));

		assertEquals("1", query("select is_default from heso_receive_info where id = ?", first));
		assertEquals("0", query("select is_default from heso_receive_info where id = ?", second));
	}

	@Test
	public void passwordIsResetThroughTheBoundMobile() throws Exception {
		String mobile = "136" + unique();
		String account = registerWithMobile(mobile);
		// One auth code serves both resets below, so the code must stay valid after its first use.
		// pwdType 2 sets the pay password and pwdType 1 sets the login password.
		String reset = "<userId>" + mobile + "</userId><newpaypassword>pay1</newpaypassword><mobile>" + mobile + "</mobile><authCode>"
				+ authCode(mobile) + "</authCode>";

		assertEquals("000000", code(call("000018", reset + "<pwdType>2</pwdType>")));
		assertEquals("000000", code(call("000018", reset.replace("pay1", "login1") + "<pwdType>1</pwdType>")));

		assertEquals("pay1", query("select pay_password from heso_account where account = ?", account));
		assertEquals("000000", code(login(mobile, "login1")));
	}

	@Test
	public void payPasswordIsSetThroughTheBoundMobile() throws Exception {
		String mobile = "135" + unique();
		String account = registerWithMobile(mobile);

		String set = acc(account) + "<password>pay2</password><moblie>" + mobile + "</moblie><authCode>" + authCode(mobile) + "</authCode>";
		assertEquals("000000", code(call("000019", set)));

		assertEquals("pay2", query("select pay_password from heso_account where account = ?", account));
	}

	@Test
	public void userErrors() throws Exception {
		String userId = "user" + unique();
		String account = register(userId);
		String mobile = "134" + unique();
		String other = registerWithMobile(mobile);
		// This one code for the mobile is reused through the checks below.
		String code = authCode(mobile);

		// taken user id, and a mobile taken as a user id
		assertEquals("100101", code(call("000000", "<userId>" + userId + "</userId><password>pw</password><userType>1</userType>")));
		// The mobile registered through 000002 is already a user id, so it is taken too.
		assertEquals("100101", code(call("000000", "<userId>" + mobile + "</userId><password>pw</password><userType>1</userType>")));
		// An empty user id gets its own code, 100111, rather than 100101.
		assertEquals("100111", code(call("000000", "<userId></userId><password>pw</password><userType>1</userType>")));
		// wrong password, and a right one of another user type
		assertEquals("100104", code(login(userId, "bad")));
		// The right password with another user type is refused like a wrong password.
		assertEquals("100104", code(call("000001", "<userId>" + userId + "</userId><password>pw</password><userType>2</userType>")));
		// wrong auth code
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals("100106", code(call("000002", "<mobile>133" + unique() + "</mobile><authcode>" + wrong + "</authcode><password>pw</password><userType>1</userType>")));
		assertEquals("100106", code(call("000019", acc(other) + "<password>p</password><moblie>" + mobile + "</moblie><authCode>" + wrong + "</authCode>")));
		// mobile bound to another account
		assertEquals("100101", code(call("000008", acc(account) + "<mobile>" + mobile + "</mobile><authcode>" + code + "</authcode>")));
		// mobile mismatch, no bound mobile, unknown user
		String reset = "<newpaypassword>p</newpaypassword><authCode>" + code + "</authCode><pwdType>1</pwdType>";
		// The user exists, but the mobile sent is not the one bound to it.
		assertEquals("100113", code(call("000018", "<userId>" + mobile + "</userId><mobile>132" + unique() + "</mobile>" + reset)));
		// This user has no bound mobile, so 100112 comes before any mobile check.
		assertEquals("100112", code(call("000018", "<userId>" + userId + "</userId><mobile>" + mobile + "</mobile>" + reset)));
		// An unknown user gets 100102.
		assertEquals("100102", code(call("000018", "<userId>none" + unique() + "</userId><mobile>" + mobile + "</mobile>" + reset)));
		assertEquals("100113", code(call("000019", acc(other) + "<password>p</password><moblie>131" + unique() + "</moblie><authCode>" + code + "</authCode>")));
	}

	@Test
	public void addressOfAnotherAccountIsRefused() throws Exception {
		String owner = register("user" + unique());
		String id = addAddress(owner, "1");
		String other = register("user" + unique());
		String recv = "<recvId>" + id + "</recvId>";

		// Another account's address is refused: update, read and set-default answer 102002, and
		// delete answers 102003.
		assertEquals("102002", code(call("000011", acc(other) + recv + ADDRESS + "<isdefault>1</isdefault>")));
		assertEquals("102003", code(call("000012", acc(other) + recv)));
		assertEquals("102002", code(call("000016", acc(other) + recv)));
		assertEquals("102002", code(call("000017", acc(other) + recv)));

		// The owner's row keeps its default flag and alias, so none of the refused calls changed
		// it.
		assertEquals("1", query("select is_default from heso_receive_info where id = ?", id));
		assertEquals("家", query("select alias from heso_receive_info where id = ?", id));
	}
}
