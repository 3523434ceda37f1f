/*
 * Non-modal window that lists check errors from a CheckErrorModel in a table and remembers the row
 * reported by table selection events. A double click opens ErrorShowDailog for that row. The
 * buttons export the whole model to an .xls file or close the window.
 */
package com.braleria.design.check;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.util.fileUtil.FileChooserUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ErrorDailog 
extends ArchesDialog
{
	/**
	 * Stays -1 until a selection event reports a row; editFunction looks up whatever index is
	 * stored here.
	 */
	private int m_selectIndex = -1;
	private JPanel curPanel;
	private TableDisplayElement fieldTable = new TableDisplayElement();
	private CheckErrorModel m_listColModel = null;
	
	/**
	 * The parent constructor always gets false, so the window never blocks its parent.
	 */
	public ErrorDailog(JFrame _parent,boolean _model,CheckErrorModel _listColModel)
	{
		super(_parent,false);
		m_listColModel = _listColModel;
		initPanel();
	}

	/**
	 * Columns are set up from the model first. The dialog then registers for the table's events,
	 * which arrive in propertyChange, and finally the model is attached.
	 */
	private void InitFieldTable()
	{
		GuiUtil.initTable2(fieldTable.getTable(),m_listColModel);
		
		fieldTable.setIsData(false);
		
		fieldTable.addTablePropertyListener(this);
		
		fieldTable.setModel(m_listColModel);
	}
	
	public void disposePanel() 
	{
		curPanel = null;
		fieldTable = null;
		m_listColModel = null;
	}

	
	/**
	 * Details open only when the model returns an item for the stored index.
	 */
	private void editFunction(){
		CheckErrorItem item = m_listColModel.getItem(m_selectIndex);
		if(null != item){
			new ErrorShowDailog(this,item);
		}
	}
	

	/**
	 * Everything from the first dot of the file name (not of its folders) onward is replaced by ".xls", e.g. "errors.v2.txt" becomes
	 * "errors.xls". A name that starts with a dot keeps it: ".log" becomes ".log.xls". A relative
	 * name resolves against the working directory, and the written file is then opened.
	 */
	private void exportFile()
	{
		FileChooserUtil fileChoose = new FileChooserUtil(this,false,null);
		String fileName = fileChoose.fileName();
		// No file name from the chooser means no export.
		if(null == fileName){
			return;
		}
		// The search starts two characters past the last separator, skipping the separator and the
		// name's first character. With '/' as separator, "/tmp/out.csv" finds the dot at 8 and
		// becomes "/tmp/out"; a name with no dot gives -1 and is kept whole.
		int index = fileName.indexOf(".", fileName.lastIndexOf(File.separatorChar) + 2);
		if(index > 0){
			fileName = fileName.substring(0,index);
		}
		
		fileName = fileName+ ".xls";
		File file = new File(fileName);
		// The absolute path is what runFile receives after the model writes the file.
		String filePath = file.getAbsolutePath();

		m_listColModel.exportFile(file);
		ArchesFileEdit.runFile(filePath);
	}

	private JPanel getButtonPanel() 
	{
		JPanel panel = new FPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
		panel.setLayout(flowLayout);

		// Output runs the export; Cancel only disposes the dialog, with nothing written.
		CommButton button = new CommButton(BundleData.getString("输出"),"Ok",'K');
		button.setIWindow(this);
		button.setName("Ok");
		button.setSize(100,20);
		
		// Export failures are shown in a message.
		button.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try{
					exportFile();
				}
				catch (Exception ex) {
					JOptionPane.showMessageDialog(ErrorDailog.this, Misc.message(ex), BundleData.getString("错误"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		panel.add(button);

		button = new CommButton(BundleData.getString("取消"),"Cancel",'Q');
		button.setIWindow(this);
		button.setName("cancel");
		button.setSize(100,20);

		button.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		panel.add(button);

		return panel;
	}
	
	/**
	 * Exposes the table as this dialog's ITableDisplay.
	 */
	public ITableDisplay getTablePanel()
	{
		return fieldTable;
	}

	/**
	 * Failures while building are logged, and the partly built window is kept.
	 */
	private void initPanel() 
	{
		try {
			setTitle(BundleData.getString("检测结果"));
			curPanel = (JPanel)this.getContentPane();
			curPanel.setLayout(new BorderLayout());
			curPanel.setPreferredSize(new Dimension(800,600));
			
			InitFieldTable();
			curPanel.add(fieldTable,BorderLayout.CENTER);
			curPanel.add(getButtonPanel(),BorderLayout.SOUTH);
		} 
		catch (Exception ex) {
			Log.error("initPanel",ex);
		}
	}

	public void propertyChange(PropertyChangeEvent e) 
	{
		try
		{
			String prop = e.getPropertyName();
			
			// selection events carry the row index; a double click opens the error details
			if(prop.equalsIgnoreCase("#TABLESELECT#") 
			|| prop.equalsIgnoreCase("#TABLEMOVE#")
			|| prop.equalsIgnoreCase("#CURROW#")){
				// A null or non-Integer value throws here; the error is logged and the previous
				// index stays.
				m_selectIndex = (Integer)e.getNewValue();
			}
			else if (prop.equalsIgnoreCase("#TABLEDCLICK#")) {
				editFunction();
			} 
		}
		catch (Exception ex) {
			Log.error("propertyChange",ex);
		}
	}


}
