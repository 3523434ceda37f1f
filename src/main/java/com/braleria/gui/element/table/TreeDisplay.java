package com.braleria.gui.element.table;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pv.jfcx.JPVTreeView;
import pv.jfcx.PVNode;

import com.braleria.model.baseModel.ITreeSource;
import com.braleria.model.panel.IWindow;

/**
 * A tree of PVNodes whose user objects come from an ITreeSource. Selecting a node fires
 * "#TREESELECT#" with the node's user object; the source of the event is this tree.
 */
public class TreeDisplay extends JPVTreeView {

	protected final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	protected final JTree tree = super.getJTree();
	protected final DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
	protected IWindow m_window;

	public TreeDisplay() {
		super();
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = getSelectedNode();
				if (node != null)
					listeners.firePropertyChange("#TREESELECT#", null, node.getUserObject());
			}
		});
	}

	/** The tree; the nodes are shown through the model as they change. */
	public JTree getJTree() {
		return tree;
	}

	public void setIWindow(IWindow window) {
		m_window = window;
	}

	public void addTreePropertyListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	/** Shows the tree of source again, from its root down. */
	public void loadTreeNode(ITreeSource source) {
		PVNode root = getRoot();
		root.removeAllChildren();
		root.setUserObject(source.getRoot());
		addChildren(root, source);
		model.reload();
	}

	private void addChildren(PVNode node, ITreeSource source) {
		Vector children = source.getChildren(node.getUserObject());
		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++) {
			PVNode child = new PVNode(children.get(i));
			node.add(child);
			addChildren(child, source);
		}
	}

	/** Opens every node. */
	public void expandTree() {
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	public void expand(PVNode node) {
		tree.expandPath(new TreePath(node.getPath()));
	}

	/** Every node, the root first. */
	public Vector getAllNodes() {
		Vector nodes = new Vector();
		for (Enumeration e = getRoot().preorderEnumeration(); e.hasMoreElements();)
			nodes.add(e.nextElement());
		return nodes;
	}

	/** The selected node, or null. */
	public DefaultMutableTreeNode getSelectedNode() {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public void setSelectedNode(PVNode node) {
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	/** Shows node and the nodes below it again after they were changed. */
	public void reload(PVNode node) {
		model.reload(node);
	}
}
