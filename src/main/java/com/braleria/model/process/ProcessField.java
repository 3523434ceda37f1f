package com.braleria.model.process;

import com.braleria.model.billModel.EditField;

/**
 * A parameter of a process (row of aprocessfield): besides what a form field has (title, display
 * type, place in the layout) its direction (0 input, 1 output, 2 both: DataSourceConstant.getParaInOut),
 * SQL type, default value, alignment and format.
 */
public class ProcessField extends EditField {
	private int inOutType;
	private String sqlType = "";
	private String defaultValue = "";
	private int align;
	private String format = "";

	/** 0: input, 1: output, 2: input and output. */
	public int getInOutType() {
		return inOutType;
	}

	public void setInOutType(int inOutType) {
		this.inOutType = inOutType;
	}

	public String getSqlType() {
		return sqlType;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType == null ? "" : sqlType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue == null ? "" : defaultValue;
	}

	/** 0 left, 1 centre, 2 right. */
	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format == null ? "" : format;
	}
}
