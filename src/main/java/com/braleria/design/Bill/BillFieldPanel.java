/*
 * Edits the field definitions of a form as a table whose rows come from a FormListModel, attaching
 * combo-box or text editors to fixed column indices. Assigning a window through setIWindow runs
 * InitFieldTable, which installs the model, the column editors and their focus listeners.
 * setChangeState later widens or collapses column groups for the bill, batch or extension-field
 * views. Several editors fill their choices when they gain focus, from the current row's display
 * type or the form's reference settings, so the lists follow the model at the moment of editing.
 * The value-expression column opens a link dialog for HREF fields through a deferred callback.
 */
package com.braleria.design.Bill;

import com.braleria.design.list.HrefEditDailog;
import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComBoxAlignModel;
import com.braleria.gui.element.commElement.ComboxAlDisplayType;
import com.braleria.gui.element.commElement.FormatPatternModel;
import com.braleria.gui.element.commElement.NumberPatternModel;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.element.tableEditor.EditCellRenderer;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormListModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.panel.IWindow;
import com.braleria.model.refAndFind.ReferenceModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import pv.jfcx.JPVEdit;

public class BillFieldPanel extends TableEdit{
    //表单字段列表
	FormListModel m_reportColumn;
	
	//格式下拉框
	ComBoxList comboxFormat = new ComBoxList();
	/**
	 * Choices for column 16, filled from the reference model's fields when the editor gains focus.
	 */
	ComBoxList comboxRefFieldName = new ComBoxList();
	/**
	 * Cached reference model, rebuilt only when its key ID no longer matches the form's reference
	 * ID.
	 */
	ReferenceModel reftable = null;
	FormModel m_formModel = null;
	private ArchesFrame  m_frame = null;
	/**
	 * Editor for column 22, refilled from the list model's table columns on every focus.
	 */
	ComBoxList comboxColumns = new ComBoxList();
	
	//获取表格列
	private SystemTextRef tableColumnCombox = null;
	
    public BillFieldPanel(FormListModel reportColumn,FormModel  formModel,ArchesFrame frame) {
       m_reportColumn = reportColumn;
		 m_formModel = formModel;
		 m_frame = frame;
		 // Editor for column 21, created once per panel and installed by setTableColumn.
		 tableColumnCombox = new SystemTextRef("idFieldTable",m_frame,2,0,"","");
    }
	
	/**
	 * 初始化表格的显示方式，类型、格式等。
	 */
	public void InitFieldTable()
	{
		// Layout is applied before the model is installed; setModel below also casts the model
		// back into m_reportColumn and locks the first column.
		GuiUtil.initTable2(getTable(),m_reportColumn);
		//设置字段不可以排序
		setIsData(false);
		setModel(m_reportColumn);
		setEnableSortData(false);
		//设置各列编辑
		ComboxAlDisplayType comboxAlDisplayType = new ComboxAlDisplayType();//"显示方式"
		ComBoxAlignModel comboxAlingModelS = new ComBoxAlignModel();//"对齐方式"
		JComboBox comboxTotalModelOther = new JComboBox();//其他汇总方式
		JComboBox comboxFieldLocal = new JComboBox();//单元类型
		JComboBox comboxProerty = new JComboBox();//属类名
		String reportProerty[] = ModelConstant.getProperty();
		String temp = null;
		int count = reportProerty.length;
		// Indices 1 and 2 of the property list are left out, and the same two indices are skipped
		// for the other-total choices below.
		for (int i = 0; i < count; i++) {
			temp = reportProerty[i];
			if (i != 1 && i != 2){
				comboxProerty.addItem(temp);
			}
		}
		String reportTotalOther[] = ModelConstant.getReportTotalOther();
		count = reportTotalOther.length;
		for (int i = 0; i < count; i++) {
			temp = reportTotalOther[i];
			if (i != 1 && i != 2 )
			comboxTotalModelOther.addItem(temp);
		}
		
		//汇总方式
		JComboBox comboxTotalModel = new JComboBox();
		String reportTotal[] = ModelConstant.getReportTotal();
		count = reportTotal.length;
		for (int i = 0; i < count; i++) {
			temp = reportTotal[i];
			comboxTotalModel.addItem(temp);
		}
		String reportFieldLocal[] = ModelConstant.getReportFieldLocal();
		count = reportFieldLocal.length;
		for (int i = 0; i < count; i++) {
			temp = reportFieldLocal[i];
			comboxFieldLocal.addItem(temp);
		}
		//将下拉条添加到栏位编辑框中
		setColumnType(2, TableEdit.COMPONENT_COLUMN, comboxAlDisplayType);
		setColumnType(6, TableEdit.COMPONENT_COLUMN, comboxFormat);
		setColumnType(9, TableEdit.COMPONENT_COLUMN, comboxAlingModelS);
		setColumnType(13, TableEdit.COMPONENT_COLUMN, comboxFieldLocal);
		setColumnType(14, TableEdit.COMPONENT_COLUMN, comboxTotalModel);
		setColumnType(15, TableEdit.COMPONENT_COLUMN, comboxTotalModelOther);
		setColumnType(16, TableEdit.COMPONENT_COLUMN, comboxRefFieldName);
		
		comboxFormat.addFocusListener(new FocusAdapter(){//格式编辑框，按字段类型切换可选格式
			@Override
			public void focusGained(FocusEvent e) {
				// The type is read from column 2 of the selected row, so the format choices follow
				// the display type already chosen: a date or TIME type offers date patterns, a
				// numeric type number patterns, anything else an empty list.
				Object obj = getModel().getValueAt(selectRow,2);
				String typeName = String.valueOf(obj);
				//返回指定类型名称的编辑类型，
				int type = EditType.getEditType(typeName);
				if (EditType.isDateType(type) || EditType.TIME==type) {
					comboxFormat.setModel(new FormatPatternModel());
				}else if(EditType.isNumericType(type)){
		           comboxFormat.setModel(new NumberPatternModel());} 
				else{
					comboxFormat.setModel(new DefaultComboBoxModel());}
			}
		});
		
		comboxRefFieldName.addFocusListener(new FocusAdapter(){//字段关联
			@Override
			public void focusGained(FocusEvent e) {
				// Reloading only when the reference ID changes keeps the list stable between
				// edits; the blank first entry lets a field have no link.
				if(reftable == null||reftable.getKeyID() != m_formModel.getRefID()){
					comboxRefFieldName.removeAllItems();
					if(null !=m_formModel){
						reftable = new ReferenceModel(m_formModel.getRefID() ,"" ,m_formModel.getSystemIDRef() ,m_formModel.getVisit()); 
						comboxRefFieldName.addItem("");
						Vector vector = reftable.getFields();
						int innerCount = vector.size();
						for (int i = 0; i < innerCount; i++) {
							Object object = vector.get(i);
							comboxRefFieldName.addItem(object);
						}
						vector = null;
					}
				}
			}
		});
		
		//清空数据
		reportTotalOther = null;
		reportTotal = null;
		reportFieldLocal = null;
		setValueExpressCell();
		setTableColumn();
	}
	
	/**
	 * Drops references to the model and editors before the superclass cleanup.
	 */
	protected void finalize() throws Throwable {
		m_reportColumn = null;
		comboxFormat = null;
		comboxRefFieldName = null;
		reftable = null;
		m_formModel = null;
		super.finalize();
	}
	
	/**
	 * 表达式字段的回调
	 */
	final void focusCell(){
		// Only the first selected row is used; with no selection nothing happens.
		Vector v = this.getSelectRow();
		int rn = -1;
		if (v.size() > 0) {
			rn = ((Integer) v.get(0)).intValue();
			// Moving the model's current row first makes getCurField return the field of the
			// edited row.
			m_reportColumn.setCurRow(rn);
			EditField ef = m_reportColumn.getCurField();
			if(ef.getDisplayType() == EditType.HREF){
				stopEditor(false); // the cell's old text must not overwrite the link; a click opens it again
				HrefEditDailog veDialog = new HrefEditDailog(m_frame,ef.getValueExpress());
				// The expression changes only when the dialog is confirmed; on cancel the old link
				// is kept.
				if(veDialog.isOK()){
					ef.setValueExpress(veDialog.getHref());
				}
			}
		}
	}
	
	/**
	 * 改变 列 的显示状态，如果不是需要的列就隐藏。
	 * @param isBill  表单模块中的列
	 * @param isBatch 批处理模块中的列
	 * @param isProperty 扩展栏位模块中的列
	 */
	public void setChangeState(boolean isBill,boolean isBatch,boolean isProperty){
		// Unwanted columns are collapsed to a preferred width of zero rather than removed, so the
		// fixed column indices stay valid.
		TableColumnModel tm = getTable().getColumnModel();
		// The extension-field column starts collapsed and widens only when isProperty is true.
		tm.getColumn(20).setPreferredWidth(0);//扩展栏位
		if (isProperty) {
			tm.getColumn(20).setPreferredWidth(100);//扩展栏位
		}
		if (isBill) {
			tm.getColumn(11).setPreferredWidth(30);//可展开
			tm.getColumn(12).setPreferredWidth(50);
			tm.getColumn(13).setPreferredWidth(50);//单元类型
			tm.getColumn(14).setPreferredWidth(90);//汇总方式
			tm.getColumn(15).setPreferredWidth(60);//其它汇总方式
			tm.getColumn(16).setPreferredWidth(80);//字段关联
		}else {
			tm.getColumn(11).setPreferredWidth(0);//可展开
			tm.getColumn(12).setPreferredWidth(0);
			tm.getColumn(13).setPreferredWidth(0);//单元类型
			tm.getColumn(14).setPreferredWidth(0);//汇总方式
			tm.getColumn(15).setPreferredWidth(0);//其它汇总方式
			if (isBatch) {
				tm.getColumn(16).setPreferredWidth(80);//字段关联
			}else {
				tm.getColumn(16).setPreferredWidth(0);//字段关联
			}
		}
	}
	
	public void setIWindow(IWindow iwindow){
		super.setIWindow(iwindow);
		// Table setup runs each time a window is assigned, so the column editors exist only after
		// this call.
		InitFieldTable();
	}
	
	public void setModel(TableModel tablemodel){
		super.setModel(tablemodel);
		// The cast requires any model passed here to be a FormListModel; keeping the field in step
		// lets the focus listeners read the installed model.
		m_reportColumn = (FormListModel)tablemodel;
		// Done here so the first column stays locked after every model change.
		setLockedColumns(1);
	}

	/**
	 * 获取表格中定义的列
	 */
	private void setTableColumn() {
		setColumnType(21, TableEdit.COMPONENT_COLUMN, tableColumnCombox);
		setColumnType(22, TableEdit.COMPONENT_COLUMN, comboxColumns);
		comboxColumns.addFocusListener(new FocusAdapter(){
			@Override
			public void focusGained(FocusEvent e) {
				// Rebuilt on each focus with a leading null entry so the cell can be cleared; for
				// example three table columns give four choices.
				comboxColumns.removeAllItems();
				Vector columns = m_reportColumn.getTableColumn();
				int size = columns.size();
				comboxColumns.addItem(null);
				for(int j=0;j<size;j++){
					comboxColumns.addItem(columns.get(j));
				}
			}
		});
	}
	private void setValueExpressCell() {
		// Editor for the value-expression column 10, whose focus callback opens the link dialog
		// for HREF fields.
		JPVEdit editor = new JPVEdit();
		editor.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e) {
				// after the focus event: a modal dialog opened while it is handled gets no focus
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						focusCell();
					}
				});
			}
			public void focusLost(FocusEvent e) {
			}
		});
		TableColumn tc = getTable().getColumnModel().getColumn(10);
		EditCellRenderer editCell = new EditCellRenderer(
				editor, 1);
		tc.setCellEditor(editCell);
	}
}
