/*
 * Declares the three operations a funds order type supplies: request and confirm on a funds
 * argument object, and getOrderRecord for an account between a start and end time. OrderDrawing
 * extends it, building and freezing an order in request and settling it in confirm.
 */
package com.mivabex.service.funds.order;

import com.mivabex.common.entity.CommonType;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.service.funds.order.entity.FundsOrderReturnObject;

public abstract class AbstractFundsOrderClass 
{
	public 	abstract FundsServiceReturnObject request(FundsServiceArgsObject fsao);
	public 	abstract boolean confirm(FundsServiceArgsObject fsao, CommonType ctConfirm);
	public 	abstract FundsOrderReturnObject getOrderRecord(String account,String startTime, String endTime);
}
