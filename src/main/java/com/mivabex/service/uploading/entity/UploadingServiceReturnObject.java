/*
 * Reply holding one result code, which stays 000000 until a service sets another.
 */
package com.mivabex.service.uploading.entity;

public class UploadingServiceReturnObject {
	String code = "000000";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
