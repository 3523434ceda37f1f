// Stand-in for the platform's workflow menu (工作流) of the designer's menu bar: the workflow designer is a
// platform part outside this project; the menu is there and empty.
package com.braleria.gui.main;

import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;

public class WorkFlowManage extends AMenu {

	public WorkFlowManage(MainFrame frame) {
		GuiTools.setMenu(this, BundleData.getString("工作流") + "(W)", 'W');
	}
}
