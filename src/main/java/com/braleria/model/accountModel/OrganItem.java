package com.braleria.model.accountModel;

/**
 * One organisation (table organ). The code has 2 digits per level; typeCode is the code of the
 * organisation above it ("" at the top level). The tree's root is an item whose code and typeCode
 * are both "". State: 0 new, 1 changed, 2 to delete.
 */
public class OrganItem {

	private int keyID = 0;
	private String code = "";
	private String typeCode = "";
	private String name = "";
	private String memo = "";
	private int state = 0;

	public OrganItem(int keyID, String code, String name, String memo) {
		this.keyID = keyID;
		setCode(code);
		this.name = name == null ? "" : name;
		this.memo = memo == null ? "" : memo;
	}

	public int getKeyID() { return keyID; }
	void setKeyID(int keyID) { this.keyID = keyID; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }

	public String getCode() { return code; }

	/** Also sets the type code to the code of the level above. */
	public void setCode(String code) {
		this.code = code == null ? "" : code;
		typeCode = this.code.length() >= 2 ? this.code.substring(0, this.code.length() - 2) : "";
	}

	public String getTypeCode() { return typeCode; }
	public void setTypeCode(String typeCode) { this.typeCode = typeCode; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMemo() { return memo; }
	public void setMemo(String memo) { this.memo = memo; }

	public String toString() {
		return code.length() == 0 ? name : code + " " + name;
	}
}
