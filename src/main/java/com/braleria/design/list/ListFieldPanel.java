/*
 * Edits the column definitions of a list in a table whose cells use combo-box and text editors,
 * built from a ListFieldModel passed to setModel. The constructor only stores references and locks
 * the first three columns. setModel must be called before the table has its model and editors, and
 * setChangeState reads columns up to index 20, so it needs that model as well. Focus listeners
 * refill the related-field and format combos on demand. The value-expression column opens a link
 * dialog for fields of HREF display type and writes the chosen link back into the ListField.
 */
package com.braleria.design.list;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComboxAlDisplayType;
import com.braleria.gui.element.commElement.ComboxCalendar;
import com.braleria.gui.element.commElement.ComboxGantt;
import com.braleria.gui.element.commElement.FormatPatternModel;
import com.braleria.gui.element.commElement.NumberPatternModel;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.element.tableEditor.EditCellRenderer;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.baseModel.ModelUtil;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.ListField;
import com.braleria.model.listModel.ListFieldModel;
import com.braleria.model.panel.IWindow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import pv.jfcx.JPVEdit;

public class ListFieldPanel extends TableEdit {

  private ComBoxList comboxField = new ComBoxList();
  ComBoxList comboxFormat = new ComBoxList();

  private ComboxGantt comboxGantt = new ComboxGantt();
  private ComboxCalendar comboxCalendar = new ComboxCalendar(); 
  //报表列字段集合
  ListFieldModel m_reportColumn;
  private AListModel m_model = null;
  private ArchesFrame m_frame =null;

  public ListFieldPanel(ListFieldModel reportColumn, AListModel listModel, ArchesFrame frame) {
    m_frame =frame;
    m_reportColumn = reportColumn;
    this.m_model = listModel;

    this.setLockedColumns(3);

  }

  private void InitFieldTable() {

    // Fresh combos, so the focus listeners added below do not pile up on each call.
    comboxField = new ComBoxList();
    comboxFormat = new ComBoxList();
    // The table is prepared from the model before the model is installed, and sorting is turned
    // off so view rows stay in model order, because the format listener reads getModel() by the
    // selected row.
    GuiUtil.initTable2(this.getTable(), m_reportColumn);
    this.setIsData(false);
    super.setModel(m_reportColumn);
    this.setEnableSortData(false);

    //设置列的类型
    //[3] 数据类型
    setColumnType(3, TableEdit.COMPONENT_COLUMN, new ComboxAlDisplayType());
    //[5] 甘特图排列方向
    if(m_model.getListType()==6){
    	 setColumnType(5, TableEdit.COMPONENT_COLUMN, comboxCalendar);
    }else{
    	 setColumnType(5, TableEdit.COMPONENT_COLUMN, comboxGantt);
    }
    
    //[7] 格式公式
    setColumnType(7, TableEdit.COMPONENT_COLUMN, comboxFormat);
    //[9] 关联其它字段
    setColumnType(9, TableEdit.COMPONENT_COLUMN, comboxField);
    //[14] 关联其它列匹配原则
    ComBoxList comboxFieldMatch = new ComBoxList();
    String[] FieldLocal = ModelConstant.getTypeMatch();
    for (int i = 0, size = FieldLocal.length; i < size; i++) {
      comboxFieldMatch.addItem(FieldLocal[i]);
    }
    setColumnType(14, TableEdit.COMPONENT_COLUMN, comboxFieldMatch);
    //[19] 另存数据位置
    ComBoxList comboxFieldLocal = new ComBoxList();
    FieldLocal = ModelConstant.getReportFieldLocal();
    for (int i = 0, size = FieldLocal.length; i < size; i++) {
      comboxFieldLocal.addItem(FieldLocal[i]);
    }
    setColumnType(19, TableEdit.COMPONENT_COLUMN, comboxFieldLocal);

    // The related-field combo is filled once now, then refilled on focus only when
    // isClearEditFields() is true.
    initOtherField();
    comboxField.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        if (m_reportColumn.isClearEditFields()) {
          initOtherField();
        }
      }
    });

    comboxFormat.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        // Column 3 of the selected row holds the data-type name, and its EditType picks the format
        // list: date or time types get date patterns, numeric types get number patterns, and
        // anything else gets an empty list.
        Object obj = getModel().getValueAt(selectRow, 3);
        String typeName = String.valueOf(obj);
        int type = EditType.getEditType(typeName);
        if (EditType.isDateType(type) || EditType.TIME == type) {
          comboxFormat.setModel(new FormatPatternModel());
        }
        else if (EditType.isNumericType(type)) {
          comboxFormat.setModel(new NumberPatternModel());
        }
        else {
          comboxFormat.setModel(new DefaultComboBoxModel());
        }
      }
    });
//  设置取值公式以及HYTREF的编辑器
    setValueExpressCell();
  }

  /**
   * Clears references when the panel is finalized; the garbage collector decides when, or whether,
   * this runs.
   */
  protected void finalize() throws Throwable {
    m_reportColumn = null;
    comboxFormat = null;
    super.finalize();
  }
  //取值公式焦点触发编辑对话框
  final void focusCell() {
	  // Only the first selected row is used; with nothing selected no dialog opens.
	  Vector selectIndex =   this.getSelectRow();
	  int selectRow = -1;
	  if(selectIndex.size()>0){
		  selectRow =( (Integer)selectIndex.get(0)).intValue();
		  ListField field = m_model.getField2(selectRow);
		  // Fields of any other display type keep the plain text editor.
		  if(field.getDisplayType()==EditType.HREF){
			  stopEditor(false); // the cell's old text must not overwrite the link; a click opens it again
			  HrefEditDailog  dailog = new  HrefEditDailog(this.m_frame, field.getValueExpress());
			  // The link is stored only when the dialog reports OK; otherwise the field's value
			  // expression stays unchanged.
			  if(dailog.isOK()){
				  field.setValueExpress(dailog.getHref());
			  }
		  }
	  }
  }
  final void initOtherField() {
    comboxField.removeAllItems();
    comboxField.addItem(""); //由于是编辑状态，所以必须要加项
    Vector cols1 = m_reportColumn.getEditFields();
    // When getEditFields returns null, the combo is left with just the empty item.
    if (null == cols1) {
      return;
    }
    // Entries are added in the order that ModelUtil.sortVector returns.
    Vector cols2 = ModelUtil.sortVector(cols1, true);
    int size;
    if (cols2 != null) {
      size = cols2.size();
      for (int i = 0; i < size; i++) {
        comboxField.addItem(cols2.get(i));
      }
      cols2 = null;
    }
  }

  /**
   * 列表类型发生变化时的样式.
   * @param listType
   */
  public  void setChangeState(int listType){
	  //设置样式
	  TableColumnModel    colModel =this.getTable().getColumnModel();
	  // Columns 0 to 4, 6 and 9 are never resized here. Types 5 and 6 keep widths only on columns
	  // 5 and 10 and set 7, 8 and 11 to 20 to zero; type 2 zeroes columns 5, 11 and 13 to 18;
	  // every other type zeroes columns 5 and 8.
	  if(listType==5||listType==6){
		  //甘特图或日历
		  colModel.getColumn(5).setPreferredWidth(90);
		  colModel.getColumn(7).setPreferredWidth(0);
		  colModel.getColumn(8).setPreferredWidth(0);
		  colModel.getColumn(10).setPreferredWidth(60);
		  colModel.getColumn(11).setPreferredWidth(0);
		  
		  colModel.getColumn(12).setPreferredWidth(0);
		  colModel.getColumn(13).setPreferredWidth(0);
		  colModel.getColumn(14).setPreferredWidth(0);
		  colModel.getColumn(15).setPreferredWidth(0);
		  colModel.getColumn(16).setPreferredWidth(0);
		  colModel.getColumn(17).setPreferredWidth(0);
		  colModel.getColumn(18).setPreferredWidth(0);
		  colModel.getColumn(19).setPreferredWidth(0);
		  colModel.getColumn(20).setPreferredWidth(0);
		  // The column-5 editor follows the model's own list type rather than the listType
		  // argument, so the model should already hold the new type.
		  if(m_model.getListType()==6){
			  setColumnType(5, TableEdit.COMPONENT_COLUMN, comboxCalendar);
		  }else{
			  setColumnType(5, TableEdit.COMPONENT_COLUMN, comboxGantt);
		  }
		  return;
	  }else if(2==listType){
		  //树型列表
		  colModel.getColumn(5).setPreferredWidth(0);
		  colModel.getColumn(7).setPreferredWidth(60);
		  colModel.getColumn(8).setPreferredWidth(100);
		  colModel.getColumn(10).setPreferredWidth(60);
		  colModel.getColumn(11).setPreferredWidth(0);
		 
		  
		  colModel.getColumn(12).setPreferredWidth(60);
		  colModel.getColumn(13).setPreferredWidth(0);
		  colModel.getColumn(14).setPreferredWidth(0);
		  colModel.getColumn(15).setPreferredWidth(0);
		  colModel.getColumn(16).setPreferredWidth(0);
		  colModel.getColumn(17).setPreferredWidth(0);
		  colModel.getColumn(18).setPreferredWidth(0);
		  colModel.getColumn(19).setPreferredWidth(60);
		  colModel.getColumn(20).setPreferredWidth(60);
		  return;
	  }
	  else{
		  //普通列表
		  colModel.getColumn(5).setPreferredWidth(0);
		  colModel.getColumn(7).setPreferredWidth(60);
		  colModel.getColumn(8).setPreferredWidth(0);
		  colModel.getColumn(10).setPreferredWidth(60);
		  colModel.getColumn(11).setPreferredWidth(120);
		  colModel.getColumn(12).setPreferredWidth(60);
		  colModel.getColumn(13).setPreferredWidth(120);
		  colModel.getColumn(14).setPreferredWidth(80);
		  colModel.getColumn(15).setPreferredWidth(60);
		  colModel.getColumn(16).setPreferredWidth(100);
		  colModel.getColumn(17).setPreferredWidth(60);
		  colModel.getColumn(18).setPreferredWidth(50);
		  colModel.getColumn(19).setPreferredWidth(60);
		  colModel.getColumn(20).setPreferredWidth(60);
		  return;
	  }
  }
  public void setIWindow(IWindow window) {
    super.setIWindow(window);
  }

  /**
   * Rebuilds every editor, comboxField and comboxFormat with their focus listeners included.
   */
  public void setModel(ListFieldModel tableModel) {
    m_reportColumn = tableModel;
    InitFieldTable();
  }
  
  /*
   * 设置取值公式以及HYTREF的编辑器
   */
  private void setValueExpressCell(){
	  
	  // Column 12 gets a JPVEdit-based editor whose focus gain triggers focusCell; the column must
	  // already exist, and InitFieldTable makes sure of that by installing the model first.
	  final JPVEdit editor =new JPVEdit();
	  editor.addFocusListener(new FocusAdapter() {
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
	  TableColumn  tc =this.getTable().getColumnModel().getColumn(12);
	  EditCellRenderer editCell =  new EditCellRenderer(editor,1);
	  tc.setCellEditor(editCell);
  }
}
