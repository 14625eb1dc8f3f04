/*
 * Exercises the order-show and comment transactions on rows the tests insert. It checks replies,
 * stored columns and counters. Titles, comments and comment text hold < and &, so each listing is
 * also checked for XML escaping.
 */
package com.mivabex.service;

import static com.mivabex.TestSupport.acc;
import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.query;
import static com.mivabex.TestSupport.register;
import static com.mivabex.TestSupport.text;
import static com.mivabex.TestSupport.unique;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Order shows (000100-000102) and comments (000110-000112). */
class OrderShowCommentTest {

	/**
	 * The orderId is embedded in the title and comment text so each show's text is unique. The <
	 * and & in that text test escaping in 000101.
	 */
	private static String show(String account, String status, int onTop) throws Exception {
		String orderId = unique();
		update("insert into heso_order_show (order_id, account, title, comment, self_img, model_img, status, on_top) values (?,?,?,?,?,?,?,?)",
				orderId, account, "t<" + orderId, "c&" + orderId, "s.png", "m.png", status, onTop);
		return orderId;
	}

	@Test
	void addShowStoresItAndMarksTheOrderShown() throws Exception {
		String account = register("os" + unique());
		String orderId = unique();
		// The consumed order starts with show_status '1'; adding a show for it must change this to
		// '2'.
		update("insert into heso_order_consume (order_id, account, amount, status, show_status) values (?,?,10,'1','1')", orderId, account);
		String reply = call("000100", "<orderId>" + orderId + "</orderId>" + acc(account) + "<title>Nice</title>"
				+ "<comment>Fits well</comment><selfImage>self.png</selfImage><modleImage>model.png</modleImage>");
		assertEquals("000000", code(reply));
		// The new show is stored with status 1, the only status that 000101 lists.
		assertEquals(account + "|Nice|Fits well|self.png|model.png|1", query(
				"select concat_ws('|', account, title, comment, self_img, model_img, status) from heso_order_show where order_id = ?", orderId));
		assertEquals("2", query("select show_status from heso_order_consume where order_id = ?", orderId));
	}

	@Test
	void listShowsOnlyStatusOneByPagesFromOne() throws Exception {
		String account = register("ol" + unique());
		update("update heso_account set image = 'me.png' where account = ?", account);
		// Three shows: two with status 1 (on_top 1 and 0) and one with status 0 and the highest
		// on_top, 2.
		String top = show(account, "1", 1);
		String other = show(account, "1", 0);
		show(account, "0", 2);
		// One type-1 comment on the top show, so its count is 1 and the other show's count is 0.
		update("insert into heso_comment (type, comment_id, account, comment) values ('1', ?, ?, 'x')", top, account);

		String page1 = call("000101", "<account>" + account + "</account><page>1</page><pageSize>1</pageSize>");
		assertEquals("000000", code(page1));
		// orderShowCount is 2, so the status-0 show is excluded despite its on_top of 2.
		assertEquals("2", text(page1, "orderShowCount"));
		assertEquals(1, page1.split("<orderShowItem>").length - 1);
		// With pageSize 1, page 1 holds the on_top 1 show and page 2 the on_top 0 show. Pages
		// start at 1, and a higher on_top comes first.
		assertEquals(top, text(page1, "orderId"));
		assertEquals("1", text(page1, "count"));
		assertEquals("t&lt;" + top, text(page1, "title"));
		assertEquals("c&amp;" + top, text(page1, "comment"));
		// image comes from the owner's heso_account row, which was set above.
		assertEquals("me.png", text(page1, "image"));

		String page2 = call("000101", "<account>" + account + "</account><page>2</page><pageSize>1</pageSize>");
		assertEquals("000000", code(page2));
		assertEquals(other, text(page2, "orderId"));
		assertEquals("0", text(page2, "count"));
	}

	@Test
	void likeShowCountsUp() throws Exception {
		String orderId = show(register("ok" + unique()), "1", 0);
		// The show starts without a good_count value set, and one call must bring it to 1.
		assertEquals("000000", code(call("000102", "<orderId>" + orderId + "</orderId>")));
		assertEquals("1", query("select good_count from heso_order_show where order_id = ?", orderId));
	}

	@Test
	void listCommentsOfOneTypeAndTargetNewestFirst() throws Exception {
		String target = unique();
		update("insert into heso_comment (type, comment_id, user_id, comment, create_time) values ('3', ?, 'u1', 'old', '2020-01-01 10:00:00')", target);
		update("insert into heso_comment (type, comment_id, user_id, comment, image, create_time) values ('3', ?, 'u2', 'new <i>&', 'i.png', '2020-01-02 10:00:00')", target);
		// A type-1 comment on the same target must not be counted, so count stays 2.
		update("insert into heso_comment (type, comment_id, comment) values ('1', ?, 'other type')", target);
		String reply = call("000110", "<type>3</type><commentId>" + target + "</commentId>");
		assertEquals("000000", code(reply));
		assertEquals("2", text(reply, "count"));
		assertEquals(2, reply.split("<CommentItem>").length - 1);
		// text() reads the first item, so the newer comment must come first.
		assertEquals("new &lt;i&gt;&amp;", text(reply, "comment"));
		assertEquals("u2", text(reply, "userId"));
		assertEquals("i.png", text(reply, "image"));
	}

	@Test
	void addCommentOnAShowStoresCommenter() throws Exception {
		String userId = "oc" + unique();
		String account = register(userId);
		String orderId = show(account, "1", 0);
		String reply = call("000111", "<type>1</type><commentId>" + orderId + "</commentId>" + acc(account) + "<comment>Great</comment>");
		assertEquals("000000", code(reply));
		// user_id is filled from the commenter's account, and good_count starts at 0.
		assertEquals(account + "|" + userId + "|Great|0", query(
				"select concat_ws('|', account, user_id, comment, good_count) from heso_comment where type = '1' and comment_id = ?", orderId));
	}

	@Test
	void likeCommentCountsUp() throws Exception {
		String target = unique();
		update("insert into heso_comment (type, comment_id, comment) values ('2', ?, 'x')", target);
		// The id is read back from the table because the insert does not supply one.
		String id = query("select id from heso_comment where comment_id = ?", target);
		assertEquals("000000", code(call("000112", "<id>" + id + "</id>")));
		assertEquals("1", query("select good_count from heso_comment where id = ?", id));
	}

	@Test
	void unknownTargetsAndTypesAreRefused() throws Exception {
		String missing = unique();
		// Liking a show or comment that has no matching row gives 100303.
		assertEquals("100303", code(call("000102", "<orderId>" + missing + "</orderId>")));
		assertEquals("100303", code(call("000112", "<id>-" + missing + "</id>")));
		String account = register("oe" + unique());
		// A type-1 comment on a show that does not exist gives 100301, and an unknown type 9 gives
		// 100300.
		assertEquals("100301", code(call("000111", "<type>1</type><commentId>" + missing + "</commentId>" + acc(account) + "<comment>x</comment>")));
		assertEquals("100300", code(call("000111", "<type>9</type><commentId>" + account + "</commentId>" + acc(account) + "<comment>x</comment>")));
		// Neither refused call may leave a comment row behind.
		assertNull(query("select id from heso_comment where account = ?", account));
	}
}
