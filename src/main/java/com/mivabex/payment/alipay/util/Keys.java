/*
 * Declares an empty class that has no members or behavior.
 */
package com.mivabex.payment.alipay.util;

public class Keys {

}
