package com.mivabex.transaction;

import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.text;
import static com.mivabex.TestSupport.unique;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;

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
		update("insert into heso_region_ext (code, name, images, parentId) values (?,?,?,?)", "R" + parent, "北京", "bj.png", parent);

		String reply = call("000900", "<regionId>" + parent + "</regionId>");

		assertEquals("000000", code(reply));
		assertEquals("北京", text(reply, "name"));
	}

	@Test
	public void failedDispatchAnswersErrorReturn() {
		assertEquals(AbstractInterfaceClass.ERROR_RETURN, TransactionServer.process("999999", "<body/>", "127.0.0.1"));
		assertEquals(AbstractInterfaceClass.ERROR_RETURN, TransactionServer.process("000900", "<body><regionId>", "127.0.0.1"));
		// Transaction_000915 returns null
		assertEquals(AbstractInterfaceClass.ERROR_RETURN, TransactionServer.process("000915", "<body/>", "127.0.0.1"));
	}

	@Test
	public void serverAnswersPostedTransactions() throws Exception {
		String parent = unique();
		update("insert into heso_region_ext (code, name, images, parentId) values (?,?,?,?)", "R" + parent, "上海", "sh.png", parent);
		TransactionServer.main(new String[] { "18089" });

		HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:18089/000900").openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(("<body><regionId>" + parent + "</regionId></body>").getBytes(StandardCharsets.UTF_8));
		out.close();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		InputStream in = http.getInputStream();
		for (int b; (b = in.read()) >= 0;) {
			reply.write(b);
		}

		assertEquals("text/xml; charset=UTF-8", http.getContentType());
		assertEquals("上海", text(new String(reply.toByteArray(), StandardCharsets.UTF_8), "name"));
	}

	@Test
	public void settingsAreRead() {
		assertEquals("1.0", new JarUtil().getVersion());
		AlipayPropertyConfig.Init();
		assertEquals("mobile.securitypay.pay", AlipayPropertyConfig.getValue("service"));
	}
}
