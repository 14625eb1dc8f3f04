/*
 * Stand-in for the third-party data library's JdbcAdapter, which no registry serves.
 * Written for this project from how its callers use it: copies a result set into a DataTable.
 */
package data.common;

import data.DataRow;
import data.DataTable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class JdbcAdapter {

	public void fillDataTable(DataTable table, ResultSet rs) throws Exception {
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next()) {
			DataRow row = new DataRow();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				Object value = rs.getObject(i);
				if (value instanceof java.time.LocalDateTime) {
					value = rs.getTimestamp(i);
				}
				row.add(meta.getColumnLabel(i), value, rs.getString(i));
			}
			table.getRows().add(row);
		}
	}
}
