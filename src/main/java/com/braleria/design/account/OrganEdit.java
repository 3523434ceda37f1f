/*
 * Dialog for editing a tree of OrganItem records held in one OrganModel: the tree on the left is
 * loaded from the model, and the selected item's code, name and memo show in fields on the right.
 * Tree selection and toolbar commands arrive in propertyChange as named property events. These
 * events create, delete, unlock or save items and update the shared context flags #DATACHANGED#
 * and #CURROW# before the toolbar is refreshed. Field edits arrive in vetoableChange and are
 * written straight into the item that m_type holds between calls.
 */
package com.braleria.design.account;

import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.table.TreeEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.accountModel.OrganItem;
import com.braleria.model.accountModel.OrganModel;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class OrganEdit 
extends ArchesDialog 
implements VetoableChangeListener
{
	/**
	 * The item the fields show; null when the tree selection is not an OrganItem. Creation,
	 * unlocking and field edits all act on it.
	 */
	private OrganItem m_type = null;
	/**
	 * Created with the dialog, so initPanel can read its title and getCenter can load the tree
	 * from it.
	 */
	private OrganModel m_model = new OrganModel();
	
	private JPanel curPanel;

	private EditElement codeElement;
	private EditElement nameElement;
	private MemoEdit memoElement;
	/**
	 * Built at field initialization because initPanel calls setIWindow on it before getCenter
	 * loads it.
	 */
	private TreeEdit treePanel = new TreeEdit();

	
	/**
	 * Both constructors assign typeToolbarID before initPanel runs; initPanel adds the toolbar and
	 * the rest of the window.
	 */
	public OrganEdit(JFrame _parent,boolean _modal)
	{
		super(_parent,_modal);
		typeToolbarID = -13;
		initPanel();
	}
	
	public OrganEdit(JDialog _parent,boolean _modal)
	{
		super(_parent,_modal);
		typeToolbarID = -13;
		initPanel();
	}

	/**
	 * The new code comes from getNewCode, seeded with the selected item's code or with an empty
	 * string when nothing is selected. The item added under that code becomes the selection, gets
	 * a tree node and is shown in the fields.
	 */
	private void createNewOrgan() throws Exception
	{
		String code = "";
		String typeCode = "";
		if(null != m_type){
			typeCode = m_type.getCode();
		}
		code = m_model.getNewCode(typeCode,0);
		m_type = (OrganItem)m_model.add(code);
		m_type.setCode(code);
		
		treePanel.addNode(m_type);

		setValues();
		setEditState();
		treePanel.repaint();
	}


	/**
	 * The item comes from the current tree node, not from m_type. The model delete runs only when
	 * the node carries an item, but the node is removed from the tree either way.
	 */
	private void deleteOrgan() throws Exception
	{
		m_type = (OrganItem)treePanel.getCurNode().getUserObject();
		if(null != m_type){
			m_model.delete(m_type);
		}

		treePanel.reMoveCurNode();
	}

	
	/**
	 * Afterwards any event that reaches setEditState, setValues or the save branch would meet null
	 * fields, so this belongs at the end of the dialog's life.
	 */
	public void disposePanel() 
	{
		curPanel = null;
		
		treePanel = null;
		codeElement = null;
		nameElement = null;
		memoElement = null;	   
	}


	/**
	 * Registering this dialog on the loaded tree routes #TREESELECT# and #NODECHANGE# events into
	 * propertyChange; the left pane starts 200 pixels wide.
	 */
	private JComponent getCenter()
	{
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(200);
			
		treePanel.loadTreeNode(m_model);
		treePanel.expandTree();
		treePanel.addTreePropertyListener(this);

		splitPane.setRightComponent(getEditPanel());
		splitPane.setLeftComponent(treePanel);
		
		return splitPane;		
	}
	
	private JPanel getEditPanel()
	{
		JPanel panel      = new FPanel();
		GridBagLayout mainLayout = new GridBagLayout();
		panel.setLayout(mainLayout);

		JLabel codeLabel = new JLabel(BundleData.getSetString("编码")+":");
		JLabel nameLabel = new JLabel(BundleData.getSetString("名称")+":");
		JLabel memoLabel = new JLabel(BundleData.getSetString("说明")+":");
		
		// The code field stays read-only, because setEditState only toggles name and memo, so a
		// code appears only through setValues. The names "code", "name" and "memo" are the
		// property names vetoableChange switches on.
		codeElement = new EditElement("code",false,false,50);
		codeElement.addVetoableChangeListener(this);
		codeElement.setTabIndex(1); 
		codeElement.setEditable(false);
		codeElement.setIWindow(this);
		codeElement.setMessage(BundleData.getSetString("每层2位"));

		nameElement = new EditElement("name",false,false,50);
		nameElement.addVetoableChangeListener(this);
		nameElement.setTabIndex(3); 
		nameElement.setIWindow(this);

		memoElement = new MemoEdit("memo",false,false,50);
		memoElement.addVetoableChangeListener(this);
		memoElement.setTabIndex(4); 
		memoElement.setIWindow(this);
		
		// Labels sit in column 0 with no weight and the fields fill column 1. Only the memo row
		// has vertical weight, so it takes any extra height.
		panel.add(codeLabel,       new GridBagConstraints(0, 1, 1, 1, 0, 0,GridBagConstraints.CENTER, GridBagConstraints.NONE,   new Insets(10, 0, 0, 0), 0, 0));
		panel.add(codeElement,     new GridBagConstraints(1, 1, 1, 1, 1.0, 0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(10, 0, 0, 0), 0, 0));
		panel.add(nameLabel,       new GridBagConstraints(0, 2, 1, 1, 0, 0,GridBagConstraints.CENTER, GridBagConstraints.NONE,   new Insets(10, 0, 0, 0), 0, 0));
		panel.add(nameElement,     new GridBagConstraints(1, 2, 1, 1, 1.0, 0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(10, 0, 0, 0), 0, 0));
		panel.add(memoLabel,       new GridBagConstraints(0, 3, 1, 1, 0, 0,GridBagConstraints.CENTER, GridBagConstraints.NONE,   new Insets(10, 0, 20, 0), 0, 0));
		panel.add(memoElement,     new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(10, 0, 20, 0), 0, 0));
		return panel;
	}

	
	private void initPanel() 
	{
		try {
			treePanel.setIWindow(this);
			
			curPanel = (JPanel)this.getContentPane();
			curPanel.setLayout(new BorderLayout());
			setTitle(m_model.getTitle());
	
			curPanel.setPreferredSize(new Dimension(600,500));
			curPanel.add(getToolbar(),BorderLayout.NORTH);
			curPanel.add(this.getCenter(),BorderLayout.CENTER);
			addStatusPanel(curPanel);
			
			// The dialog starts out of edit mode. A failure above is only logged, so the
			// constructor still returns.
			setEditing(false);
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
			// A null or non-OrganItem selection clears m_type but leaves the fields showing the
			// last item; setEditState then makes them read-only.
			if (prop.equalsIgnoreCase("#TREESELECT#")) {
				Object obj = e.getNewValue();
				if (null != obj && obj instanceof OrganItem){
					m_type = (OrganItem)obj;
					setValues();
				}
				else{
					m_type = null;
				}
				setEditState();
				
				// A new selection sets #CURROW# to 1 and the changed flag to -1 before the toolbar
				// is refreshed.
				Env.setContext(ctx,"#CURROW#",1);
				Env.setContext(ctx, "#DATACHANGED#",-1);
				changeToolbarEnable();
			}
			else if (prop.equalsIgnoreCase("#NODECHANGE#")) {
				Env.setContext(ctx, "#DATACHANGED#",1);
				changeToolbarEnable2("#DATACHANGED#");
			}
			else if (prop.equalsIgnoreCase("NEWEDIT")) {
				// This overrides the state computed inside createNewOrgan, so a new item is
				// always editable.
				createNewOrgan();
				setEditState(true);
			}
			else if (prop.equalsIgnoreCase("UPDATECOMMACTION")) {
				// Marks the selected item with state 1, the same mark vetoableChange sets, and
				// unlocks name and memo. Without a selection nothing happens.
				if(null != m_type) {
					m_type.setState(1);
					setEditing(true);
					setEditState(true);
				}
			}
			else if (prop.equalsIgnoreCase("DELETEEDIT")) {
				deleteOrgan();
				Env.setContext(ctx, "#DATACHANGED#",1);
				changeToolbarEnable2("#DATACHANGED#");
			}
			else if (prop.equalsIgnoreCase("SAVEACTION")) {
				// If save throws, the steps below are skipped, so edit mode and the flags stay as
				// they were and the error goes to the message box.
				m_model.save();
				treePanel.getJTree().updateUI();
				Env.setContext(ctx, "#DATACHANGED#",-1);
				Env.setContext(ctx,"#CURROW#",-1);
				changeToolbarEnable();
				setEditing(false);
				setEditState(false);
			}

			// Runs after every event, handled or not, so the status row count follows the model
			// after adds and deletes.
			if(null != getStatusPanel() && null != m_model){
				getStatusPanel().setTotalRow(m_model.getAllObject().size());
			}
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this,
					Misc.message(ex),BundleData.getSetString("提示信息"),
					JOptionPane.ERROR_MESSAGE);	
		}
	}
	
	
	private void setEditState(boolean isEdit)
	{
		nameElement.setEditable(isEdit);
		memoElement.setEditable(isEdit);
	}
	
	/**
	 * An item is editable only when it is selected and its type code differs, ignoring case, from
	 * its own code. For example, code "01" with type code "01" is read-only, while code "0101"
	 * with type code "01" is editable.
	 */
	private void setEditState()
	{
		boolean isEdit = true;
		if(null == m_type || m_type.getTypeCode().equalsIgnoreCase(m_type.getCode())){
			isEdit = false;
		}
		setEditState(isEdit);
	}
	
	
    /**
     * Callers run this only after m_type has been set to an item.
     */
    private void setValues(){
    	codeElement.setValue(m_type.getCode());
    	nameElement.setValue(m_type.getName());
    	memoElement.setValue(m_type.getMemo());
    }
    
	
	/**
	 * Never vetoes: every change is accepted and copied into m_type, which must be non-null here.
	 * setEditState keeps name and memo read-only whenever m_type is null.
	 */
	public void vetoableChange(PropertyChangeEvent e)
	throws PropertyVetoException 
	{
		String name= e.getPropertyName();
		Object value = e.getNewValue();

		m_type.setState(1);
		
		// Strings are trimmed before storing, so "  Sales " is saved as "Sales".
		if(value instanceof String)
			value = String.valueOf(value).trim();

		if (name.equalsIgnoreCase("code")) 
			m_type.setTypeCode(String.valueOf(value));
		else if (name.equalsIgnoreCase("name")) 
			m_type.setName(String.valueOf(value));
		else if (name.equalsIgnoreCase("memo")) 
			m_type.setMemo(String.valueOf(value));

		Env.setContext(ctx, "#DATACHANGED#",1);
		changeToolbarEnable2("#DATACHANGED#");
	}
	
	
}
