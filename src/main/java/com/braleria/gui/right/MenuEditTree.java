package com.braleria.gui.right;

import java.util.Vector;

import javax.swing.tree.TreeNode;

import com.braleria.gui.element.table.TreeEdit;

/**
 * The tree of the menu-tree categories (MenuTreeAll). In edit mode its window adds and removes
 * nodes; saveChange() shows the nodes' changed names and codes.
 */
public class MenuEditTree extends TreeEdit {
	private boolean m_edit = false;

	public void setEdit(boolean edit) {
		m_edit = edit;
	}

	/** Ends a pending edit and shows the nodes as they are now. */
	public void saveChange() {
		if (getJTree().isEditing())
			getJTree().stopEditing();
		if (!m_edit)
			return;
		Vector nodes = getAllNodes();
		for (int i = 0; i < nodes.size(); i++)
			model.nodeChanged((TreeNode) nodes.get(i));
	}
}
