package com.mivabex.service.system;

import com.mivabex.common.GlobalCache;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.system.entity.SystemTypeObject;

import data.DataRow;
import data.DataTable;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * System types of heso_system_type by keyword, kept in GlobalCache's SYSTEM_TYPE cache.
 */
public class SystemType {

	/**
	 * Returns the types under keyword, read from the table on the first lookup and from the cache
	 * after it; null when the keyword has none.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<SystemTypeObject> getTypeList(String keyword) throws SQLException {
		GlobalCache gc = GlobalCache.getInstance();
		ArrayList<SystemTypeObject> stoList = (ArrayList<SystemTypeObject>) gc.getValue(GlobalCache.SYSTEM_TYPE, keyword);
		if (stoList != null) {
			return stoList;
		}
		String sql = "select id, name, image, value from heso_system_type where keyword = ? order by id";
		ArrayList<Object> argsList = new ArrayList<Object>();
		argsList.add(keyword);
		DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
		if (dt.getRows().size() == 0) {
			return null;
		}
		stoList = new ArrayList<SystemTypeObject>();
		for (DataRow dr : dt.getRows()) {
			SystemTypeObject sto = new SystemTypeObject();
			sto.setId(dr.getString("id"));
			sto.setName(dr.getString("name"));
			sto.setImage(dr.getString("image"));
			sto.setValue(dr.getString("value"));
			stoList.add(sto);
		}
		gc.setValue(GlobalCache.SYSTEM_TYPE, keyword, stoList);
		return stoList;
	}

	/**
	 * Empties the cache, so the next lookup of each keyword reads the table again.
	 */
	public static void reload() {
		GlobalCache.getInstance().getCache(GlobalCache.SYSTEM_TYPE).removeAll();
	}
}
