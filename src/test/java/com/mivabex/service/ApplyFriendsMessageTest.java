/*
 * Drives the application, friend and message transactions through TestSupport.call against the
 * shared database. Each test checks both the reply code and the rows written. One test calls
 * MessageService.readMessage directly. Rows are named with unique() so that runs do not collide.
 * Rows left by earlier runs are still visible, which is why several assertions tolerate them.
 */
package com.mivabex.service;

import static com.mivabex.TestSupport.acc;
import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.query;
import static com.mivabex.TestSupport.register;
import static com.mivabex.TestSupport.text;
import static com.mivabex.TestSupport.token;
import static com.mivabex.TestSupport.unique;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mivabex.service.message.MessageService;
import com.mivabex.service.message.entity.MessageObject;
import com.mivabex.service.message.entity.MessageServiceReturnObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Applications (000801-000805), friends (000806-000808) and messages (000917, 000918). */
class ApplyFriendsMessageTest {

	@Test
	void contactUsIsStored() throws Exception {
		String name = "cu" + unique();
		// concat_ws joins the four stored columns with '|', so a single string compares every
		// field the transaction wrote.
		assertEquals("000000", code(call("000801", "<name>" + name + "</name><tel>123</tel><content>Hi</content><type>1</type><pricture>p.png</pricture>")));
		assertEquals("123|Hi|1|p.png", query("select concat_ws('|', tel, content, type, pricture) from heso_apply_contact_us where name = ?", name));
	}

	@Test
	void designerApplicationIsStored() throws Exception {
		String name = "da" + unique();
		assertEquals("000000", code(call("000802", "<name>" + name + "</name><tel>123</tel><display>d.png</display><type>2</type><intro>Me</intro>")));
		assertEquals("123|d.png|2|Me", query("select concat_ws('|', tel, display, type, intro) from heso_apply_designer where name = ?", name));
	}

	@Test
	void joinUsIsStored() throws Exception {
		String name = "ju" + unique();
		// The seltKeyword tag ends up in the self_keyword column.
		assertEquals("000000", code(call("000803", "<name>" + name + "</name><tel>123</tel><job>Cutter</job><acheivement>Much</acheivement><seltKeyword>calm</seltKeyword>")));
		assertEquals("123|Cutter|Much|calm", query("select concat_ws('|', tel, job, acheivement, self_keyword) from heso_apply_join_us where name = ?", name));
	}

	@Test
	void supplierApplicationIsStored() throws Exception {
		String name = "sa" + unique();
		// The contact tag is stored in the contacts column and regionId in region_id.
		assertEquals("000000", code(call("000804", "<name>" + name + "</name><tel>123</tel><type>3</type><mainSupply>silk</mainSupply>"
				+ "<contact>Li</contact><address>Road 1</address><regionId>110000</regionId>")));
		assertEquals("123|3|silk|Li|Road 1|110000", query(
				"select concat_ws('|', tel, type, main_supply, contacts, address, region_id) from heso_apply_supply where name = ?", name));
	}

	@Test
	void refundAddressIsTheFirstRow() throws Exception {
		String address = "ra" + unique();
		// The inserted row makes sure the table is not empty, so 000805 has at least one row to
		// answer with.
		update("insert into heso_refund_info (address, postcode, receive_name, tel) values (?, '100000', 'Wang', '555')", address);
		String reply = call("000805", "");
		assertEquals("000000", code(reply));
		// Other runs may have put a row first; the reply is whatever row the table gives first.
		String first = query("select concat_ws('|', address, postcode, receive_name, tel) from heso_refund_info");
		// Joins the four reply fields the same way concat_ws does, so one assertion checks them
		// all. A missing tag becomes "null" in the join and fails the comparison.
		assertEquals(first, String.join("|", text(reply, "address"), text(reply, "postcode"), text(reply, "receiveName"), text(reply, "tel")));
	}

	@Test
	void addFriendOnceOnly() throws Exception {
		String account = register("fa" + unique());
		String friend = register("fb" + unique());
		// acc adds the account and the token from its last login, which 000806 needs.
		String body = acc(account) + "<accountFriend>" + friend + "</accountFriend>";
		assertEquals("000000", code(call("000806", body)));
		assertNotNull(query("select id from heso_myfriends where account = ? and account_friend = ?", account, friend));
		// A second 000806 with the same pair is refused with 102023, and the count below stays at
		// 1.
		assertEquals("102023", code(call("000806", body)));
		assertEquals("1", query("select count(*) from heso_myfriends where account = ? and account_friend = ?", account, friend));
	}

	@Test
	void listFriendsOrNone() throws Exception {
		String account = register("fl" + unique());
		String friendUserId = "fm" + unique();
		String friend = register(friendUserId);
		// The friend row is inserted directly, so only 000807's reading is under test.
		update("insert into heso_myfriends (account, account_friend) values (?,?)", account, friend);
		String reply = call("000807", acc(account));
		assertEquals("000000", code(reply));
		assertEquals(friend, text(reply, "accountFriend"));
		// friendUserId in the reply is the userId the friend registered with, not its account.
		assertEquals(friendUserId, text(reply, "friendUserId"));
		// The friend has no rows of its own in the account column, so listing its friends gives
		// 102025.
		assertEquals("102025", code(call("000807", acc(friend))));
	}

	@Test
	void removeFriend() throws Exception {
		String account = register("fr" + unique());
		String friend = "fs" + unique();
		// The friend here is never registered; 000808 deletes by the account pair alone.
		update("insert into heso_myfriends (account, account_friend) values (?,?)", account, friend);
		assertEquals("000000", code(call("000808", acc(account) + "<accountFriend>" + friend + "</accountFriend>")));
		assertNull(query("select id from heso_myfriends where account = ?", account));
	}

	@Test
	void sendMessageStoresIt() throws Exception {
		String source = register("ms" + unique());
		String target = "mt" + unique();
		// 000917 takes the token as its own tag rather than through acc, and the target account
		// does not need to exist.
		assertEquals("000000", code(call("000917", "<accountSource>" + source + "</accountSource><accountTarget>" + target + "</accountTarget><message>Hello</message>"
				+ "<token>" + token(source) + "</token>")));
		// The stored message starts with status 0.
		assertEquals(target + "|Hello|0", query("select concat_ws('|', account_target, message, status) from heso_message where account_source = ?", source));
	}

	@Test
	void readMessagesGivesOneRowPerSenderOldestFirst() throws Exception {
		String target = register("mr" + unique());
		String userA = "ma" + unique();
		String a = register(userA);
		String b = register("mb" + unique());
		String sql = "insert into heso_message (account_source, account_target, message, create_time) values (?,?,?,?)";
		// Sender a has messages at 01-01 and 01-03; sender b has one at 01-02.
		update(sql, a, target, "a1", "2020-01-01 10:00:00");
		update(sql, b, target, "b1", "2020-01-02 10:00:00");
		update(sql, a, target, "a2 <b>&", "2020-01-03 10:00:00");
		String reply = call("000918", acc(target));
		assertEquals("000000", code(reply));
		String[] items = reply.split("<messages>");
		// The reply has one <messages> item per sender, so splitting gives 3 parts: the text
		// before the first item plus two items.
		assertEquals(3, items.length);
		// b comes first because its latest message (01-02) is older than a's (01-03). a's item
		// then carries its latest message, its time and the sender's userId.
		assertEquals(b, text(items[1], "accountSource"));
		assertEquals(a, text(items[2], "accountSource"));
		assertEquals(userA, text(items[2], "sourceUserId"));
		assertEquals("2020-01-03 10:00:00", text(items[2], "createTime"));
		// The stored text comes back XML-escaped: <, > and & become &lt;, &gt; and &amp;.
		assertEquals("a2 &lt;b&gt;&amp;", text(items[2], "message"));
		// Reading through 000918 sets every message to this target to status '1'.
		assertEquals("0", query("select count(*) from heso_message where account_target = ? and status <> '1'", target));
	}

	@Test
	void readMessagePageMarksMessagesReadAndStartsWithTheCount() throws Exception {
		String target = "mp" + unique();
		String sql = "insert into heso_message (account_source, account_target, message, create_time) values ('x',?,?,?)";
		update(sql, target, "first", "2020-01-01 10:00:00");
		update(sql, target, "second", "2020-01-02 10:00:00");
		String broadcast = "bc" + unique();
		// A row addressed to 'allclient' acts as a broadcast that is listed for every target.
		update(sql, "allclient", broadcast, "2020-01-03 10:00:00");
		// Arguments are the target, page 1, page size 100 and status "0".
		MessageServiceReturnObject result = new MessageService().readMessage(target, 1, 100, "0");
		assertEquals("000000", result.getCode());
		List<MessageObject> messages = result.getMessages();
		// The first element carries only the count, which equals the number of elements after it.
		assertEquals(messages.size() - 1, messages.get(0).getCount());
		// Broadcast ('allclient') rows of other runs may be listed too; this account's rows come newest first.
		// Unread broadcasts are listed for status "0".
		StringBuilder mine = new StringBuilder();
		for (MessageObject mo : messages.subList(1, messages.size())) {
			if (target.equals(mo.getAccountTarget())) {
				mine.append(mo.getMessage()).append(mo.getStatus()).append(' ');
			} else {
				assertEquals("allclient", mo.getAccountTarget());
				// Broadcasts from other runs add nothing to the string, so only this run's
				// broadcast is checked.
				mine.append(broadcast.equals(mo.getMessage()) ? broadcast + mo.getStatus() + ' ' : "");
			}
		}
		// Expected order is newest first: broadcast, second, first. The broadcast keeps status 0,
		// while this account's own rows come back already marked as 1.
		assertEquals(broadcast + "0 second1 first1 ", mine.toString());
		assertEquals("0", query("select count(*) from heso_message where account_target = ? and status <> '1'", target));
	}
}
