/*
 * Edits query conditions and result settings as a table bound to a FindModel, with drop-down
 * editors on the type, bracket, relation, field, operator, alignment, format, compare and
 * reference-type columns. The constructor only stores the model and mode and locks the first three
 * columns; setIWindow does the rest, filling the field and reference-type lists first in
 * non-advanced mode and then installing the editors. The operator and format drop-downs swap their
 * list models on each focus gain, based on the type text in column 2 of the current row.
 * setFindDesignState sets fixed pixel widths for the design view.
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComBoxAlignModel;
import com.braleria.gui.element.commElement.ComBoxCompareModel;
import com.braleria.gui.element.commElement.ComBoxLeftBracket;
import com.braleria.gui.element.commElement.ComBoxLookupOperationModel;
import com.braleria.gui.element.commElement.ComBoxNumbericOperationModel;
import com.braleria.gui.element.commElement.ComBoxRightBracket;
import com.braleria.gui.element.commElement.ComboxAllFindType;
import com.braleria.gui.element.commElement.ComboxDateOperationModel;
import com.braleria.gui.element.commElement.ComboxRelative;
import com.braleria.gui.element.commElement.ComboxStringOperationModel;
import com.braleria.gui.element.commElement.FormatPatternModel;
import com.braleria.gui.element.commElement.NumberPatternModel;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.panel.IWindow;
import com.braleria.model.refAndFind.FindModel;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableColumnModel;

/**
 *
 *查询条件设定面板
 */

public class AFindConditionPanel extends TableEdit{
  /**
   * Operator editor for column 8; its items come from a model chosen per row when it gains focus.
   */
  ComBoxList operations = new ComBoxList(); //加入操作符号
  private FindModel m_findModel;

  /**
   * Reference-type choices for column 16, filled in non-advanced mode only.
   */
  private ComBoxList comboxRefType = new ComBoxList(); //参考类型
  /**
   * Field choices for column 7, filled by initFieldSelect with a blank first entry.
   */
  private ComBoxList fieldAll = new ComBoxList();
  ComBoxList comboxFormat = new ComBoxList();
  /**
   * Set at construction; decides in setIWindow whether the field and reference-type lists get
   * filled.
   */
  private boolean m_isAdv = false;
  public AFindConditionPanel(FindModel findModel, boolean isAdv) {
    super();
    m_findModel = findModel;
    setIsData(false);
    m_isAdv = isAdv;
    // Locks the first three columns before any column setup runs in setIWindow.
    setLockedColumns(3);
  }

  private void InitFieldTable(boolean isAdv) {
    setModel(m_findModel);
    setEnableSortData(false); //不允许在标题上执行排序
    ComboxAllFindType comEditType=new ComboxAllFindType();
    ComBoxLeftBracket leftCom=new ComBoxLeftBracket();
    ComBoxRightBracket rightCom=new ComBoxRightBracket();
    ComboxRelative relaCom=new ComboxRelative();
    operations.addFocusListener(new java.awt.event.FocusAdapter(){
         public void focusGained(java.awt.event.FocusEvent e){
                 // Reads column 2 of the current row as a type name; date types are checked first,
                 // then numeric, then lookup, and any other type falls back to the string
                 // operators.
                 Object obj = getTable().getValueAt(getCurRow(), 2);
                 String typeName = String.valueOf(obj);
                 int type = EditType.getEditType(typeName);
                 if (EditType.isDateType(type)) {
                     operations.setModel(new ComboxDateOperationModel());
                 } else if (EditType.isNumericType(type)) {
                     operations.setModel(new ComBoxNumbericOperationModel());
                 } else if(EditType.isLookUp(type)){
                     operations.setModel(new ComBoxLookupOperationModel());
                 } else {
                     operations.setModel(new ComboxStringOperationModel());
                 }
         }
     });
     comboxFormat.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(java.awt.event.FocusEvent e) {
                 // Uses the same type column, read from the model at selectRow: date or TIME types
                 // get date patterns, numeric types number patterns, all others an empty list.
                 Object obj = getModel().getValueAt(selectRow, 2);
                 String typeName = String.valueOf(obj);
                 int type = EditType.getEditType(typeName);
                 if (EditType.isDateType(type) || EditType.TIME == type) {
                     comboxFormat.setModel(new FormatPatternModel());
                 } else if (EditType.isNumericType(type)) {
                     comboxFormat.setModel(new NumberPatternModel());
                 } else
                     comboxFormat.setModel(new DefaultComboBoxModel());
         }
     });

    setColumnType(2, TableEdit.COMPONENT_COLUMN,comEditType);
    // Columns 4 and 6 share one left-bracket editor instance.
    setColumnType(4, TableEdit.COMPONENT_COLUMN, leftCom);
    setColumnType(5, TableEdit.COMPONENT_COLUMN, relaCom);
    setColumnType(6, TableEdit.COMPONENT_COLUMN, leftCom);
    setColumnType(7, TableEdit.COMPONENT_COLUMN, fieldAll);
    setColumnType(8, TableEdit.COMPONENT_COLUMN, operations);
    setColumnType(10, TableEdit.COMPONENT_COLUMN, rightCom);
    //设置查询结果设置
    ComBoxAlignModel model = new ComBoxAlignModel();
	ComBoxCompareModel model1 = new ComBoxCompareModel();
    // Columns 11 to 13 hold result settings: alignment, format and the compare choice.
    setColumnType(11, TableEdit.COMPONENT_COLUMN, model);
    setColumnType(12, TableEdit.COMPONENT_COLUMN, comboxFormat);
    setColumnType(13, TableEdit.COMPONENT_COLUMN, model1);
    setColumnType(16, TableEdit.COMPONENT_COLUMN, comboxRefType);
    GuiUtil.initTable2(getTable(), m_findModel);
  }

  /**
   * Releases the model and the drop-down editors before the base finalizer runs.
   */
  protected void finalize() throws Throwable {
    m_findModel = null;
    operations = null;
    fieldAll = null;
    comboxFormat = null;
    comboxRefType = null;
    super.finalize();
  }


  private void initFieldSelect() {

    Vector allField = m_findModel.getAllFindField(); //all field for select
    int size = allField.size();
    // A null first item gives a blank choice, so a condition can be left without a field.
    fieldAll.addItem(null);
    for (int i = 0; i < size; i++) {
      fieldAll.addItem(allField.get(i)); //加入所有字段至comboBox
    }
    String[] reftype = ModelConstant.getRefType();
    size = reftype.length;
    // Only the first four reference types are offered, so the constant list needs at least four
    // entries.
    for (int i = 0; i < 4; i++)
      comboxRefType.addItem(reftype[i]); //加入参考类型
    allField = null;
    reftype = null;
  }

  public void setFindDesignState() {

    // Design view widths in pixels; columns not named here are left unchanged. The table needs at
    // least 29 columns, or getColumn throws.
    TableColumnModel colModel = getTable().getColumnModel();
    colModel.getColumn(4).setPreferredWidth(61);
    colModel.getColumn(5).setPreferredWidth(45);
    colModel.getColumn(6).setPreferredWidth(57);
    colModel.getColumn(8).setPreferredWidth(60);
    colModel.getColumn(10).setPreferredWidth(46);
	colModel.getColumn(13).setPreferredWidth(63);
	colModel.getColumn(14).setPreferredWidth(64);
	colModel.getColumn(15).setPreferredWidth(62);
	colModel.getColumn(16).setPreferredWidth(60);

	colModel.getColumn(17).setPreferredWidth(100);
	colModel.getColumn(18).setPreferredWidth(160);
	colModel.getColumn(19).setPreferredWidth(60);
	colModel.getColumn(20).setPreferredWidth(60);
	colModel.getColumn(21).setPreferredWidth(80);
	colModel.getColumn(22).setPreferredWidth(140);
	colModel.getColumn(23).setPreferredWidth(140);
	colModel.getColumn(24).setPreferredWidth(60);
	colModel.getColumn(25).setPreferredWidth(60);
	colModel.getColumn(26).setPreferredWidth(60);

	colModel.getColumn(27).setPreferredWidth(50);
	colModel.getColumn(28).setPreferredWidth(50);
    // Re-lays out the table so the widths take effect.
    updateUI();
  }

  public void setIWindow(IWindow window){
      super.setIWindow(window);
      // Advanced mode skips this, leaving the field and reference-type editors empty.
      if (!m_isAdv)initFieldSelect();
      InitFieldTable(m_isAdv);
  }
}
