package com.braleria.model.billModel;

/**
 * A field of an edit form or bill (row of aformfield): where the default layout puts it (field
 * group = page, cell kind as ModelConstant.getReportFieldLocal: 0 body, 1 head, 2 foot, row number,
 * width in columns), whether it is shown and,
 * for body fields, whether it is a column of the body table. State: 0 new, 1 changed, 2 to delete.
 */
public class EditField {
	private int keyID;
	private int lngOrder;
	private String name = "";
	private String title = "";
	private boolean show = true;
	private boolean select = true;
	private int fieldGroup;
	private int fieldLocal;
	private int lngRowNum = 1;
	private int lngRowWidth = 1;
	private int displayType;
	private int state = 0;

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	public int getLngOrder() {
		return lngOrder;
	}

	public void setLngOrder(int lngOrder) {
		this.lngOrder = lngOrder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Shown on the form. */
	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	/** Visible on the form: the same flag as isShow. */
	public boolean isVisible() {
		return show;
	}

	/** A column of the body table. */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getFieldGroup() {
		return fieldGroup;
	}

	public void setFieldGroup(int fieldGroup) {
		this.fieldGroup = fieldGroup;
	}

	public int getFieldLocal() {
		return fieldLocal;
	}

	public void setFieldLocal(int fieldLocal) {
		this.fieldLocal = fieldLocal;
	}

	public int getLngRowNum() {
		return lngRowNum;
	}

	public void setLngRowNum(int lngRowNum) {
		this.lngRowNum = lngRowNum;
	}

	public int getLngRowWidth() {
		return lngRowWidth;
	}

	public void setLngRowWidth(int lngRowWidth) {
		this.lngRowWidth = lngRowWidth;
	}

	/** How the field is shown; 71 is an image field. */
	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** The display and edit properties kept in aformfield columns of the same name (EditUtil.PROPS). */
	private final java.util.HashMap props = new java.util.HashMap();

	public Object getProperty(String name) {
		return props.get(name);
	}

	public void setProperty(String name, Object value) {
		props.put(name, value);
	}

	private int getInt(String name) {
		Object value = props.get(name);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** The expression of the value (display type 20: the HREF). */
	public String getValueExpress() {
		Object value = props.get("valueExpress");
		return value == null ? "" : value.toString();
	}

	public void setValueExpress(String valueExpress) {
		props.put("valueExpress", valueExpress);
	}

	/** The reference object of the field (a reference source, display type 80). */
	public int getRefID() {
		return getInt("refID");
	}

	/** A field that gets a reference object becomes the source of its own reference group. */
	public void setRefID(Integer refID) {
		props.put("refID", refID);
		if (getlngRefGroup() == 0)
			setLngRefGroup(keyID);
	}

	public void setRefObject(String refObject) {
		props.put("refObject", refObject);
	}

	public int getSystemIDRef() {
		return getInt("systemIDRef");
	}

	public void setSystemIDRef(int systemIDRef) {
		props.put("systemIDRef", Integer.valueOf(systemIDRef));
	}

	/** The reference group: the fields filled from the same reference choice. */
	public int getlngRefGroup() {
		return getInt("lngRefGroup");
	}

	public void setLngRefGroup(int lngRefGroup) {
		props.put("lngRefGroup", Integer.valueOf(lngRefGroup));
	}

	public void setRefFieldName(String refFieldName) {
		props.put("refFieldName", refFieldName);
	}

	public void setRefFeildID(int refFieldID) {
		props.put("refFieldID", Integer.valueOf(refFieldID));
	}

	public String toString() {
		return title;
	}

	private String text(String name) {
		Object value = props.get(name);
		return value == null ? "" : value.toString();
	}

	/** The default value and the expressions and logic the design check runs. */
	public String getDefault() {
		return text("defaultValue");
	}

	public String getMaxExpress() {
		return text("maxExpress");
	}

	public String getMinExpress() {
		return text("minExpress");
	}

	public String getColorCondition() {
		return text("colorCondition");
	}

	public String getVisibleLogic() {
		return text("visibleLogic");
	}

	public String getEnableLogic() {
		return text("enableLogic");
	}

	/** The context of the window the field is edited in; none in the designer. */
	public Object getVisit() {
		return null;
	}
}
