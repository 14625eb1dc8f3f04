package com.mivabex.payment.alipay.util.httpClient;

/**
 * httpClient的请求结果返回类型
 */
public enum HttpResultType {
	STRING,  //返回结果为字符串
	BYTES    //返回结果为字节数组
}
