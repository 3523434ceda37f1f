/*
 * Shows reference types as a tree on the left and the references of the selected type in a table
 * on the right, with a toolbar and a status panel. Tree, table and command events all arrive at
 * propertyChange by property name. A tree selection stores the type in m_typeReport and swaps the
 * table model, and a table selection stores selectRow. The new, edit, delete and type-edit
 * commands act on those two values through the shared TypeReferenceAll model. Editor windows are
 * keyed in WindowManager, so an open one is brought to the front instead of being created again.
 */
package com.braleria.design.refence;

import com.braleria.gui.Util.TypeEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseModel.AType;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.refAndFind.ReferenceModel;
import com.braleria.model.refAndFind.TypeReferenceAll;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ReferenceCenter  extends ArchesDialog
{
	private JPanel curPanel;

	/**
	 * Created in getCenter and shared by the tree, the table and every command handler.
	 */
	private TypeReferenceAll m_model = null;
	private AType m_typeReport;

	private TableDisplayElement reportTable = new TableDisplayElement();

	/**
	 * Row index from the last table selection; -1 means no row is selected.
	 */
	private int selectRow = -1;
	private TreeDisplay treePanel = null;

	public ReferenceCenter(JFrame frame, boolean modal)
	{
		super(frame, modal);
		setTitle(BundleData.getSetString("参考对象中心"));
		// Assigned before initPanel runs, because initPanel builds the toolbar through getToolbar.
		typeToolbarID = -12;
		initPanel();
	}

	public ReferenceCenter(JDialog frame, boolean modal)
	{
		super(frame, modal);
		setTitle(BundleData.getSetString("参考对象中心"));
		typeToolbarID = -12;
		initPanel();
	}

	// 删除
	private void deleteItem()
	{
		// Deletion needs both a selected row and a selected type; otherwise nothing happens.
		if (selectRow > -1)
		{
			if (null != m_typeReport)
			{
				m_model.deleteReference(m_typeReport, selectRow);
			}
		}
	}

	public void disposePanel()
	{
		m_model = null;
		curPanel = null;
		treePanel = null;
		reportTable = null;
		m_typeReport = null;
	}

	private void editReference(ReferenceModel referenceModel)
	{
		// 开始等待
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String formkey="ReferenceEdit";
		// A null model skips the editor but still restores the default cursor.
		if (null != referenceModel)
		{
			// Only one ReferenceEdit window exists under this key; if it is already open, it is
			// shown and brought forward, and referenceModel is not loaded into it.
			if (!WindowManager.isExist(formkey))
			{
				// Fields are loaded before the editor is built from the model.
				referenceModel.initField(false);
				ReferenceEdit frame = new ReferenceEdit(referenceModel);
				frame.setHelpCtxID(formkey);
				frame.setFormID(formkey,true);

			}
			else
			{
				WindowManager.getWindow(formkey).setVisible(true);
				WindowManager.getWindow(formkey).toFront();

			}
		}

		setCursor(Cursor.getDefaultCursor());
	}

	private JComponent getCenter()
	{
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(200);

		m_model = new TypeReferenceAll(false);
		treePanel.loadTreeNode(m_model);
		treePanel.expandTree();

		treePanel.addTreePropertyListener(this);

		reportTable.addTablePropertyListener(this);

		// The table first shows the type returned for -1, the same fallback that propertyChange
		// uses when a tree selection carries no type.
		setTableModel( (AType) m_model.getTableModel( -1));

		reportTable.setBorder(ABorder.getABorder());

		splitPane.setRightComponent(reportTable);
		splitPane.setLeftComponent(treePanel);

		return splitPane;
	}

	/**
	 * 获得表格显示组件
	 * @return ITableDisplay
	 */
	public ITableDisplay getTablePanel()
	{
		return reportTable;
	}

	private void initPanel()
	{
		try
		{
			curPanel = (JPanel) getContentPane();
			curPanel.setLayout(new BorderLayout());
			// The tree is created here, before getCenter, which loads it and registers on it.
			treePanel = new TreeDisplay();
			treePanel.setIWindow(this);
			reportTable.setIWindow(this);

			curPanel.setPreferredSize(new Dimension(800, 600));
			curPanel.add(getToolbar(), BorderLayout.NORTH);
			curPanel.add(getCenter(), BorderLayout.CENTER);
			addStatusPanel(curPanel);

			setOpenState();

		}
		catch (Exception ex)
		{
			Log.error("initPanel", ex);
		}

	}

	// 新增
	private void newItem()
	{
		ReferenceModel referencemodel = m_model.addNewReference(m_typeReport);
		editReference(referencemodel);

	}

	/** propertyChange事件接受方法 **/
	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();

		if (prop.equalsIgnoreCase("#TREESELECT#"))
		{
			Object obj = e.getNewValue();
			AType typeReport = null;

			if ( (null != obj) && (obj instanceof AType))
			{
				typeReport = (AType) obj;
				m_model.setTypeReferenceData(typeReport);
				setTableModel(typeReport);
			}
			else
			{
				// Any selection that is not an AType, null included, falls back to the type for
				// -1.
				typeReport = (AType) m_model.getTableModel( -1);

				m_model.setTypeReferenceData(typeReport);
				setTableModel(typeReport);
			}
			Env.setContext(ctx, "#DATACHANGED#", -1);
			int valuetemp=1;
			// A trimmed type code of at most two characters, such as "01", sets #ISNOTROOT# to 1;
			// a longer one, such as "0101", sets it to 0.
			if(typeReport.getTypeCode().trim().length()>2) valuetemp=0;
			Env.setContext(ctx, "#ISNOTROOT#", valuetemp);//设置是否为根节点 

			changeToolbarEnable();
		}
		else if (prop.equalsIgnoreCase("#TABLESELECT#"))
		{
			selectRow = ( (Integer) e.getNewValue()).intValue();
			Env.setContext(ctx, "#CURROW#", selectRow);
			changeToolbarEnable2("#CURROW#");
			// A table selection also sets #ISDESIGN# to 0, and each flag is followed by
			// changeToolbarEnable2 with that flag's name.
			Env.setContext(ctx, "#ISDESIGN#", 0);
			changeToolbarEnable2("#ISDESIGN#");
		}
		else if (prop.equalsIgnoreCase("REFEDIT"))
		{
			setEdit();
		}
		else if (prop.equalsIgnoreCase("DELETEEDIT"))
		{
			deleteItem();
			// After a delete, the context row is cleared to -1 and the toolbar is refreshed for
			// that flag.
			Env.setContext(ctx, "#CURROW#", -1);
			changeToolbarEnable2("#CURROW#");
		}
		else if (prop.equalsIgnoreCase("NEWEDIT"))
		{
			newItem();
		}
		else if (prop.equalsIgnoreCase("UPDATECOMMACTION"))
		{
			updateItem();
		}

	}

	// 编辑树节点
	private void setEdit()
	{
		String formkey="ReferenceTypeEdit";

		if (!WindowManager.isExist(formkey))
		{
			TypeEdit centerEdit = new TypeEdit(this, true,m_model.getTreeModel());
			centerEdit.setHelpCtxID(formkey);
			centerEdit.setFormID(formkey,true);

		}
		else
		{ // 如果已经存在,显示出来
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();

		}

		// Whether the type editor was new or reopened, the model's data is then cleared and the
		// tree is rebuilt from the model and reloaded from its root.
		m_model.clearData();

		treePanel.loadTreeNode(m_model);
		treePanel.reload(treePanel.getRoot());
		treePanel.repaint();

	}

	// 设置表格
	private void setTableModel(AType typeReport)
	{
		// Keeps the type so that new, edit and delete act on the one the table shows.
		m_typeReport = typeReport;
		reportTable.setIsData(false);
		reportTable.setModel(typeReport);
	}

	// 编辑
	private void updateItem()
	{
		// Looks up the reference at the selected row of the current type and opens it in the
		// editor.
		ReferenceModel referenceModel = m_model.getReferenceModel(m_typeReport, selectRow);
		editReference(referenceModel);
	}

}
