/*
 * Stand-in for pv.jfcx.JPVTreeView of a commercial Swing suite that is not available: a scroll
 * pane around a JTree whose root is a PVNode. The look settings that the suite offers are
 * accepted and change nothing, except setEditable.
 */
package pv.jfcx;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class JPVTreeView extends JScrollPane {

	private final PVNode root = new PVNode("");
	private final DefaultTreeModel model = new DefaultTreeModel(root);
	private final JTree tree = new JTree(model);

	public JPVTreeView() {
		super();
		setViewportView(tree);
		shownChanges = PVNode.changes;
	}

	public PVNode getRoot() {
		return root;
	}

	private int shownChanges = -1;

	/** The tree, showing the nodes as they are now. */
	public JTree getJTree() {
		if (shownChanges != PVNode.changes) {
			shownChanges = PVNode.changes;
			model.reload();
		}
		return tree;
	}

	public JTree getTree() {
		return getJTree();
	}

	/** Shows the nodes again after they were changed. */
	public void reload() {
		model.reload();
	}

	public void setEditable(boolean editable) {
		tree.setEditable(editable);
	}

	public void setKeepMetalUI(boolean keep) {
	}

	public void setShadow(int shadow) {
	}

	public void setShadowWidth(int width) {
	}

	public void setEnableInsertKey(boolean enable) {
	}

	public void setEnableDeleteKey(boolean enable) {
	}

	public void setEnableDrag(boolean enable) {
	}

	public void setEnableDrop(boolean enable) {
	}

	public void setLAF_Images(boolean images) {
	}

	public void setLeafStyle(int style) {
	}

	public void setFocusBorder(int border) {
	}
}
