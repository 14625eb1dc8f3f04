/*
 * Result of the ApplyService calls. code starts as "000000" and is replaced on any error. rio is
 * set only by getRefundInfo on success.
 */
package com.mivabex.service.apply.entity;

public class ApplyServiceReturnObject {
	String code = "000000";
	RefundInfoObject rio;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public RefundInfoObject getRio() {
		return rio;
	}

	public void setRio(RefundInfoObject rio) {
		this.rio = rio;
	}
}
