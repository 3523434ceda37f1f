package com.braleria.model.mainModel;

/**
 * A node of the menu tree (system, module, type or function item). Minimal for now: what the
 * layout canvas and its menu helpers read; the menu issue gives it its data and persistence.
 */
public class MainListItem {
	private int keyID;
	private int systemID;
	private String title = "";
	private boolean isSystem;
	private boolean isType;

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	/** 0 for the root (the whole platform). */
	public int getSystemID() {
		return systemID;
	}

	public void setSystemID(int systemID) {
		this.systemID = systemID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}

	/** A type node: its children are function items. */
	public boolean isType() {
		return isType;
	}

	public void setType(boolean isType) {
		this.isType = isType;
	}

	public String toString() {
		return title;
	}
}
