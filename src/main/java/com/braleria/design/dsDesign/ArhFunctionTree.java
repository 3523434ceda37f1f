/*
 * A read-only tree of functions, with insert, delete, drag, drop and editing all switched off in
 * the constructor. loadTreeNode labels the root, clears it, and adds one node per function type
 * from the model, with a child node for each function the model returns for that type.
 */
package com.braleria.design.dsDesign;

import com.braleria.model.Util.BundleData;
import com.braleria.model.dataModel.AhDataFunctionAll;

import java.util.Vector;

import pv.jfcx.JPVTreeView;
import pv.jfcx.PVNode;

public class ArhFunctionTree extends JPVTreeView {

	private AhDataFunctionAll m_model;

	/**
	 * 构造函数
	 */
	public ArhFunctionTree() {
		super();
		setKeepMetalUI(true);
		setShadow(1);
		setShadowWidth(10);
		setEnableInsertKey(false);
		setEnableDeleteKey(false);
		setEnableDrag(false);
		setEnableDrop(false);
		setEditable(false);
		setLAF_Images(false);
		setLeafStyle(8);
		setFocusBorder(2);
	}

	/**
	 * 全部展开该树
	 */
	public void expandTree() {
		// The row count is read again on each pass, so rows revealed by expanding are expanded as
		// well, which opens the whole tree.
		for (int row = 0; (row < getJTree().getRowCount()); row++) {
			getJTree().expandRow(row);
		}
	}

	protected void finalize() throws Throwable {
		m_model = null;
		super.finalize();
	}

	/**
	 * 加载子节点
	 */
	private void loadChildNode(ArhTableNode archesNode, Vector tables) {
		int size = tables.size();
		// A type with no functions gets no children.
		if (size == 0) {
			return;
		}
		for (int i = 0; i < size; i++) {
			Object data = tables.get(i);
			ArhTableNode archesNodeChild = new ArhTableNode(
					data);
			archesNode.add(archesNodeChild);
		}

	}

	public void loadTreeNode(AhDataFunctionAll model) {
		// A null model leaves the tree unchanged.
		if (null == model) {
			return;
		}
		m_model = model;
		PVNode root = this.getRoot();
		root.setUserObject(BundleData.getSetString("函数"));
		root.removeAllChildren();
		String[] rootVector = m_model.getTypeFunction();
		int size = rootVector.length;
		ArhTableNode typeNode;
		for (int i = 0; (i < size); i++) {
			typeNode = new ArhTableNode(rootVector[i]);
			root.add(typeNode);
			loadChildNode(typeNode, m_model.getFunctions(rootVector[i]));
		}
		rootVector = null;
	}

}
