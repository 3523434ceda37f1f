package com.braleria.gui.element.table;

import javax.swing.tree.TreePath;

import pv.jfcx.PVNode;

/**
 * A tree whose nodes are added and removed by its window. Besides "#TREESELECT#" it fires
 * "#NODECHANGE#" after a node was added or removed.
 */
public class TreeEdit extends TreeDisplay {

	/** The selected node, or null. */
	public PVNode getCurNode() {
		return (PVNode) getSelectedNode();
	}

	/** Adds item as the last child of the selected node (of the root when none) and selects it. */
	public void addNode(Object item) {
		PVNode parent = getCurNode();
		if (parent == null)
			parent = getRoot();
		PVNode node = new PVNode(item);
		model.insertNodeInto(node, parent, parent.getChildCount());
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
		listeners.firePropertyChange("#NODECHANGE#", null, item);
	}

	/** Removes the selected node with the nodes below it; the root stays. */
	public void reMoveCurNode() {
		PVNode node = getCurNode();
		if (node == null || node.getParent() == null)
			return;
		model.removeNodeFromParent(node);
		listeners.firePropertyChange("#NODECHANGE#", null, node.getUserObject());
	}
}
