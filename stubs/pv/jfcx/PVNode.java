/*
 * Stand-in for pv.jfcx.PVNode of a commercial Swing suite that is not available: a plain tree
 * node with only what the designer uses.
 */
package pv.jfcx;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class PVNode extends DefaultMutableTreeNode {

	public PVNode() {
		super();
	}

	public PVNode(Object userObject) {
		super(userObject);
	}

	/** Counts the changes of the children, so that a tree view knows when to show them again. */
	static int changes = 0;

	public void insert(MutableTreeNode child, int index) {
		super.insert(child, index);
		changes++;
	}

	public void remove(int index) {
		super.remove(index);
		changes++;
	}
}
