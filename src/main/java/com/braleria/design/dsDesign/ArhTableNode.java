/*
 * A tree node that keeps its value and uses the value's toString as its label.
 */
package com.braleria.design.dsDesign;

import pv.jfcx.PVNode;

public class ArhTableNode extends PVNode{

	private Object object ;

	public ArhTableNode(Object value) {
		super(value);
		object = value;
	}
	
	public Object getObject() {
		return this.object;
	}

	public String toString() {
		return object.toString();
	}
}
