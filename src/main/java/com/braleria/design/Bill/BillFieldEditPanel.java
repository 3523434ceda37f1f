/*
 * A table editor over an EditFieldModel with combo-box editors on columns 1, 2 and 9 and the first
 * two columns locked. The model and editors are installed by setIWindow through InitFieldTable,
 * not by the constructor. setIWindow must therefore run before setProcessState or before any
 * editing. Calling it twice would add the four reference types again and register a second focus
 * listener.
 */
package com.braleria.design.Bill;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComBoxEditType;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.billModel.EditFieldModel;
import com.braleria.model.panel.IWindow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.table.TableColumnModel;

public class BillFieldEditPanel
    extends TableEdit {
    /**
     * Its choices are rebuilt every time it gains focus.
     */
    ComBoxList comEditFields = new ComBoxList();
    private ComBoxList comboxRefType = new ComBoxList();
    EditFieldModel m_editFieldModel;

    public BillFieldEditPanel(EditFieldModel editFieldModel) {
        try {
        	this.m_editFieldModel = editFieldModel;
        	setIsData(false);
        	setLockedColumns(2);
        }
        catch (Exception ex) {
            Log.error("BillFieldEditPanel", ex);
        }
    }
    private void InitFieldTable() {
       setModel(m_editFieldModel);
        setEnableSortData(false);
        ComBoxEditType comEditType = new ComBoxEditType();
        String[] reftype = ModelConstant.getRefType();
    	// Uses only the first four entries of ModelConstant.getRefType, so that array needs at
    	// least four elements.
    	for (int i = 0; i < 4; i++){
    		comboxRefType.addItem(reftype[i]);
    	}

        // 获得焦点时按当前行的字段位置重新加载可选字段
        comEditFields.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// The choices come from the current row's field. A model with a body filters them
				// by the field's location; otherwise all edit fields are offered. A leading null
				// item allows an empty choice, and a null list leaves the old items in place.
				int fieldLocal = m_editFieldModel.getField2(getCurRow()).getFieldLocal();
				Vector editFields = null;
				if(m_editFieldModel.isHaveBody())
					editFields = m_editFieldModel.getEditFields(fieldLocal);
				else
					editFields = m_editFieldModel.getEditFields();
					
				if(null == editFields)
					return;
				int size = editFields.size();
				comEditFields.removeAllItems();	
				comEditFields.addItem(null);					
				for(int i=0;i<size;i++){
					comEditFields.addItem(editFields.get(i));	
				}
				editFields = null;
			}
		});

        setColumnType(1,TableEdit.COMPONENT_COLUMN,comEditType);
        setColumnType(2,TableEdit.COMPONENT_COLUMN,comEditFields);
       
        setColumnType(9,TableEdit.COMPONENT_COLUMN,comboxRefType);
        GuiUtil.initTable2(getTable(),m_editFieldModel);
        reftype = null;
    }
    /**
     * Clears the held references before the base finalize runs.
     */
    protected void finalize() throws java.lang.Throwable {
		m_editFieldModel = null;
		comEditFields = null;
		comboxRefType = null;
		super.finalize();
    }
	public void setIWindow(IWindow window) {
    	super.setIWindow(window);
    	InitFieldTable();
    }


    /**
     * In process mode columns 2 and 6 get a preferred width of 0, which hides them; updateUI then
     * redraws the table.
     */
    public void setProcessState(boolean isProcess,boolean isSingle){
         TableColumnModel colModel = getTable().getColumnModel();
         if(isProcess){         	
         	colModel.getColumn(2).setPreferredWidth(0);
         	colModel.getColumn(6).setPreferredWidth(0);
         }
       
        updateUI();
    }


}
