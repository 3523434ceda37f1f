/*
 * Shows one table as a resizable inner frame on the relation pane, listing its columns in a JTable
 * and turning mouse gestures into links. Pressing in the table tells the pane the selected row a
 * link starts from, and releasing passes the release point, shifted by the frame's position, so
 * the pane can find the target. Moving the frame writes its bounds back to the stored TableGui and
 * asks the relation model to redraw this table's lines. The AhTable, the FkRefModel and the
 * ATablesPane are shared with the dialog that creates the frame.
 */
package com.braleria.design.database.ref;

import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.formItems.TableGui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table的显示组件,操作的设计窗口<br>
 */
public class ATableFrame extends JInternalFrame
{
	/**
	 * 表风格
	 */
	private AtableElement m_table = new AtableElement();
	private AhTable m_tableModel ;

	private FkRefModel m_refModel = null ;
	private ATablesPane jSQLTablesPane = null ;
	public ATableFrame(AhTable model,FkRefModel refModel,ATablesPane pane)
	{
		try {
			this.m_refModel = refModel ;
			jSQLTablesPane = pane ;
			setTitle(BundleData.getUserString(model.getTitle())) ;
			m_tableModel = model ;
			setResizable(true);
			setFrameIcon(null) ;

			initComponents();
			model.setFkSet(true) ;
			m_table.getTable().setModel(model) ;
			initTable(m_table.getTable(),model) ;

			// Every move of the frame, including a drag, calls internalMouseMoved.
			addComponentListener(new ComponentAdapter() {
				public void componentMoved(ComponentEvent evt)
				{
					internalMouseMoved() ;
				}
			});
			m_table.getTable().addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt)
				{
					MousePressed(evt);
				}

				public void mouseReleased(MouseEvent evt)
				{
					MouseReleased(evt);
				}
			  });
		}catch (Exception ex)
		{
			Log.error("JTableFrame",ex);
		}
	}

	final void MousePressed(MouseEvent evt)
	{
		   // The selected row becomes the start of a link; getSelectedRow gives -1 when no row is
		   // selected.
		   int fromCol = m_table.getTable().getSelectedRow();
		   jSQLTablesPane.setFromCol(fromCol);
	}
	final void MouseReleased(MouseEvent evt)
	{
			// Event coordinates are relative to the table; adding the frame's own position shifts
			// them, e.g. a release at (10,20) in a frame at (300,100) gives (310,120).
			int x = evt.getX() + getX();
			int y = evt.getY() + getY();
			jSQLTablesPane.setToTable(x,y);

	}


	public void deleteSelectTable() {
		// Removes this table from the item held by the relation model, then closes the frame.
		m_refModel.getTableItem().moveOut(m_tableModel) ;
		dispose() ;
	}
	protected void finalize() throws Throwable
	{
		m_table = null ;

		super.finalize();
	}

    public java.awt.Point getPoint() {
		return new java.awt.Point(0,0);
	   }

    public AhTable getTable()
    {
    	return m_tableModel;

    }

	private void initComponents() {
		// ------------------------//
		//设置表格Gui属性
		// ------------------------//
		// 单元格不允许双选
		// 只允许选择一行数据
		m_table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 只允许行选择
		m_table.getTable().setRowSelectionAllowed(true);
		m_table.getTable().setColumnSelectionAllowed(false);
		// 设置表格可以修改
		m_table.setEditable(true);

		JPanel curPanel = (JPanel) getContentPane();
		curPanel.setPreferredSize(new Dimension(230, 300));
		curPanel.add(m_table, BorderLayout.CENTER);
		pack();
	}


	private void initTable(JTable table, AhTable model)
	{
		int size = table.getColumnCount();
		// The header of the first column is replaced with the text for primary key.
		table.getTableHeader().getColumnModel().
			getColumn(0).setHeaderValue("主键");
		for (int i = 0 ; i < size ; i++)
		{
			// 给每列设置渲染器(由于没有区分数据类型，因此设置每列的渲染器)
			javax.swing.table.TableCellRenderer renderer = null;
			// For a base table every column after the first gets TableCellRenderer(0), otherwise a
			// default renderer; column 0 keeps the renderer it already has.
			if (model.isBase())
			{
				renderer = new TableCellRenderer(0);
			}
			else
				renderer = new DefaultTableCellRenderer();

			TableColumn col = table.getColumnModel().getColumn(i);
			if (i > 0)
			{
				col.setCellRenderer(renderer);
			}

			// A minimum width of 0 lets columns shrink fully; the preferred width comes from the
			// model for each column index.
			col.setMinWidth(0);
				col.setPreferredWidth(model.getWidth(i));
		 }
	 }


    public void internalMouseMoved()
    {
    	// Looks up the stored layout by this table's name and copies the frame's current bounds
    	// into it, so the layout follows the frame.
    	TableGui tableGui = m_refModel.getTableGui(m_tableModel.getName()) ;
    	tableGui.setX(getX()) ;
    	tableGui.setY(getY()) ;
    	tableGui.setWidth(getWidth()) ;
    	tableGui.setHeight(getHeight()) ;

    	// Redraws only this table's lines, then updateUI repaints the pane.
    	m_refModel.setLine(m_tableModel.getName()) ;
    	m_refModel.getPane().updateUI() ;
    }

}
