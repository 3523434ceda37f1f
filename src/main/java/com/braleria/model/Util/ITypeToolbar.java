package com.braleria.model.Util;

/**
 * The default toolbars: negative toolbar ids whose buttons a new bill, list or report toolbar
 * starts from (ToolBarModel). Bills -3000 - billType, lists -2000 - listType, reports
 * -4000 - reportType.
 */
public interface ITypeToolbar {
	int BILL = -3000;
	int LIST = -2000;
	int REPORT = -4000;

	/**
	 * The default toolbar of a report (typeReport >= 0), else of a list (typeList >= 0), else of a
	 * bill. The object's id does not change it; a type of -1 means "not this kind".
	 */
	static int getToolbarID(int typeReport, int idReport, int typeList, int idList, int typeBill) {
		if (typeReport >= 0)
			return REPORT - typeReport;
		if (typeList >= 0)
			return LIST - typeList;
		return BILL - Math.max(typeBill, 0);
	}
}
