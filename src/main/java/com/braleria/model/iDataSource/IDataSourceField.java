package com.braleria.model.iDataSource;

/** An output field of a data source: its expression and how the preview shows it. */
public interface IDataSourceField {
	String getField();

	/** 0 new, 1 changed, 2 to delete. */
	void setState(int state);

	void setWidth(int width);

	void setShowOrder(int showOrder);

	void setShow(boolean show);
}
