/*
 * Table display whose column 0 holds a Boolean check per field of an AhTable, keeping the design
 * data source's select list in step with those checks. A left press in column 0 toggles that row's
 * field, and a click in the header of column 0 toggles every row. initTable must be called first
 * to supply the table model and the data source.
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.dataModel.AhColumnSelect;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.iDataSource.IDesignDataSource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DsTableElement extends TableDisplayElement {
  private IDesignDataSource reportModel;
  private AhTable tableModel;
  
  public DsTableElement() {

    getTable().addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent evt){
          if(evt.getButton() == MouseEvent.BUTTON1){
            tableMouseClick(evt);
          }

        }
      });
  }

  public void initTable(AhTable model, IDesignDataSource cModel) {
    tableModel = model;
    reportModel = cModel;
  }

  private void operationField(int index) {
    if (null == tableModel) {
      return;
    }

    // Checking adds the field to the select list with the table alias attached. Unchecking removes
    // it by the key "alias.field", for example "tbl1.NAME".
    boolean isChecked = ((Boolean) tableModel.getValueAt(index, 0)).booleanValue();
    if (!isChecked)
    {
      tableModel.setValueAt(new Boolean(!isChecked), index, 0);
      AhColumnSelect columnSelect = tableModel.getAllField(index);
      columnSelect.setTableAlias(tableModel.getAials());
      reportModel.addSelectColumn(columnSelect);
    }
    else
    {
      tableModel.setValueAt(new Boolean(!isChecked), index, 0);
      AhColumnSelect columnSelect = tableModel.getAllField(index);
      String fieldName = tableModel.getAials() + "." + columnSelect.getField();
      reportModel.moveSelectColumn(fieldName,tableModel.getAials());
    }

  }
  protected void tableHeaderMouseClick(MouseEvent evt) {
    // Only a click that resolves to column 0, the check column, goes on.
    int column = getTable().indexAt(evt.getX(), -1, 3);
    if( column != 0 )
      return;
    // The state of row 0 decides the direction for all rows. If it is unchecked, every row is
    // checked and added, whatever its earlier state. Otherwise every row is unchecked and all of
    // the alias's select columns are removed in one call.
    boolean isChecked = ((Boolean) tableModel.getValueAt(0, 0)).booleanValue();
    int l = tableModel.getRowCount();
    if (!isChecked)
    {
      for(int i = 0;i<l;i++)
      {
        tableModel.setValueAt(new Boolean(!isChecked), i, 0);
        AhColumnSelect columnSelect = tableModel.getAllField(i);
        columnSelect.setTableAlias(tableModel.getAials());
        reportModel.addSelectColumn(columnSelect);
      }
    }
    else
    {
      for(int i = 0;i<l;i++)
        tableModel.setValueAt(new Boolean(!isChecked), i, 0);
      reportModel.moveSelectTableColumn(tableModel.getAials());
    }

  }
  protected void tableMouseClick(MouseEvent evt) {
		// The row comes from dividing y by a uniform row height. For example, y=45 with height 20
		// gives row 2.
		int row = evt.getY() / (getTable().getRowHeight());
	   int column = getTable().indexAt(evt.getX(), -1, 3);
	   if( column != 0 )
		  return;
		  
     operationField( row);
  }
  
}
