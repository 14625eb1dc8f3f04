/*
 * Checks region, industry and product transactions against rows the tests insert. unique() codes
 * give each test its own region parent and its own industry tree. Product tests check the collect
 * table and the like counter after each call.
 */
package com.mivabex.service;

import static com.mivabex.TestSupport.acc;
import static com.mivabex.TestSupport.call;
import static com.mivabex.TestSupport.code;
import static com.mivabex.TestSupport.query;
import static com.mivabex.TestSupport.register;
import static com.mivabex.TestSupport.unique;
import static com.mivabex.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Regions (000900), industries (000911-000913), collected and liked products (000914, 000916, 000919). */
class CatalogTest {

	/** Master grand with slaves 01 (finals 011, 012) and 02 (final 021); returns grand. */
	private static String industries() throws Exception {
		// Values go in by column position: grand code, grand name, slave code, slave name, final
		// code, final name. This relies on heso_industry's column order.
		String grand = unique();
		String sql = "insert into heso_industry values (?, ?, ?, ?, ?, ?)";
		// The final codes start with the grand code, so 000913 can match them by prefix. For
		// example, grand 12345678 gives finals 12345678011 and 12345678012.
		update(sql, grand, "G" + grand, "01", "F01", grand + "011", "L011");
		update(sql, grand, "G" + grand, "01", "F01", grand + "012", "L012");
		update(sql, grand, "G" + grand, "02", "F02", grand + "021", "L021");
		return grand;
	}

	/**
	 * Builds the exact typeItem fragment that replies are expected to contain.
	 */
	private static String item(String id, String name) {
		return "<typeItem><id>" + id + "</id><name>" + name + "</name></typeItem>";
	}

	@Test
	void regionsUnderAParent() throws Exception {
		String parent = unique();
		// Both regions name the parent as parentId, so 000900 should list exactly these two.
		update("insert into heso_region_ext (code, name, images, parentId) values (?, 'East', 'e.png', ?)", parent + "1", parent);
		update("insert into heso_region_ext (code, name, images, parentId) values (?, 'West', 'w.png', ?)", parent + "2", parent);
		String reply = call("000900", "<regionId>" + parent + "</regionId>");
		assertEquals("000000", code(reply));
		// Splitting on the item tag yields one more part than there are items, hence the -1.
		assertEquals(2, reply.split("<regionItem>").length - 1);
		assertTrue(reply.contains("<regionItem><id>" + parent + "1</id><name>East</name><images>e.png</images></regionItem>"));
		assertTrue(reply.contains("<regionItem><id>" + parent + "2</id><name>West</name><images>w.png</images></regionItem>"));
	}

	@Test
	void industryMastersOnePerGrandCode() throws Exception {
		String grand = industries();
		String reply = call("000911", "");
		assertEquals("000000", code(reply));
		// A split limit of -1 keeps trailing empty parts, so 2 parts means the grand id appears
		// exactly once even though three rows share it.
		assertEquals(2, reply.split("<id>" + grand + "</id>", -1).length);
		assertTrue(reply.contains(item(grand, "G" + grand)));
	}

	@Test
	void industrySlavesOfAMaster() throws Exception {
		String grand = industries();
		String reply = call("000912", "<masterId>" + grand + "</masterId>");
		assertEquals("000000", code(reply));
		// Slave codes 01 and 02 are reused by other runs' trees, but only this master's two slaves
		// may be listed.
		assertEquals(2, reply.split("<typeItem>").length - 1);
		assertTrue(reply.contains(item("01", "F01")));
		assertTrue(reply.contains(item("02", "F02")));
	}

	@Test
	void industryFinalsByCodePrefix() throws Exception {
		String grand = industries();
		// Only finals under slave 01 are expected, so final 021 must be left out.
		String reply = call("000913", "<masterId>" + grand + "</masterId><slaveId>01</slaveId>");
		assertEquals("000000", code(reply));
		assertEquals(2, reply.split("<typeItem>").length - 1);
		assertTrue(reply.contains(item(grand + "011", "L011")));
		assertTrue(reply.contains(item(grand + "012", "L012")));
	}

	@Test
	void collectProduct() throws Exception {
		String account = register("pc" + unique());
		// The collected product id does not need a heso_product row.
		assertEquals("000000", code(call("000914", acc(account) + "<productId>P" + account + "</productId>")));
		assertEquals("P" + account, query("select product_id from heso_product_collect where account = ?", account));
	}

	@Test
	void removeCollectedProduct() throws Exception {
		String account = register("pr" + unique());
		update("insert into heso_product_collect (account, product_id) values (?, ?)", account, "P" + account);
		assertEquals("000000", code(call("000916", acc(account) + "<productId>P" + account + "</productId>")));
		assertNull(query("select id from heso_product_collect where account = ?", account));
	}

	@Test
	void likeProduct() throws Exception {
		String productId = "pl" + unique();
		// The product row is inserted with only its id, and a single like must leave good_count at
		// 1.
		update("insert into heso_product (product_id) values (?)", productId);
		assertEquals("000000", code(call("000919", acc(register("pk" + unique())) + "<productId>" + productId + "</productId>")));
		assertEquals("1", query("select good_count from heso_product where product_id = ?", productId));
	}

	@Test
	void duplicateCollectAndUnknownProductLikeAreRefused() throws Exception {
		String account = register("pd" + unique());
		update("insert into heso_product_collect (account, product_id) values (?, 'P1')", account);
		// A repeated collect is refused with 102020 and the row count stays at 1.
		assertEquals("102020", code(call("000914", acc(account) + "<productId>P1</productId>")));
		assertEquals("1", query("select count(*) from heso_product_collect where account = ?", account));
		// Liking an id that has no heso_product row gives 100303.
		assertEquals("100303", code(call("000919", acc(account) + "<productId>pu" + unique() + "</productId>")));
	}
}
