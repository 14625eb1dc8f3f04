/*
 * Interface form of the same three order operations; OrderConsumption implements it, taking a
 * funds argument object for request and confirm and an account with a start and end time for
 * getOrderRecord.
 */
package com.mivabex.service.funds.order;

import com.mivabex.common.entity.CommonType;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.service.funds.order.entity.FundsOrderReturnObject;

public interface InterfaceFundsOrderClass 
{
	FundsServiceReturnObject request(FundsServiceArgsObject fsao);
	boolean confirm(FundsServiceArgsObject fsao, CommonType ctConfirm);
	FundsOrderReturnObject getOrderRecord(String account,String startTime, String endTime);
}
