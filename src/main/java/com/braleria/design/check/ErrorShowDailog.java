/*
 * Shows one CheckErrorItem in a non-modal dialog with five read-only fields: name, title, check
 * type, error message and content. Its Modify button opens the designer editor that matches the
 * item's model, then closes this dialog. The constructor stores the item and calls initPanel.
 * initPanel builds the grid in initCenter and adds the button row. The Modify button calls isOK,
 * which picks the editor from getType2 and casts getMode to the model class that editor expects.
 */
package com.braleria.design.check;

import com.braleria.design.Bill.BillEdit;
import com.braleria.design.form.EditFormEdit;
import com.braleria.design.list.ListEdit;
import com.braleria.design.process.ProcessEdit;
import com.braleria.design.refence.ReferenceEdit;
import com.braleria.design.report.ReportEdit;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.process.ProcessMode;
import com.braleria.model.refAndFind.ReferenceModel;
import com.braleria.model.report.reportModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * 检查错误的项，并将其进行编辑确定
 * 
 */
@SuppressWarnings("serial")
public class ErrorShowDailog extends ArchesDialog {
	/**
	 * The dialog's content pane, held so disposePanel can clear its children.
	 */
	private JPanel curPanel = null;
	
	/**
	 * Grid that holds the label and value rows; initCenter creates it.
	 */
	private JPanel centerPanel = null;
	
	/**
	 * The error item shown; every field and the editor choice in isOK read from it.
	 */
	private CheckErrorItem m_item = null;
	
	/**
	 * 构造方法
	 * @param parent
	 */
	public ErrorShowDailog(JDialog parent,CheckErrorItem item) {
		super(parent, false);
		m_item = item;
		setTitle(BundleData.getString("功能维护")); 
		initPanel();
	}
	
	/**
	 * 释放面板资源
	 */
	public void disposePanel(){
		// Clearing the content pane's children before dropping the reference removes the labels,
		// fields and buttons that initPanel added.
		if(null!= curPanel)curPanel.removeAll(); 
		curPanel = null;
		if(null != centerPanel){
			centerPanel = null;
		}
	}
	
	/**
	 * 定义按钮面板
	 * @return
	 */
	private JPanel initButtonPanel(){
		CommButton jButtonCancel = null;
		CommButton jButtonOK = GuiTools.getButton(BundleData.getString("修改"),BundleData.getString("修改"), "Ok",1);
		JPanel panel = new FPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));		
		// Tab indices continue after the fields, which use 1 and 2, so OK gets 3 and Exit gets 4.
		int maxTabIndex = 2;
		
		jButtonOK.setMnemonic('K');
		jButtonOK.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Opens the matching editor and closes this dialog; nothing in the item itself is
				// changed here.
				isOK();
			}
		});
		jButtonOK.setIWindow(this);
		jButtonOK.setTabIndex(maxTabIndex + 1);
		panel.add(jButtonOK);
		
		jButtonCancel = GuiTools.getButton(BundleData.getString("退出"),BundleData.getString("退出"), "Exit",0);
		jButtonCancel.setMnemonic('X');
		jButtonCancel.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
			    // Exit closes without opening any editor.
			    dispose();				
			}
		});
		
		jButtonCancel.setIWindow(this);
		jButtonCancel.setTabIndex(maxTabIndex + 2);
		panel.add(jButtonCancel);		
			
		panel.setBorder(ABorder.getABorder());
		return panel;
	}
	
	/**
	 * 问题条目的表现形式
	 */
	private void initCenter() {	
		centerPanel = new FPanel();
		GridBagLayout gbLayout = new GridBagLayout();
		centerPanel.setLayout(gbLayout);
		
		EditElement nameFormEditText = new EditElement();
		JLabel nameLabel = new JLabel(BundleData.getString("名称")+":");
		nameFormEditText.setColumns(60);
		// All five fields are read-only copies of the item's values, so the user cannot edit
		// anything in this dialog.
		nameFormEditText.setValue(m_item.getName());
		nameFormEditText.setEditable(false);
		nameFormEditText.setTabIndex(1);		
		nameFormEditText.setIWindow(this);
		

		
		EditElement titleEditText = new EditElement();
		JLabel titleLabel = new JLabel(BundleData.getString("标题")+":");
		titleEditText.setValue(m_item.getTitle());
		titleEditText.setEditable(false);
		titleEditText.setColumns(60);
		titleEditText.setTabIndex(2);
		titleEditText.setIWindow(this);

		EditElement type = new EditElement();
		JLabel typeLabel = new JLabel(BundleData.getString("类型")+":");
		type.setValue(m_item.getTypeCheck());
		type.setEditable(false);
		type.setColumns(30);
		// Type, error and content all reuse tab index 2, the same as the title field.
		type.setTabIndex(2);
		type.setIWindow(this);

		EditElement errorEdit = new EditElement();
		errorEdit.setEditable(false);
		JLabel errorLabel = new JLabel(BundleData.getString("错误消息")+":");
		errorEdit.setValue(m_item.getError());
		errorEdit.setColumns(60);
		errorEdit.setTabIndex(2);
		errorEdit.setIWindow(this);		
		
		MemoEdit edit = new MemoEdit();
		edit.setEditable(false);
		JLabel contextLabel = new JLabel(BundleData.getString("具体内容")+":");
		edit.setValue(m_item.getConent());
		edit.setColumns(60);
		edit.setTabIndex(2);
		edit.setIWindow(this);
		
		// Row counter: each label goes in column 0 of row y, and its value goes in column 1 with
		// y++, so the rows run name 0, title 1, type 2, error 3, content 4.
		int y = 0;
		// Labels sit right-aligned with no fill and a 12-pixel left inset, so they line up against
		// their values.
		centerPanel.add(nameLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(0, 12, 5, 5), 0, 0));
		// weightx 1 gives the value column all extra width, and ipady 30 adds 30 pixels to each
		// field's height.
		centerPanel.add(nameFormEditText, new GridBagConstraints(1, y++, 1, 1, 1, 0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(0, 0, 5, 30), 0, 30));
		
		centerPanel.add(titleLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(0, 12, 5, 5), 0, 0));
		centerPanel.add(titleEditText, new GridBagConstraints(1, y++, 1, 1, 1, 0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(0, 0, 5, 30), 0, 30));
		
		centerPanel.add(typeLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(0, 12, 5, 5), 0, 0));
		centerPanel.add(type, new GridBagConstraints(1, y++, 1, 1, 1, 0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(0, 0, 5, 30), 0, 30));
		
		centerPanel.add(errorLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(0, 12, 5, 5), 0, 0));
		centerPanel.add(errorEdit, new GridBagConstraints(1, y++, 1, 1, 1, 0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(0, 0, 5, 30), 0, 30));
		
		centerPanel.add(contextLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(0, 12, 5, 5), 0, 0));
		// The content memo spans 4 rows and is the only cell with weighty 1, so it takes all spare
		// vertical space.
		centerPanel.add(edit, new GridBagConstraints(1, y++, 1, 4, 1, 1,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(0, 0, 5, 30), 0, 30));
	}
	
	/**
	 * 将总体的布局进行进一步的定义
	 */
	private void initPanel() {
		curPanel = (JPanel)getContentPane();
		// Asks for a 600 by 400 content area.
		curPanel.setPreferredSize(new Dimension(600, 400));
		curPanel.setLayout(new BorderLayout());
		// Must run before centerPanel is added at the CENTER position, since centerPanel is only
		// created inside initCenter.
		initCenter();
		
		/**
		 * 向主面板添加了个按钮面板，放到了南部
		 */
		curPanel.add(initButtonPanel(), BorderLayout.SOUTH);
		curPanel.add(centerPanel,BorderLayout.CENTER);
		// Called after both panels are in place.
		setOpenState();
	}
	
	/**
	 * 按错误项的类型打开相应的编辑界面
	 */
	private void isOK(){
		ArchesFrame frame = null; 
		String formkey = "testKey";
		
		// The check kind selects the editor. Each branch casts getMode to that editor's model
		// type, so a model of another class makes the cast throw ClassCastException.
		int type = m_item.getType2();
		if(type == CheckErrorItem.BILL){
			BillModel model = (BillModel)m_item.getMode();
			frame = new BillEdit(model);
		}else if(type == CheckErrorItem.EDIT){
			FormModel model = (FormModel)m_item.getMode();
			frame = new EditFormEdit(model);
		}else if(type == CheckErrorItem.LIST){
			AListModel model = (AListModel)m_item.getMode();
			frame = new ListEdit(model);
		}else if(type == CheckErrorItem.PROCESS){
			ProcessMode model = (ProcessMode)m_item.getMode();
			frame = new ProcessEdit(model);
		}else if(type == CheckErrorItem.REF){
			ReferenceModel model = (ReferenceModel)m_item.getMode();
			frame = new ReferenceEdit(model);
		}else if(type == CheckErrorItem.REPORT){
			reportModel model = (reportModel)m_item.getMode();
			frame = new ReportEdit(model);
		}
		frame.setHelpCtxID(formkey);
		// The help context and form ID both receive the same key string.
		frame.setFormID(formkey, true);
		// This dialog is disposed after the editor frame is created.
		this.dispose();
	}
}
