package com.mivabex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mivabex.common.GlobalCache;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.transaction.TransactionServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the tests, which run on the database that db/setup.sh loads. Each test makes its own
 * users and rows, named with unique().
 */
public final class TestSupport {

	private static final AtomicLong counter = new AtomicLong(System.currentTimeMillis() % 100000000L);

	private TestSupport() {
	}

	/** Runs transaction code on &lt;body&gt;body&lt;/body&gt; as the server does for 127.0.0.1. */
	public static String call(String code, String body) {
		return TransactionServer.process(code, "<body>" + body + "</body>", "127.0.0.1");
	}

	/** The text of the first element tag of xml, or null when there is none. */
	public static String text(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** The responseCode of a reply. */
	public static String code(String reply) {
		return text(reply, "responseCode");
	}

	/** Eight digits not used before in this database. */
	public static String unique() {
		return String.format("%08d", counter.incrementAndGet() % 100000000L);
	}

	/** Runs an insert, update or delete and returns its row count. */
	public static int update(String sql, Object... args) throws Exception {
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {
			return prepare(conn, sql, args).executeUpdate();
		} finally {
			conn.close();
		}
	}

	/** The first column of the first row of a query, as text; null when there is no row. */
	public static String query(String sql, Object... args) throws Exception {
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {
			ResultSet rs = prepare(conn, sql, args).executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... args) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	/** The token of account's last login. */
	public static String token(String account) throws Exception {
		return query("select token from heso_account where account = ?", account);
	}

	/** &lt;account&gt; with the &lt;token&gt; of its last login, as the transactions that check the token take them. */
	public static String acc(String account) throws Exception {
		return "<account>" + account + "</account><token>" + token(account) + "</token>";
	}

	/** Registers userId with password "pw" through 000000 and returns its account from 000001. */
	public static String register(String userId) {
		assertEquals("000000", code(call("000000", "<userId>" + userId + "</userId><password>pw</password><userType>1</userType>")));
		return text(login(userId, "pw"), "account");
	}

	public static String login(String userId, String password) {
		return call("000001", "<userId>" + userId + "</userId><password>" + password + "</password><userType>1</userType>");
	}

	/** Has 000020 send a code to mobile and reads it where the SMS side would find it. */
	public static String authCode(String mobile) {
		assertEquals("000000", code(call("000020", "<mobile>" + mobile + "</mobile>")));
		return (String) GlobalCache.getInstance().getValue(GlobalCache.USER_MOBILE_AUTHCODE, mobile);
	}
}
