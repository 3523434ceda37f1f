/*
 * Edits the menu diagram of one node in a tree of MainListItem nodes: it loads or creates that
 * node's form XML, fills a name-to-component registry and an EditPanel from it, adds image and
 * line elements on request, and writes everything back on save. setTypeItem is the entry point
 * that resets state and loads the file through setFormXmlData, which ends in Refurbish. Because
 * Refurbish uses m_editPanel, setEditPanel must be called before setTypeItem is given a non-null
 * data vector. guiObjectMap and guiobjectNameVector are kept in step by insertGuiObject,
 * delGuiObject and clearAllGuiObject. m_delItems builds up through setDelItems and is emptied on
 * save or when another node is loaded.
 */
package com.braleria.design.mainEdit;

import com.braleria.DB.utilDB.FileDataUtil;
import com.braleria.design.other.DesignDataUtil;
import com.braleria.gui.mainEdit.EditPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.LineItem;
import com.braleria.model.formItems.MenuImageItem;
import com.braleria.model.formItems.PanelItem;
import com.braleria.model.formItems.TrunLineItem;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.IEditElement;
import com.braleria.model.panel.IFrame;
import com.braleria.model.panel.MenuData;
import com.braleria.model.panel.MenuGuiElement;

import java.awt.Point;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * <p>Title: 界面中使用的界面数据</p>
 */
public class DMenuData
    extends MenuData {
   protected int bottomMargin = 0;
   protected int leftMargin = 0;
   protected int rightMargin = 0;
   protected int topMargin = 0;

   /**
    * 构造方法
    * @param frame IFrame
    */
   public DMenuData(IFrame frame) {
      // The constructor's call to setFormXmlData(null) returns at once, so nothing is loaded until
      // setTypeItem supplies data.
      super(frame);
      guiObjectMap = new HashMap(50);
      guiobjectNameVector = new Vector(50);
      m_frame = frame;
      setFormXmlData(null);
   }

   /**
    * 更新界面
    */
   public void Refurbish() {
      // Clears the panel and rebuilds it from this object, then marks the document dirty so the
      // change counts as unsaved.
      m_editPanel.deletePanelData();
      m_editPanel.setPanelData(this);
      m_editPanel.setIsDocDirty(true);
      m_editPanel.repaint();
   }

   /**
    * 增加图象元素
    */
   public void addImageInPanel() {
      MenuImageItem imageEdit = new MenuImageItem();
      // The image kind follows the current node: a node with system ID 0 gets a subsystem image
      // (kind 0), a system node gets a module image (kind 1), and a type node gets a base-function
      // image (kind 3). If none of these holds, neither kind, name nor image file is set.
      if (m_item.getSystemID() == 0) {
         imageEdit.setNewItem(0);
         imageEdit.setName("系统" + imageEdit.hashCode());
         imageEdit.setImageFile(DesignDataUtil.getMenuImagePath() + "System.png");
      }
      else if (m_item.isSystem()) {
         imageEdit.setNewItem(1);
         imageEdit.setName("模块" + imageEdit.hashCode());
         imageEdit.setImageFile(DesignDataUtil.getMenuImagePath() + "Module.png");
      }
      else if (m_item.isType()) {
         imageEdit.setNewItem(3);
         imageEdit.setName("功能" + imageEdit.hashCode());
         imageEdit.setImageFile(DesignDataUtil.getMenuImagePath() + "Base.png");
      }
      // Each new image starts at a fixed 120x50 size at (10,10), so the user has to move it from
      // the top-left corner.
      imageEdit.setFieldGroup(0);
      imageEdit.setHeight(50);
      imageEdit.setWidth(120);
      imageEdit.setX(10);
      imageEdit.setY(10);

      // The element goes into the form model, into the registry under its component name, and then
      // into the edit panel. All four steps are needed for it to be both saved and editable.
      panelItem.addObject(imageEdit);
      JComponent comp = DesignDataUtil.addMenuInPanel(imageEdit, null, false);
      insertGuiObject(comp.getName(), comp);
      m_editPanel.loadGuiObject((IEditElement) comp);
      m_editPanel.loadElement((IEditElement) comp);
      m_editPanel.setPanelLister(comp);
      m_editPanel.repaint();

   }

   /**
    * 增加折线元素
    * @param start Point
    * @param end Point
    * @param dir int
    * @param end_dir int
    */
   public void addLine2InPanel(Point start, Point end, int dir, int end_dir) {
      // A point at exactly (0,0) counts as not set, so a line with such an endpoint is dropped
      // without notice.
      if ( (start.x == 0 && start.y == 0) || (end.x == 0 && end.y == 0)) {
         return;
      }
      // Polyline segments have no minimum length, unlike addLineInPanel. dir and end_dir are
      // passed to TrunLineItem unchanged.
      TrunLineItem imageEdit = new TrunLineItem(start.x,start.y,end.x,end.y,dir,end_dir);
      // The name is built from the coordinates, so two lines with the same endpoints get the same
      // name.
      imageEdit.setName("线条" + start.x + "_" + start.y + "_" + end.x + "_" +end.y);
      panelItem.addObject(imageEdit);
      this.getLines().add(imageEdit);
      m_editPanel.repaint();
   }

   /**
    * 增加线条元素，长度不足40时不增加
    * @param start Point
    * @param end Point
    */
   public void addLineInPanel(Point start, Point end) {
      if ( (start.x == 0 && start.y == 0) || (end.x == 0 && end.y == 0)) {
         return;
      }
      // The distance uses integer squares before the square root. For example, (10,10) to (40,30)
      // gives sqrt(900+400) ≈ 36.06, which is under 40, so no line is added.
      double d = Math.sqrt( (start.x - end.x) * (start.x - end.x) +
                           (start.y - end.y) * (start.y - end.y));
      if (d < 40) {
         return;
      }
      LineItem imageEdit = new LineItem();
      imageEdit.setName("线条" + start.x + "_" + start.y + "_" + end.x + "_" +end.y);
      imageEdit.setX(start.x);
      imageEdit.setY(start.y);
      imageEdit.setX2(end.x);
      imageEdit.setY2(end.y);
      panelItem.addObject(imageEdit);
      this.getLines().add(imageEdit);
      m_editPanel.repaint();
   }

   /**
    * 清除所有组件
    */
   public void clearAllGuiObject() {
      // Only the registry is cleared; the form model in panelItem and the lines list are left as
      // they are.
      guiObjectMap.clear();
      guiobjectNameVector.removeAllElements();
   }

   /**
    * 删除组件
    * @param name String
    */
   public void delGuiObject(String name) {
      // Removes the name from both the map and the vector so the two stay consistent.
      guiObjectMap.remove(name);
      guiobjectNameVector.remove(name);
   }

   /*
    * 释放资源
    */
   protected void finalize() throws Throwable {
      // Drops references to the registry, form model, file and panel when the object is collected.
      guiObjectMap = null;
      guiobjectNameVector = null;
      panelItem = null;
      formFile = null;
      m_editPanel = null;
      super.finalize();
   }

   /**
    * 获得当前更新数据的界面底边界
    * @return int
    */
   public int getBottomMargin() {
      return bottomMargin;
   }

   /**
    * 获得更新数据的界面
    * @return FormFile
    */
   public FormFile getFormFile() {
      return formFile;
   }

   /**
    * 获得当前更新数据的界面属性对象列表
    * @return Map
    */
   public Map getGuiObjectMap() {
      return guiObjectMap;
   }

   /**
    * 获得当前更新数据的界面属性列表
    * @return Vector
    */
   public Vector getGuiObjectNameVector() {
      return guiobjectNameVector;
   }

   /**
    * 获得更新数据的界面高度
    * @return int
    */
   public int getHeight() {
      return m_height;
   }

   /**
    * 获得更新数据的界面左边界
    * @return int
    */
   public int getLeftMargin() {
      return leftMargin;
   }

   /**
    * 获得数据列表
    * @return PanelItem
    */
   public PanelItem getPanelItem() {
      return panelItem;
   }

   /**
    * 获得更新数据的界面右边界
    * @return int
    */
   public int getRightMargin() {
      return rightMargin;
   }

   /**
    * 获得更新数据的界面顶边界
    * @return int
    */
   public int getTopMargin() {
      return topMargin;
   }

   /**
    * 获得更新数据的界面宽度。
    * @return int
    */
   public int getWidth() {
      return m_width;
   }

   /**
    * 进入当前类型的的子类型
    * @param value MainListItem
    */
   public void inNextLayer(MainListItem value) {
      // The comparison is by reference, so selecting the node already being edited does nothing.
      if (value != m_item) {
         m_frame.setSelectItem(value);
      }
   }

   /**
    * Registers a component under its name only once. If the name already exists, the first object
    * stays in the map and the vector gets no duplicate.
    */
   public void insertGuiObject(String name, Object guiObject) {
      if (!guiObjectMap.containsKey(name)) {
         guiObjectMap.put(name, guiObject);
      }
      if (!guiobjectNameVector.contains(name)) {
         guiobjectNameVector.add(name);
      }

   }

   /**
    * 判断当前节点下能否增加指定类型的元素
    * @param value int
    * @return String 不能增加时的提示信息，可以增加时为空串
    */
   public String isCanAdd(int value) {
      // An empty string means the element is allowed. At the root (no node, or system ID 0) only
      // kind 0 may be added; elsewhere kind 0 is refused; under a system node only kind 1 is
      // accepted; under any other node every kind except 0 passes.
      String message = "";
      if (null == m_item || m_item.getSystemID() == 0) {
         if (value != 0) {
            message = "只能增加子系统!";
         }
      }
      else {
         if (value == 0) {
            message = "不能增加子系统!";
         }
         else if (m_item.isSystem()) {
            if (value != 1) {
               message = "只能增加模块!";
            }
         }
      }
      return message;
   }

   /**
    * 保存数据
    */
   public void saveFormData() {
      try {
         // Serializes the panel into formFile and returns the MenuImageItem elements it holds.
         Vector items = DesignDataUtil.saveObjectToXml(this, formFile);
         int size = items.size();
         Vector itemModels = new Vector(size);
         for (int i = 0; i < size; i++) {
            MenuImageItem item = (MenuImageItem) items.get(i);
            // Images that have no bound node, or that are bound to the node being edited, are not
            // saved as children; every other bound node is collected.
            if (null == item || null == item.getItem() ||
                null == m_item ||
                item.getItem().equals(m_item)) {
               System.out.println("Item_text=" + item.getText());
            }
            else {
               itemModels.add(item.getItem());
            }
         }
         // Saves the collected child nodes together with the pending deletions before the names
         // are refreshed and the XML file is written.
         m_item.saveItems(itemModels, m_item, m_delItems);
         for (int i = 0; i < size; i++) {
            MenuImageItem item = (MenuImageItem) items.get(i);
            item.setName();
         }
         formFile.saveXMLFile();
         // Stores the XML file's absolute path on the node so the next load of this node finds the
         // same file.
         m_item.setFileData2(formFile.getFile().getAbsolutePath());
         m_item.saveValue();

         // Pending deletions are cleared only after a successful save. The cast to MenuEditFrame
         // assumes the owning frame is that type.
         m_delItems.removeAllElements();
         m_editPanel.clearSelectedElements();
         ( (MenuEditFrame) m_frame).refLoad(m_item);

         JOptionPane.showMessageDialog(m_editPanel, "数据已保存",
                                           BundleData.getString("提示信息"),
                                           JOptionPane.INFORMATION_MESSAGE);
      }
      catch (Exception ex) {
         // Any failure during the save shows the exception message in an error dialog and logs it.
         // Steps already done are not undone, and deletions stay pending.
         JOptionPane.showMessageDialog(m_editPanel, Misc.message(ex),
                                       BundleData.getString("提示信息"),
                                       JOptionPane.ERROR_MESSAGE);
         Log.error("saveFormData", ex);
      }
   }

   /**
    * 设置当前更新界面数据的底边界
    * @param int value
    */
   public void setBottomMargin(int value) {
      bottomMargin = value;
   }

   /**
    * 设置当前更新界面数据时要删除节点数据列表
    * @param value Vector
    */
   public void setDelItems(Vector value) {
      // Merges the given nodes into the pending deletions, skipping any already listed, so calling
      // it again with the same nodes adds nothing.
      int size = value.size();
      for (int i = 0; i < size; i++) {
         if (!m_delItems.contains(value.get(i))) {
            m_delItems.add(value.get(i));
         }
      }
   }

   /**
    * 设置更新界面数据的界面
    * @param editPanel EditPanel
    */
   public void setEditPanel(EditPanel editPanel) {
      m_editPanel = editPanel;
   }

   /**
    * 设置当前选中控件（只针对菜单内的控件）
    * @param values Vector
    */
   public void setElements(Vector values) {
      if (m_frame instanceof MenuEditFrame) {
         MenuEditFrame frame = (MenuEditFrame) m_frame;
         // A single selected MenuGuiElement is sent to the frame's file editor. A single element
         // of another kind leaves the editor as it was, and an empty or multiple selection clears
         // it.
         if (values.size() == 1) {
            Object obj = values.get(0);
            if (obj instanceof MenuGuiElement) {
               MenuGuiElement ele = (MenuGuiElement) obj;
               frame.setFileEdit(ele);
            }
         }
         else {
            frame.setFileEdit(null);
         }
      }
   }

   /**
    * 设置内部GUI数据
    * @param extraDatas Vector - 附加到当前节点之后的数据
    */
   private void setFormXmlData(Vector extraDatas) {
      // A null vector means there is nothing to load. Otherwise the data list is the current node
      // followed by the extra entries.
      if (null == extraDatas) {
         return;
      }
      Vector datas = new Vector(2);
      int size = extraDatas.size();
      datas.add(m_item);
      for (int i = 0; i < size; i++) {
         datas.add(extraDatas.get(i));
      }
      clearAllGuiObject();
      // The file title is "root" for the top system and the node title otherwise. The derived name
      // joins title, system ID and either 0 or, for type nodes, the key ID, e.g. a type node "A"
      // with system 2 and key 7 gives A_2_7.
      String title = "root";
      formFile = new FormFile();
      String fileName = m_item.getFileData2();
      if (null != m_item && null != fileName) {
         if (m_item.getSystemID() != 0) {
            title = m_item.getTitle();
         }
         file = new File(fileName);
      }
      if (m_item.getSystemID() > 0) {
         title = m_item.getTitle();
      }
      String title2 = title + "_" + m_item.getSystemID() + "_0";
      if (m_item.isType()) {
         title2 = title + "_" + m_item.getSystemID() + "_" + m_item.getKeyID();
      }
      // When the stored file is missing, or reading it throws, a new file is named from the
      // derived title and filled with initial XML built from the data list.
      if (file == null || !file.exists()) {
         if (file != null) {
            System.out.println("loadTreeFile====" + file.getAbsolutePath());
         }
         file = new File(FileDataUtil.getNewMenuFileName(title2));
         formFile.setFile(file);
         DesignDataUtil.initFormXml(datas, formFile, this);
      }
      else {
         try {
            formFile.setFile(file);
            formFile.readXmlFile();
         }
         catch (Exception ex) {
            file = new File(FileDataUtil.getNewMenuFileName(title2));
            formFile.setFile(file);
            DesignDataUtil.initFormXml(datas, formFile, this);
         }
      }
      // Only the first tab is used as the panel. Its size sets the design area, and its objects
      // are read into the registry and panel.
      panelItem = formFile.getTab(0);
      if (null != panelItem) {
         setWidth(panelItem.getWidth());
         setHeight(panelItem.getHeight());
         DesignDataUtil.readObjectToPanel(this, panelItem, datas, false);
      }
      Refurbish();
   }

   /**
    * 设置更新数据的界面高度。
    * @param height int
    */
   public void setHeight(int height) {
      // Values of zero or less are ignored, so the previous height stays.
      if (height > 0) {
         m_height = height;
      }
   }

   /*
    * 设置界面左边界
    */
   public void setLeftMargin(int value) {
      leftMargin = value;
   }

   /**
    * 设置界面右边界
    * @param int value
    */
   public void setRightMargin(int value) {
      rightMargin = value;
   }

   /*
    * 设置界面顶部边界
    */
   public void setTopMargin(int value) {
      topMargin = value;
   }

   /**
    * 设置当前编辑的节点并重新载入界面数据，节点为空时使用总系统
    * @param value MainListItem
    * @param datas Vector
    */
   public void setTypeItem(MainListItem value, Vector datas) {
      // Pending deletions belong to the previous node and are dropped. A null node is replaced by
      // a new system node titled "总系统" that stands for the top level.
      m_delItems.removeAllElements();
      if (value == null) {
         value = new MainListItem();
         value.setTitle("总系统");
         value.setSystem(true);
      }
      // Clearing file makes setFormXmlData find the file again from the new node instead of
      // reusing the previous one.
      file = null;
      m_item = value;
      setFormXmlData(datas);
   }

   /**
    * 设置更新数据的界面宽度。
    * @param width int
    */
   public void setWidth(int width) {
      // Values of zero or less are ignored, so the previous width stays.
      if (width > 0) {
         m_width = width;
      }
   }
}
