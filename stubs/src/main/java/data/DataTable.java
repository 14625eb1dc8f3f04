/*
 * Stand-in for the third-party data library's DataTable, which no registry serves.
 * Written for this project from how its callers use it: a list of rows.
 */
package data;

import java.util.ArrayList;
import java.util.List;

public class DataTable {

	private final List<DataRow> rows = new ArrayList<DataRow>();

	public List<DataRow> getRows() {
		return rows;
	}
}
