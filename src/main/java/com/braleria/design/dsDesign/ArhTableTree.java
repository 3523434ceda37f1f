/*
 * A read-only tree listing every table from an AhTableAll model as flat nodes directly under the
 * root. Each loadTreeNode call clears the previous children first.
 */
package com.braleria.design.dsDesign;

import com.braleria.model.Util.BundleData;
import com.braleria.model.dataModel.AhTableAll;

import java.util.Vector;

import pv.jfcx.JPVTreeView;
import pv.jfcx.PVNode;

public class ArhTableTree extends JPVTreeView {

	private AhTableAll m_model;

	/**
	 * 构造函数
	 */
	public ArhTableTree() {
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
		// The row count is read again on each pass, so newly shown rows are expanded too.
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
	private void loadChildNode(PVNode root, Vector tables) {
		int size = tables.size();
		if (size == 0) {
			return;
		}
		for (int i = 0; i < size; i++) {
			Object data = tables.get(i);
			ArhTableNode archesNodeChild = new ArhTableNode(
					data);
			root.add(archesNodeChild);
		}

	}

	public void loadTreeNode(AhTableAll model) {
		// A null model leaves the tree as it was.
		if (null == model) {
			return;
		}
		m_model = model;
		PVNode root = this.getRoot();
		root.setUserObject(BundleData.getSetString("系统"));
		root.removeAllChildren();
		// Each entry of getAllTables becomes one child of the root, and an empty list leaves the
		// root bare.
		Vector rootVector = m_model.getAllTables();

		loadChildNode(root, rootVector);
	}

}
