package com.braleria.model.dataModel;

/**
 * A button of a toolbar (table atoolbarbut). Kind 0 is a button of the toolbar (ToolBarModel),
 * kind 1 an extended button that opens an edit form (ToolBarExtModel): its reference type, the
 * field whose value it passes, the form (editID, systemSourceID, editTitle).
 */
public class AButtonModel extends ADesignRow {
	static final String[] COLUMNS = { "actionName", "title", "isShow", "icon", "tip", "idGroup", "isBody",
			"orderNo", "message", "afterMessage", "enableLogic", "keyStore", "className", "isRight", "maskKey",
			"refType", "fieldName", "editID", "systemSourceID", "editTitle", "toolbarID", "idSystem", "kind" };
	static final Object[] DEFAULTS = { "", "", true, "", "", 0, false, 0, "", "", "", "", "", false, "", 0, "", 0,
			0, "", 0, 0, 0 };

	public AButtonModel() {
		super(DEFAULTS);
	}

	/** The button's key: its id in the rules and actions of buttons. */
	public int getKey() {
		return keyID;
	}

	public int getSystemID() {
		return getInt(21);
	}

	public String getActionName() {
		return getString(0);
	}

	public String getTitle() {
		return getString(1);
	}

	public void setTitle(String title) {
		set(1, title);
	}

	public void setEditID(int editID) {
		set(17, Integer.valueOf(editID));
	}

	public void setSystemSourceID(int systemSourceID) {
		set(18, Integer.valueOf(systemSourceID));
	}

	public void setEditTitle(String editTitle) {
		set(19, editTitle);
	}
}
