/*
 * Edits the per-field edit properties of an EditFieldModel in a BillFieldEditPanel table. Two
 * reference pickers act as cell editors for column 10 (reference object) and column 12 (reference
 * field). SAVEACTION commits the open cell and saves the model, and row selection keeps the
 * model's current row in step with the table. vetoableChange copies a picker's choice into the
 * current EditField and marks it changed. m_curReffield is shared between that method and the
 * field picker's focus listener: it holds the field whose reference ID and system ID limit and
 * fill the reference-field choice.
 */
package com.braleria.design.Bill;

import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.EditFieldModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

public class BillFieldEditDailog
    extends ArchesDialog implements VetoableChangeListener{
	/**
	 * The property name "advRefObject" is what vetoableChange matches to recognise this picker.
	 */
	private SystemTextRef advRefName  = new SystemTextRef("advRefObject",this,6,0,"","");
	SystemTextRef advFieldName  = new SystemTextRef("advField",this,10,0,"","");
    private JPanel curPanel;
    /**
     * The field carrying the chosen reference object. It is set by vetoableChange and by the focus
     * listener, and both read it later.
     */
    EditField  m_curReffield = null;
    private BillFieldEditPanel fieldTable;
    EditFieldModel m_editFieldModel;
    /**
     * Passed on to the table's setProcessState in initPanel.
     */
    private boolean m_isProcess = false,m_isSingle = false;
	/**
	 * Screen size, read in initPanel before getCenter uses it for the divider position.
	 */
	private Dimension sSize;

    /**
     * typeToolbarID is set before initPanel builds the toolbar. Any failure is only logged, so the
     * dialog may be partly built.
     */
    public BillFieldEditDailog(JFrame owner, boolean modal, EditFieldModel editFieldModel,boolean isProcess,boolean isSingle) {
        super(owner, modal);
        try {
        	this.m_isSingle = isSingle;
            this.setTitle(BundleData.getSetString("字段编辑属性设置"));
            m_isProcess = isProcess;
            typeToolbarID = -15;
        	this.m_editFieldModel = editFieldModel;
        	m_editFieldModel.addUpdateDataListener(this);
            initPanel();
            setOpenState();
        }
        catch (Exception ex) {
            Log.error("BillFieldEditDailog", ex);
        }
    }
    public void disposePanel() {
		curPanel = null;
		fieldTable = null;
		m_editFieldModel= null;
		sSize = null;
		advRefName = null;
		advFieldName = null;
    }

    private JComponent getCenter() {
        JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // The divider sits 100 pixels short of the screen width, for example 1820 on a 1920-pixel
        // screen. Only the left side is filled.
        splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue()-100);

        fieldTable.setEnableSortData(false);
        fieldTable.setBorder(BorderFactory.createEtchedBorder( EtchedBorder.LOWERED));
        splitPane.setLeftComponent(fieldTable);
        return splitPane;
    }

    /**
     * 为了在处理中原表传递数据
     */
    public ITableDisplay getTablePanel() {
       return fieldTable;
    }

    /**
     * Creating the table and calling setIWindow sets up its model and columns, which
     * setProcessState then reads. sSize must be set before getCenter, and the picker columns are
     * attached last.
     */
    private void initPanel() {
    	fieldTable = new BillFieldEditPanel(m_editFieldModel);
    	fieldTable.addTablePropertyListener(this);
        fieldTable.setIWindow(this);
        fieldTable.setProcessState(m_isProcess,m_isSingle);	
        sSize = Toolkit.getDefaultToolkit().getScreenSize();
        curPanel = (JPanel)getContentPane();
 		curPanel.setLayout(new BorderLayout());

 		curPanel.setPreferredSize(new Dimension(850,600));
		curPanel.add(getToolbar(),BorderLayout.NORTH);
		curPanel.add(getCenter(),BorderLayout.CENTER);
		setTableColumn();
     	addStatusPanel(curPanel);
    }

    public void propertyChange(PropertyChangeEvent e) {
        try {
        	// The base dialog handles the event first; the cases below add this dialog's own
        	// actions.
        	super.propertyChange(e);
            String prop = e.getPropertyName();
            if (prop.equalsIgnoreCase("SAVEACTION")) {
               // Stops the cell editor first so that a value still being typed is included in
               // saveItem.
               fieldTable.stopEditor(true);
               m_editFieldModel.saveItem();
              // Resets the changed flag to -1 after saving; vetoableChange sets it to 1 on the
              // next edit.
              Env.setContext(ctx, "#DATACHANGED#", -1);
              changeToolbarEnable2("#DATACHANGED#");

           }
           else if(prop.equalsIgnoreCase("#TABLESELECT#")
        	|| prop.equalsIgnoreCase("#TABLEMOVE#")){
        	   // Selection and keyboard move both update the model's current row, which
        	   // vetoableChange and the focus listener read.
        	   int selectRow =  (Integer)e.getNewValue();
               m_editFieldModel.setCurRow(selectRow);
               Env.setContext(ctx, "#CURROW#", selectRow); //设前的选择某一行
               changeToolbarEnable2("#CURROW#"); 
           }


        }
        catch (Exception ex) {
            Log.error("propertyChange", ex);
            // Errors are shown to the user as well as logged.
            JOptionPane.showMessageDialog(this, Misc.message(ex),BundleData.getString("提示信息"),JOptionPane.ERROR_MESSAGE);

        }
    }


    /**
     * 设置引用对象列和引用字段列的编辑控件
     */
    private void setTableColumn() {
    	// After each picker is attached, this dialog listens for its vetoable changes so the
    	// choice can be copied into the row.
    	fieldTable.setColumnType(10,TableEdit.COMPONENT_COLUMN,advRefName);
        advRefName.addVetoableChangeListener(this);	
        fieldTable.setColumnType(12,TableEdit.COMPONENT_COLUMN,advFieldName);
        advFieldName.addVetoableChangeListener(this);	
        // 获得焦点时按引用对象设置引用字段的查询条件
        advFieldName.addFocusListener(new FocusAdapter(){
			// Builds the query condition for the field picker. A row with a reference group above
			// 0 looks up its group's source field. A row that is itself m_curReffield uses its own
			// values. With reference ID 7 and system 2 the condition is " idReference=7 and
			// idSystem=2". A reference ID of 0 or less gives an empty condition. In any other case
			// the previous condition is kept.
			public void focusGained(FocusEvent e){
			 	EditField  field = m_editFieldModel.getCurRow();
				String condition="";
				if(field.getlngRefGroup()>0){
					m_curReffield = m_editFieldModel.getFieldFromRefGroup(field.getlngRefGroup());
					if(null != m_curReffield){
						int refID = m_curReffield.getRefID();
						int idSystem = m_curReffield.getSystemIDRef();
						if(refID>0)
							condition = " idReference="+refID+" and idSystem="+idSystem;
								
						advFieldName.setCondition(condition);
					}	
				}				
				else if(field==m_curReffield){ 
				 	int refID = m_curReffield.getRefID();
					int idSystem = m_curReffield.getSystemIDRef();
					if(refID>0)
						condition = " idReference="+refID+" and idSystem="+idSystem;
					advFieldName.setCondition(condition);			
				}		
			}
        });
	
	
	
    }
    /**
     * 更新前出时的数值更新
     */
    public void vetoableChange(java.beans.PropertyChangeEvent e) throws java.beans.PropertyVetoException {
        // Marks the current row as changed (state 1) whatever picker fired, and never vetoes. For
        // the object picker the row becomes m_curReffield and gets the new ID, which must be an
        // Integer, plus the text and system ID. For the field picker the row takes the field name
        // and key, and the group and system ID from m_curReffield.
        String name = e.getPropertyName();
        Object value = e.getNewValue();     
        EditField curField=m_editFieldModel.getCurRow();
        curField.setState(1);
										
        if (name.equalsIgnoreCase("advRefObject") ) {
        	m_curReffield = m_editFieldModel.getCurRow();
        	m_curReffield.setState(1);
        	m_curReffield.setRefID( (Integer) value);
        	m_curReffield.setRefObject(advRefName.getText());
        	m_curReffield.setSystemIDRef( advRefName.getSystemID());
        }
        else if (name.equalsIgnoreCase("advField") ) {
        	 EditField  item = m_editFieldModel.getCurRow();
        	 // With no remembered source, or on a LOOKUP row, the current row serves as its own
        	 // reference source.
        	 if(null == m_curReffield || item.getDisplayType() == EditType.LOOKUP)
        	 	m_curReffield = item;
			 item.setState(1);									
        	 item.setRefFieldName(advFieldName.getText());
        	 item.setRefFeildID(advFieldName.getKeyID());
        	 item.setLngRefGroup(m_curReffield.getlngRefGroup());
			 item.setSystemIDRef(m_curReffield.getSystemIDRef());
        }        
		 // Flags unsaved data and refreshes the toolbar items tied to #DATACHANGED#.
		 Env.setContext(ctx, "#DATACHANGED#",1); 
		 changeToolbarEnable2("#DATACHANGED#");
    }	
	

}
