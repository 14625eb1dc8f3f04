/*
 * Returns null for every request without reading the body or the address.
 */
package com.mivabex.transaction.outer;

import com.mivabex.transaction.AbstractInterfaceClass;

import org.dom4j.Node;

public class Transaction_000915 extends AbstractInterfaceClass{

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		return null;
	}

}
