package com.braleria.model.panel;

import java.util.Vector;

import javax.swing.JPanel;

/** A layout canvas, as the format menu and the menu designer drive it (gui.mainEdit.EditPanel). */
public abstract class GuiPanel extends JPanel implements EditSimple {

	/** The selected elements (IEditElement) in selection order; the first is the anchor. */
	public abstract Vector getSelectElement();

	public abstract void setPanelData(MenuData data);

	public abstract void setEdit(boolean isEdit);

	public abstract void setLock(boolean isLock);

	public abstract void setPopupMenu(javax.swing.JPopupMenu popup);

	public abstract void setTypeLine(int type);

	public abstract void delete();

	public abstract void setProperty();
}
