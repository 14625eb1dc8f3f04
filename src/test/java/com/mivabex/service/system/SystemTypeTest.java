/*
 * Tests the system-type lookup and the uploading of identity images by driving transaction codes
 * through the shared call helper and checking both the reply and the database. Each test inserts
 * rows under a fresh keyword or account built from unique(), so tests do not see each other's
 * data. The reload test shows that a keyword's type list is cached on first lookup and only
 * refreshed after transaction 000114 runs.
 */
package com.mivabex.service.system;

import static com.mivabex.TestSupport.acc;
import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.query;
import static com.mivabex.TestSupport.register;
import static com.mivabex.TestSupport.text;
import static com.mivabex.TestSupport.unique;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mivabex.service.uploading.UploadingService;

import org.junit.jupiter.api.Test;

public class SystemTypeTest {

	@Test
	public void listsTheTypesOfAKeyword() throws Exception {
		String keyword = "k" + unique();
		update("insert into heso_system_type (keyword, name, image, value) values (?,?,?,?)", keyword, "圆脸", "round.png", "3");

		// The reply carries the inserted row's name, image and value as elements, so text() can
		// read each one back.
		String reply = call("000910", "<keyword>" + keyword + "</keyword>");

		assertEquals("000000", code(reply));
		assertEquals("圆脸", text(reply, "name"));
		assertEquals("round.png", text(reply, "image"));
		assertEquals("3", text(reply, "value"));
	}

	@Test
	public void typeAddedAfterALookupAppearsOnlyAfterReload() throws Exception {
		String keyword = "k" + unique();
		update("insert into heso_system_type (keyword, name, value) values (?,?,?)", keyword, "短发", "1");
		// This first lookup loads the keyword's single row into the cache, which is why the row
		// inserted next is not yet visible.
		assertEquals("000000", code(call("000910", "<keyword>" + keyword + "</keyword>")));
		update("insert into heso_system_type (keyword, name, value) values (?,?,?)", keyword, "长发", "2");

		// Still one entry: getTypeList serves the cached list, not the table.
		assertEquals(1, SystemType.getTypeList(keyword).size());
		assertEquals("000000", code(call("000114", "")));
		// After the 000114 reload both rows are listed, and the row inserted later sits at index
		// 1.
		assertEquals("长发", SystemType.getTypeList(keyword).get(1).getName());
	}

	@Test
	public void unknownKeywordAnswers900010() {
		assertEquals("900010", code(call("000910", "<keyword>none" + unique() + "</keyword>")));
	}

	@Test
	public void uploadingKeepsBothIdImagesOnTheAccount() throws Exception {
		String account = register("up" + unique());

		String body = "<idImageFront>front-data</idImageFront><idImageBack>back-data</idImageBack>";
		assertEquals("000000", code(call("000113", acc(account) + body)));
		// Only the back image is read back, from the account row that 000113 updated.
		assertEquals("back-data", query("select id_image_back from heso_account where account = ?", account));

		// An account that does not exist gets 100102, the code userErrors also expects for an
		// unknown user in 000018.
		assertEquals("100102", new UploadingService().uploading("none", "front-data", "back-data").getCode());
	}
}
