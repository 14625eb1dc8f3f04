/*
 * Tests the dispatch layer: TransactionServer.process picks the transaction for a code, the HTTP
 * server started by main serves the same transactions over POST, and transactions tied to an
 * account refuse a wrong token. Region rows are inserted under a unique parentId so that 000900
 * returns only the test's own row. Failures in dispatch and token checks come back as the fixed
 * ERROR_RETURN and ERROR_TOKEN strings. The token test also checks the database afterwards, so a
 * refused call must leave no data behind.
 */
package com.mivabex.transaction;

import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.login;
import static com.mivabex.TestSupport.query;
import static com.mivabex.TestSupport.register;
import static com.mivabex.TestSupport.text;
import static com.mivabex.TestSupport.token;
import static com.mivabex.TestSupport.unique;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mivabex.payment.alipay.AlipayPropertyConfig;
import com.mivabex.utility.JarUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class TransactionServerTest {

	@Test
	public void dispatchesToTheTransactionOfTheCode() throws Exception {
		String parent = unique();
		// The region's parentId is the unique value that 000900 is queried with below.
		update("insert into heso_region_ext (code, name, images, parentId) values (?,?,?,?)", "R" + parent, "北京", "bj.png", parent);

		String reply = call("000900", "<regionId>" + parent + "</regionId>");

		assertEquals("000000", code(reply));
		assertEquals("北京", text(reply, "name"));
	}

	@Test
	public void failedDispatchAnswersErrorReturn() {
		// process takes a code, an XML body and a client address. An unknown code, a body that is
		// not well-formed XML and a transaction returning null each give ERROR_RETURN.
		assertEquals(AbstractInterfaceClass.ERROR_RETURN, TransactionServer.process("999999", "<body/>", "127.0.0.1"));
		assertEquals(AbstractInterfaceClass.ERROR_RETURN, TransactionServer.process("000900", "<body><regionId>", "127.0.0.1"));
		// Transaction_000915 returns null
		assertEquals(AbstractInterfaceClass.ERROR_RETURN, TransactionServer.process("000915", "<body/>", "127.0.0.1"));
	}

	@Test
	public void serverAnswersPostedTransactions() throws Exception {
		String parent = unique();
		update("insert into heso_region_ext (code, name, images, parentId) values (?,?,?,?)", "R" + parent, "上海", "sh.png", parent);
		// main starts the server on the given port; the URL path names the transaction, and the
		// POST body is the XML request.
		TransactionServer.main(new String[] { "18089" });

		HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:18089/000900").openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(("<body><regionId>" + parent + "</regionId></body>").getBytes(StandardCharsets.UTF_8));
		out.close();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		InputStream in = http.getInputStream();
		// Reads one byte at a time until read returns -1 at the end of the stream.
		for (int b; (b = in.read()) >= 0;) {
			reply.write(b);
		}

		// The server answers as UTF-8 XML, which the decode below depends on.
		assertEquals("text/xml; charset=UTF-8", http.getContentType());
		assertEquals("上海", text(new String(reply.toByteArray(), StandardCharsets.UTF_8), "name"));
	}

	@Test
	public void transactionsOfAnAccountRefuseAWrongToken() throws Exception {
		String userId = "tk" + unique();
		String account = register(userId);
		// This token goes stale at the next line, because login stores a new token on the account.
		String stale = token(account);
		login(userId, "pw");
		String other = register("tl" + unique());
		String a = "<account>" + account + "</account>";
		String bad = "<token>bad</token>";
		// Each body carries an empty, stale, bad or foreign token. The whole reply must equal
		// ERROR_TOKEN, not just carry its code.
		String[][] calls = {
				{ "000003", a + "<token></token>" },
				{ "000004", a + "<token>" + stale + "</token><oldPassword>pw</oldPassword><newPassword>x</newPassword>" },
				{ "000100", "<orderId>1</orderId>" + a + "<title>t</title><comment>c</comment><selfImage>s</selfImage><modleImage>m</modleImage>" + bad },
				{ "000111", "<type>1</type><commentId>1</commentId>" + a + "<comment>c</comment>" + bad },
				{ "000113", a + "<idImageFront>f</idImageFront><idImageBack>b</idImageBack>" + bad },
				{ "000806", a + "<accountFriend>" + other + "</accountFriend>" + bad },
				{ "000807", a + bad },
				{ "000808", a + "<accountFriend>" + other + "</accountFriend>" + bad },
				{ "000914", a + "<productId>P</productId>" + bad },
				{ "000916", a + "<productId>P</productId>" + bad },
				// another account's token does not send in this account's name
				{ "000917", "<accountSource>" + account + "</accountSource><accountTarget>" + other + "</accountTarget><message>m</message>"
						+ "<token>" + token(other) + "</token>" },
				{ "000918", a + bad },
				{ "000919", a + "<productId>P</productId>" + bad } };
		for (String[] c : calls) {
			// The code is passed as the assertion message, so a failure names the transaction that
			// let the call through.
			assertEquals(AbstractInterfaceClass.ERROR_TOKEN, call(c[0], c[1]), c[0]);
		}

		// The old password still works, so the refused 000004 did not change it.
		assertEquals("000000", code(login(userId, "pw")));
		// None of the refused calls stored images, added friends or sent messages for this
		// account.
		assertNull(query("select id_image_front from heso_account where account = ?", account));
		assertEquals("0", query("select count(*) from heso_myfriends where account = ?", account));
		assertEquals("0", query("select count(*) from heso_message where account_source = ?", account));
	}

	@Test
	public void settingsAreRead() {
		assertEquals("1.0", new JarUtil().getVersion());
		// Init must run before getValue can read the Alipay settings.
		AlipayPropertyConfig.Init();
		assertEquals("mobile.securitypay.pay", AlipayPropertyConfig.getValue("service"));
	}
}
