/*
 * Shows the rows of a RefItemModel in a table, with an output and an exit button below it. The
 * table reports its events to propertyChange, which keeps the selected row in m_selectIndex. A
 * double click then opens the designer for that row's type code, building its model from the row's
 * key and system ids. The output button exports the whole model to an .xls file and then opens
 * that file with runFile.
 */
package com.braleria.design.refence;

import com.braleria.design.Bill.BillEdit;
import com.braleria.design.form.EditFormEdit;
import com.braleria.design.list.ListEdit;
import com.braleria.design.process.ProcessEdit;
import com.braleria.design.report.ReportEdit;
import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.action.billAndRefGui.BusinessDialog;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.process.ProcessMode;
import com.braleria.model.refAndFind.RefItem;
import com.braleria.model.refAndFind.RefItemModel;
import com.braleria.model.refAndFind.ReferenceModel;
import com.braleria.model.report.reportModel;
import com.braleria.util.fileUtil.FileChooserUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class RefItemDailog extends ArchesDialog
{
	private JPanel curPanel;
	private TableDisplayElement fieldTable = new TableDisplayElement();
	/**
	 * Supplies both the table's columns and its rows; editFunction reads the selected row from it
	 * and exportFile writes it out.
	 */
	private RefItemModel m_listColModel;

	/**
	 * Stays -1 until the table reports a selection, move or current-row event.
	 */
	private int m_selectIndex = -1;
	

	/** Creates a new instance of RefItemDailog */
	public RefItemDailog(JFrame parent, boolean modal, RefItemModel listColModel)
	{
		super(parent, false);
		m_listColModel = listColModel;
		// initPanel reads m_listColModel, so the model has to be assigned first.
		initPanel();
	}

	// 初始化列定义数据表格
	private void InitFieldTable()
	{
		// Columns are set up from the model before the model is attached, and the dialog registers
		// itself so that table events reach propertyChange.
		GuiUtil.initTable2(fieldTable.getTable(), m_listColModel);
		fieldTable.setIsData(false);
		fieldTable.addTablePropertyListener(this);
		fieldTable.setModel(m_listColModel);
	}

	/** dispose **/
	public void disposePanel()
	{
		curPanel = null;
		fieldTable = null;
		m_listColModel = null;
	}

	// 按引用项类型打开对应的设计器
	private void editFunction()
	{
		ArchesFrame frame = null;
		String formkey="testKey";
		// Uses the last row index that propertyChange recorded.
		RefItem item = m_listColModel.getField(m_selectIndex);
		int type = item.getType();
		int idsystem = item.getSystemID();
		int idkey = item.getKeyID();

		// Each type code picks a model class and its designer: 5 opens BillEdit, 6 EditFormEdit, 3
		// ListEdit, 4 ProcessEdit, 1 ReferenceEdit and 2 ReportEdit, each on a model built from
		// the row's key and system ids.
		if (type == 5)
		{
			BillModel billModel = new BillModel(idkey, idsystem, null);
			frame = new BillEdit(billModel);
		}
		else
		if (type == 6)
		{
			FormModel billModel = new FormModel(idkey, idsystem, null);
			frame = new EditFormEdit(billModel);
		}
		else
		if (type == 3)
		{
			AListModel billModel = new AListModel(idkey, idsystem, null);
			frame = new ListEdit(billModel);
		}
		else
		if (type == 4)
		{
			ProcessMode billModel = new ProcessMode(idkey, idsystem, null);
			frame = new ProcessEdit(billModel);
		}
		else
		if (type == 1)
		{
			ReferenceModel billModel = new ReferenceModel(idkey, idsystem, null);
			frame = new ReferenceEdit(billModel);
		}
		else
		if (type == 2)
		{
			reportModel billModel = new reportModel(idkey, idsystem, null);
			frame = new ReportEdit(billModel);//新的基于关系模式的报表设计器
		}
		else
		if (type == 7)
		{
			// Type 7 opens a BusinessDialog and returns before the frame setup below, because no
			// frame is made for it.
			BusinessDialog dialog = new BusinessDialog(this, false, true);
			return ;
		}

		// Gives the designer frame its help context and form id, using the same key for every
		// type.
		frame.setHelpCtxID(formkey);
		frame.setFormID(formkey, true);
	}

	// 导出到文件
	private void exportFile()
	{
		FileChooserUtil fileChoose = new FileChooserUtil(this, false, null);
		String fileName = fileChoose.fileName();

		// Everything from the first dot of the file name (not of its folders) is dropped, so the
		// name always ends in ".xls". For example, "a.b.txt" becomes "a.xls". A leading dot is
		// kept, so ".x" becomes ".x.xls".
		int index = fileName.indexOf(".", fileName.lastIndexOf(File.separatorChar) + 2);

		if (index > 0)
			fileName = fileName.substring(0, index);

		fileName = fileName + ".xls";
		File file = new File(fileName);
		// The absolute path is taken before export, so runFile gets a full path even when the
		// chosen name is relative.
		String filePath = file.getAbsolutePath();
		m_listColModel.exportFile(file);
		ArchesFileEdit.runFile(filePath);
	}

	private JPanel getButtonPanel()
	{
		JPanel panel = new FPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		CommButton button = new CommButton(BundleData.getString("输出"), "Ok", 'K');
		button.setIWindow(this);
		button.setName("Ok");
		button.setSize(100, 20);
		button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						// A failure during export is only printed, and the dialog stays open.
						try
						{
							exportFile();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				});
		panel.add(button);
		button = new CommButton(BundleData.getString("退出"), "Cancel", 'Q');
		button.setIWindow(this);
		button.setName("cancel");
		button.setSize(100, 20);
		button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						dispose();
					}
				});
		panel.add(button);
		return panel;
	}

	/**
	   * 获得表格显示组件
	   * @return ITableDisplay
	   */
	public ITableDisplay getTablePanel()
	{
		return fieldTable;
	}

	private void initPanel()
	{
		try
		{
			this.setTitle(BundleData.getString("引用结果"));
			// The content pane serves as the root panel at 700 by 500; a failure during setup is
			// logged and can leave the dialog partly built.
			curPanel = (JPanel) getContentPane();
			curPanel.setLayout(new BorderLayout());
			curPanel.setPreferredSize(new Dimension(700, 500));
			InitFieldTable();
			curPanel.add(fieldTable, BorderLayout.CENTER);
			curPanel.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		catch (Exception ex)
		{
			Log.error("initPanel", ex);
		}
	}

	/** 属性事件 **/
	public void propertyChange(PropertyChangeEvent e)
	{
		try
		{
			String prop = e.getPropertyName();

			// Selection, move and current-row events all carry the row index as an Integer in the
			// new value.
			if (prop.equalsIgnoreCase("#TABLESELECT#") || prop.equalsIgnoreCase("#TABLEMOVE#") ||
					prop.equalsIgnoreCase("#CURROW#"))
			{
				m_selectIndex = ((Integer) e.getNewValue()).intValue();
			}
			else if (prop.equalsIgnoreCase("#TABLEDCLICK#")) 
			{
				// A double click opens the designer for the row last recorded above; any exception
				// from editFunction is logged here rather than thrown.
				editFunction();
			}
		}
		catch (Exception ex)
		{
			Log.error("propertyChange", ex);
		}
	}
}
