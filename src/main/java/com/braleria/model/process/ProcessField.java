package com.braleria.model.process;

import com.braleria.model.billModel.EditField;

/**
 * A parameter of a process (row of aprocessfield): besides what a form field has (title, display
 * and edit properties, place in the layout) its direction (0 input, 1 output, 2 both:
 * DataSourceConstant.getParaInOut) and SQL type.
 */
public class ProcessField extends EditField {
	private int inOutType;
	private String sqlType = "";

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
}
