/*
 * Checks that a tree filled from an ITreeSource holds all its nodes and that selecting one row
 * fires exactly one #TREESELECT# event carrying that node's user object. All tree work runs on the
 * event thread through Swing.edt, and the results are read after it returns.
 */
package com.braleria.gui.element.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import pv.jfcx.PVNode;

import com.braleria.model.baseModel.ITreeSource;
import com.braleria.test.Swing;

class TreeDisplayTest {

	@Test
	void selectingANodeFiresTreeSelectWithItsUserObject() throws Exception {
		ITreeSource source = new ITreeSource() {
			public Object getRoot() {
				return "types";
			}

			public Vector getChildren(Object parent) {
				if ("types".equals(parent))
					return new Vector(Arrays.asList("A", "B"));
				if ("B".equals(parent))
					return new Vector(Arrays.asList("B1"));
				return new Vector();
			}
		};
		Vector<PropertyChangeEvent> events = new Vector<PropertyChangeEvent>();
		TreeDisplay tree = Swing.edt(() -> {
			TreeDisplay t = new TreeDisplay();
			t.loadTreeNode(source);
			// The listener is added after loading, so any events from loading are not recorded.
			t.addTreePropertyListener(events::add);
			t.expandTree();
			// With the tree expanded, the rows are types 0, A 1, B 2 and B1 3, so row 3 is the
			// leaf B1.
			t.getJTree().setSelectionRow(3);
			return t;
		});
		assertEquals(4, tree.getAllNodes().size());
		assertEquals(1, events.size());
		assertEquals("#TREESELECT#", events.get(0).getPropertyName());
		assertEquals("B1", events.get(0).getNewValue());
		assertEquals("B1", ((PVNode) tree.getSelectedNode()).getUserObject());
	}
}
