/*
 * Offers a fixed set of link kinds, each an ArchesListModelItem pairing an integer code from
 * DataSourceConstant with a label, and normalises what getSelectedItem returns.
 */
package com.braleria.design.list;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.model.baseModel.DataSourceConstant;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.other.ArchesListModelItem;

public class HrefTypeCombox extends ComBoxList {

	public HrefTypeCombox() {
		super();
		// Code 0 with a blank label comes first, so the empty choice maps to 0.
		addItem(new ArchesListModelItem(  new Integer(0), " "));
		addItem(new ArchesListModelItem(new Integer(DataSourceConstant.HREF_List),"连接列表"));
		addItem(new ArchesListModelItem( new Integer(DataSourceConstant.HREF_REPORT),"连接报表"));
		addItem(new ArchesListModelItem(new Integer(DataSourceConstant.HREF_BILL),"连接单据"));
		addItem(new ArchesListModelItem( new Integer(DataSourceConstant.HREF_EDIT),"连接编辑"));
		addItem(new ArchesListModelItem(new Integer(DataSourceConstant.HREF_PROCESS),"连接处理"));
		addItem(new ArchesListModelItem( new Integer(DataSourceConstant.HREF_outHref),"外部连接"));
	}

	/**
	 * 得到编辑器的值
	 * @return Object
	 */
	public Object getSelectedItem() {
		Object obj = super.getSelectedItem();
		// With nothing selected the result is an Integer code rather than a list item, so callers
		// must handle both types.
		if (null == obj){
			return new Integer(EditType.STRING);
		}
		if(obj instanceof ArchesListModelItem){
			return obj;
		}
		else{
			// Any other selected object, such as typed text, is mapped to an Integer through
			// EditType.getEditType.
			return new Integer(EditType.getEditType(obj.toString()));
		}
	}

	
}
