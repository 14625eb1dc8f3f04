/*
 * Stand-in for the third-party data library's DataRow, which no registry serves.
 * Written for this project from how its callers use it: one row of a result set, read by column
 * label (case-insensitive) or by 0-based column index.
 */
package data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataRow {

	private final List<String> labels = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private final List<String> texts = new ArrayList<String>();

	/** Adds a column: its label, its value and its text as ResultSet.getString gives it. */
	public void add(String label, Object value, String text) {
		labels.add(label);
		values.add(value);
		texts.add(text);
	}

	private int indexOf(String label) {
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).equalsIgnoreCase(label)) {
				return i;
			}
		}
		throw new IllegalArgumentException("no column " + label);
	}

	public String getString(String label) {
		return texts.get(indexOf(label));
	}

	public int getInt(String label) {
		return getInt(indexOf(label));
	}

	public int getInt(int index) {
		Object value = values.get(index);
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(texts.get(index).trim());
	}

	public double getDouble(String label) {
		int index = indexOf(label);
		Object value = values.get(index);
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(texts.get(index).trim());
	}

	public Date getDate(String label) {
		return getDateTime(label);
	}

	public Date getDateTime(String label) {
		Object value = values.get(indexOf(label));
		return value instanceof Date ? new Date(((Date) value).getTime()) : null;
	}
}
