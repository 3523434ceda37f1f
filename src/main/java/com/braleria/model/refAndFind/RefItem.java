package com.braleria.model.refAndFind;

/**
 * An object that uses a reference: its type (1 reference, 2 report, 3 list, 4 process, 5 bill, 6
 * edit form, 7 business), system, key, name and title.
 */
public class RefItem {
	private final int type, systemID, keyID;
	final Object[] values;

	RefItem(int type, int systemID, int keyID, String systemTitle, String name, String title) {
		this.type = type;
		this.systemID = systemID;
		this.keyID = keyID;
		values = new Object[] { RefItemModel.TYPES[type], systemTitle, name, title };
	}

	public int getType() {
		return type;
	}

	public int getSystemID() {
		return systemID;
	}

	public int getKeyID() {
		return keyID;
	}
}
