/*
 * Modal dialog that edits the key returned by the table's getTableFK. The constructor reads that
 * key and builds a centre panel of fields plus a button row. vetoableChange writes each field edit
 * straight into the key as it happens, so Exit closes without undoing edits already made. OK saves
 * with state 1 and moves the canFK flag from the old source column to the new one. Delete saves
 * with state 2, frees the column and removes the line. Both then refresh the ref model's pane and
 * close, or show an error and stay open if anything throws.
 */
package com.braleria.design.database.ref;

import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.ATableFk;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.dataModel.AhColumnSelect;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * FK添加或修改
 */
public class FkEditDialog extends ArchesDialog implements VetoableChangeListener {
   /**
    * The dialog's content pane; removed and dropped by disposePanel.
    */
   private JPanel curPanel = null;

   private JPanel centerPanel = null;

   private ATableFk m_fkItem = null;

   private ATableItem m_fromTable = null;

   /**
    * Columns offered in the source-column combo, in combo order after its leading null entry.
    */
   private java.util.Vector fkColumns = null;

   /**
    * Gives access to the drawn lines and the pane that must be refreshed after a save.
    */
   private FkRefModel m_refModel = null;

   public FkEditDialog(ArchesDialog parent, ATableItem table, FkRefModel value) {
      super(parent, true);
      m_refModel = value;
      this.setTitle(BundleData.getString("外键属性"));
      m_fromTable = table;
      // The key is read once here; all edits and saves act on this same object.
      m_fkItem = table.getTableFK();
      initPanel();
   }

   /**
    * Empties the content pane and drops both panel references.
    */
   public void disposePanel() {
      if (null != curPanel) {
         curPanel.removeAll();
      }
      curPanel = null;
      if (null != centerPanel) {
         centerPanel = null;
      }
   }

   private JPanel initButtonPanel() {
      JPanel panel = new FPanel();
      panel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 10, 0));

      // Buttons come after the field tab indexes 1 to 3: Delete and OK take 4, Exit takes 5.
      int maxTabIndex = 3;
      // 退出按钮
      com.braleria.gui.element.editElement.CommButton jButtonCancel = null;
      // Delete and OK share tab index 4, Exit uses 5; all three buttons sit right-aligned with 10
      // pixels between them.
      com.braleria.gui.element.editElement.CommButton jButtonDel = GuiTools.getButton(
            BundleData.getString("删除"), BundleData.getString("删除"), "Del",
            1);
      jButtonDel.setMnemonic('D');
      jButtonDel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            deleteFk();
         }
      });
      jButtonDel.setIWindow(this);
      jButtonDel.setTabIndex(maxTabIndex + 1);
      panel.add(jButtonDel);
      // 确定按钮
      com.braleria.gui.element.editElement.CommButton jButtonOK = GuiTools
            .getButton(BundleData.getString("确定"), BundleData.getString("确定"), "Ok",
                  1);
      jButtonOK.setMnemonic('K');
      jButtonOK.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            updateFk();
         }
      });
      jButtonOK.setIWindow(this);
      jButtonOK.setTabIndex(maxTabIndex + 1);
      panel.add(jButtonOK);
      jButtonCancel = GuiTools.getButton(BundleData.getString("退出"), BundleData
            .getString("退出"), "Exit", 0);
      jButtonCancel.setMnemonic('X');
      jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Closes without saving, though field edits have already been applied to the key.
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
    * Absolute layout with rows at y 10, 50, 90 and 130. Only the key name, source column and
    * cascade box get tab indexes, 1 to 3; the target table, target column and source table are
    * read-only.
    */
   private void initCenter() {
      centerPanel = new FPanel();
      centerPanel.setLayout(null);
      int count = 1;
      // FK name
      {
         JLabel fkLabel = new JLabel(BundleData.getString("外键名称") + ":");
         EditElement fkNameMemo = new EditElement("FkName", false, false, 30);
         fkNameMemo.addVetoableChangeListener(this);
         fkNameMemo.setTabIndex(count);
         fkNameMemo.setValue(m_fkItem.getFKName());
         fkNameMemo.setIWindow(this);
         fkLabel.setBounds(20, 10, 60, 25);
         fkNameMemo.setBounds(80, 10, 300, 25);
         fkLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         centerPanel.add(fkLabel);
         centerPanel.add(fkNameMemo);
      }
      // pk
      {
         JLabel pkLabel = new JLabel(BundleData.getString("主键表") + ":");
         EditElement pkTableMemo = new EditElement("pkTable", false, false, 30);
         pkTableMemo.addVetoableChangeListener(this);
         pkTableMemo.setValue(m_fkItem.getToTableName());
         pkTableMemo.setIWindow(this);
         pkTableMemo.setEditable(false);
         pkLabel.setBounds(20, 50, 60, 25);
         pkTableMemo.setBounds(80, 50, 100, 25);
         pkLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         centerPanel.add(pkLabel);
         centerPanel.add(pkTableMemo);

         JLabel pkColLabel = new JLabel(BundleData.getString("主键列") + ":");
         EditElement pkColMemo = new EditElement("pkCol", false, false, 30);
         pkColMemo.setEditable(false);
         pkColMemo.addVetoableChangeListener(this);
         pkColMemo.setValue(m_fkItem.getToColumnName());
         pkColMemo.setIWindow(this);
         pkColLabel.setBounds(220, 50, 60, 25);
         pkColMemo.setBounds(280, 50, 100, 25);
         pkColLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         centerPanel.add(pkColLabel);
         centerPanel.add(pkColMemo);
      }
      // fk
      {
         JLabel fktableLabel = new JLabel(BundleData.getString("外键表") + ":");
         EditElement fkTableMemo = new EditElement("fkTable", false, false, 30);
         fkTableMemo.addVetoableChangeListener(this);
         fkTableMemo.setValue(m_fkItem.getTableName());
         fkTableMemo.setIWindow(this);
         fkTableMemo.setEditable(false);
         fktableLabel.setBounds(20, 90, 60, 25);
         fkTableMemo.setBounds(80, 90, 100, 25);
         fktableLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         centerPanel.add(fktableLabel);
         centerPanel.add(fkTableMemo);

         JLabel fkColLabel = new JLabel(BundleData.getString("外键列") + ":");
         ComBoxList fkColMemo = new ComBoxList("fkCol", false, false);
         fkColMemo.addVetoableChangeListener(this);
         fkColMemo.setValue(m_fkItem.getFromColumnName());
         // 可成为FK的列
         fkColumns = m_fromTable.getMyTable().getCanFK(m_fkItem.getFromColumnName());
         // The leading null entry shifts combo indexes by one. vetoableChange subtracts 1, so
         // combo index 3 maps to fkColumns.get(2).
         fkColMemo.addItem(null);
         // The combo's items are the leading null followed by fkColumns in order.
         int size = fkColumns.size();
         for (int i = 0; i < size; i++) {
            fkColMemo.addItem(fkColumns.get(i));
         }
         count++;
         fkColMemo.setTabIndex(count);
         fkColMemo.setIWindow(this);
         fkColLabel.setBounds(220, 90, 60, 25);
         fkColMemo.setBounds(280, 90, 100, 25);
         fkColLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         centerPanel.add(fkColMemo);
         centerPanel.add(fkColLabel);
      }
      {
         CheckEdit checkDelCascade = new CheckEdit("DelCascade", false, false);
         checkDelCascade.setText(BundleData.getSetString("级联删除相关的记录"));
         checkDelCascade.addVetoableChangeListener(this);
         // The check box starts from the key's current cascade setting.
         checkDelCascade.setValue(new Boolean(m_fkItem.isDelCascade()));
         count++;
         checkDelCascade.setTabIndex(count);
         checkDelCascade.setEditable(true);
         checkDelCascade.setBounds(100, 130, 160, 25);
         centerPanel.add(checkDelCascade);
      }
   }

   /**
    * Builds the centre panel first because it is added after the button row, which goes south.
    */
   private void initPanel() {
      curPanel = (JPanel) this.getContentPane();
      curPanel.setPreferredSize(new Dimension(450, 200));
      curPanel.setLayout(new java.awt.BorderLayout());
      initCenter();
      curPanel.add(initButtonPanel(), java.awt.BorderLayout.SOUTH);
      curPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
      setOpenState();
   }

   /**
    * State 2 is saved first, so if the save throws, the column flag, table model and line are left
    * untouched and the dialog stays open.
    */
   private void deleteFk() {
      try {
         m_fkItem.setState(2);
         m_fkItem.save();
         // The freed source column may be chosen for a key again.
         m_fromTable.getMyTable().getAllField(m_fkItem.getFromColumnName()).setCanFK(
               true);
         m_fromTable.moveOut(m_fkItem);
         m_refModel.delLine(m_fkItem);
         m_refModel.getPane().updateUI();
         this.dispose();
      } catch (Exception ex) {
         JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("错误"),
               javax.swing.JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * The save runs before any flag changes, so a failing save leaves the column flags as they
    * were.
    */
   private void updateFk() {
      try {
         m_fkItem.setState(1);
         m_fkItem.save();
         // 删除原来的外键关系
         m_fkItem.setFromColumnName(m_fkItem.getFromColumnName());
         // Recomputes the source column index from the name that vetoableChange may have changed.
         int col = m_fromTable.getMyTable().getFieldColumn(m_fkItem.getFromColumnName());
         m_fkItem.setFromCol(col);
         // The old column is freed before the new one is blocked. If the column did not change, it
         // ends up blocked.
         m_fromTable.getMyTable().getAllField(m_fkItem.getOldFromColumn()).setCanFK(
               true);
         m_fromTable.getMyTable().getAllField(m_fkItem.getFromColumnName()).setCanFK(
               false);
         // Redraws this key's line from its updated columns.
         m_refModel.setLine(m_fkItem);
         m_refModel.getPane().updateUI();
         this.dispose();
      } catch (Exception ex) {
         JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("错误"),
               javax.swing.JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Called for each field edit and writes the value straight into the key. Property names are
    * matched case-insensitively. Unknown names are ignored.
    */
   public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
      String name = e.getPropertyName();
      Object value = e.getNewValue();
      // String.valueOf turns a null value into the text "null".
      if (name.equalsIgnoreCase("FkName")) {
         m_fkItem.setFKName(String.valueOf(value));
      } else if (name.equalsIgnoreCase("fkCol")) {
         // The new value arrives as the combo's selected index, parsed from its text form.
         int selectIndex = Integer.parseInt(String.valueOf(value));
         if (null == fkColumns) {
            return;
         }
         // A negative index means nothing is selected, so the source column name is cleared.
         if (selectIndex < 0) {
            m_fkItem.setFromColumnName("");
            return;
         }
         selectIndex--;
         Object selected = fkColumns.get(selectIndex);
         if (null != selected) {
            AhColumnSelect column = (AhColumnSelect) selected;
            m_fkItem.setFromColumnName(column.getName());
         } else {
            m_fkItem.setFromColumnName("");
         }
      } else if (name.equalsIgnoreCase("DelCascade")) {
         // The check box reports a Boolean; a null would fail on unboxing.
         Boolean v = (Boolean) value;
         m_fkItem.setDelCascade(v.booleanValue());
      }
   }
}
