/*
 * Stores the two ID-card image values on one heso_account row and reports the outcome as a code.
 */
package com.mivabex.service.uploading;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.uploading.entity.UploadingServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadingService {
	private static final Log logger = LogFactory.getLog(UploadingService.class);

	/**
	 * Keeps both ID-card images, as sent, on the account. An unknown account gives 100102.
	 */
	public UploadingServiceReturnObject uploading(String account, String idImageFront, String idImageBack) {
		// The reply keeps its default code 000000 unless the catch below overwrites it.
		UploadingServiceReturnObject usro = new UploadingServiceReturnObject();
		try {
			String sql = "update heso_account set id_image_front = ?, id_image_back = ? where account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(idImageFront);
			argsList.add(idImageBack);
			argsList.add(account);
			// Zero affected rows means no account matched. The thrown message 100102 goes through
			// ErrorProcess.execute, and that result replaces the default code.
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100102");
			}
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}
}
