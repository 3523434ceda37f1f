/*
 * Builds and maintains the editing toolbar and the matching right-click popup for a menu editor
 * frame. Controls are created only when setEdit(true) calls initToolbar, which adds the edit
 * buttons (and, through addEditPop, their popup twins), then the alignment buttons (and
 * addAilgnPop), then the straight-line and polyline tools; setEdit(false) removes them all again.
 * Every toolbar button and popup item is also stored in m_editButs or m_formatButs, so one loop
 * can enable or disable the toolbar and popup copies together. setCanEdit is the central state
 * update: it reads the selection count through FormatMenu and takes the current element, then
 * decides which groups are usable. Actions go to the frame's menu function object, to FormatMenu
 * alignment operations, or to dialogs opened for the current element's item.
 */
package com.braleria.design.mainEdit;

import com.braleria.design.designGui.menu.FormatMenu;
import com.braleria.design.tools.BillDailog;
import com.braleria.design.tools.EditDailog;
import com.braleria.design.tools.ProcessDailog;
import com.braleria.design.tools.ReportDailog;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ToolBarPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.MenuGuiElement;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * The constructor creates no controls, so every button and menu item field stays null until
 * setEdit(true) runs; setCanEdit and setFormatButInit check some of these fields for null for that
 * reason.
 */
public class MenuToolbar extends ToolBarPanel{
  private JButton jButtonLine = null;
  private JButton jButtonLine2 = null;
  private  JButton jButtonFile = null;
  private  JMenuItem jmenuFile = null;

  private    JMenuItem jMenuDel = null;

  private  JButton jButtonDel = null;

  private  JButton        jButtonFunction = null;
  private JMenuItem       jmenuFunction = null;

  private  JButton        jButtonSetFunction = null;
  private  JMenuItem       jmenuSetFunction = null;
  /**
   * Single popup shared by both groups. Edit items are added first and alignment items after them,
   * because initToolbar runs addEditToolBar before addAilgnToolBar. setEdit(false) empties it.
   */
  private   JPopupMenu m_popup = new JPopupMenu();
  private MenuEditFrame m_frame = null;
  /**
   * Element passed to the last setCanEdit call. addFunction, setFileEdit and setFunction
   * dereference it without a null check; they rely on their controls being enabled only when
   * setCanEdit received a non-null element.
   */
  private MenuGuiElement m_curele = null;
  private boolean    m_isLock = false;
  /**
   * Alignment controls, toolbar buttons and popup items mixed together, so setFormatButInit
   * toggles both copies of each action in one pass.
   */
  private Vector     m_formatButs = new Vector(2);
  /**
   * Edit controls, toolbar buttons and popup items mixed together, toggled as a group by
   * setEditBut.
   */
  private Vector     m_editButs = new Vector(2);

  /**
   * Only stores the frame and sets height, background and layout; the controls are added later by
   * initToolbar.
   */
  public MenuToolbar(MenuEditFrame frame) {
     super(0);
     m_frame = frame;
     HEIGHT=28;

     this.setBackground(Color.white);
     // Left-aligned flow with 2 px horizontal and 3 px vertical gaps, so controls appear left to
     // right in the order initToolbar adds them.
     this.setLayout(new FlowLayout(FlowLayout.LEFT,2,3));
  }

    // Popup entries mirroring the alignment toolbar buttons; the numbers are FormatMenu operation codes.
    private void addAilgnPop(){
    // Each popup entry passes the same FormatMenu code as the toolbar button with the same icon
    // name, so choosing either one runs the same operation.
    JMenuItem jButtonAilgnLeft = GuiTools.getMenuItem(
                                            BundleData.getUserString("左对齐"),
					                        'D',null ,
					                        "AlignLeft");
    jButtonAilgnLeft.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu
                    .makeOperation(1);

       }
    });
    m_popup.add(jButtonAilgnLeft);
    m_formatButs.add(jButtonAilgnLeft);

    JMenuItem jButtonAlignmiddle = GuiTools.getMenuItem(
                                            BundleData.getUserString("居中"),
                                            'D',null ,
                                            "alignmiddle");
    jButtonAlignmiddle.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu.makeOperation(9);
       }
    });

    m_popup.add(jButtonAlignmiddle);
    m_formatButs.add(jButtonAlignmiddle);

    JMenuItem jButtonAlignright = GuiTools.getMenuItem(
                                            BundleData.getUserString("右对齐"),
                                            'D',null ,
                                            "AlignRight");
    jButtonAlignright.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu
                    .makeOperation(2);
       }
    });
    m_popup.add(jButtonAlignright);
    m_formatButs.add(jButtonAlignright);

    JMenuItem jButtonAligntop = GuiTools.getMenuItem(
                                            BundleData.getUserString("上对齐"),
                                            'D',null ,
                                            "AlignTop");
    jButtonAligntop.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
        FormatMenu
                        .makeOperation(3);
       }
    });

    m_popup.add(jButtonAligntop);
    m_formatButs.add(jButtonAligntop);

    JMenuItem jButtonAligncenter = GuiTools.getMenuItem(
                                            BundleData.getUserString("中对齐"),
                                            'D',null ,
                                            "aligncenter");
    jButtonAligncenter.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          FormatMenu.makeOperation(8);
       }
    });
    m_popup.add(jButtonAligncenter);
    m_formatButs.add(jButtonAligncenter);

    JMenuItem jButtonAlignbottom = GuiTools.getMenuItem(
                                            BundleData.getUserString("下对齐"),
                                            'D',null ,
                                            "AlignBottom");
    jButtonAlignbottom.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu.makeOperation(4);
       }
    });

    m_popup.add(jButtonAlignbottom);
    m_formatButs.add(jButtonAlignbottom);

    JMenuItem jButtonVspace = GuiTools.getMenuItem(
                                            BundleData.getUserString("垂直间距相同"),
                                            'D',null ,
                                            "Vspace");
    jButtonVspace.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){

           FormatMenu
                        .makeOperation(32);
       }
    });

    m_popup.add(jButtonVspace);
    m_formatButs.add(jButtonVspace);

    JMenuItem jButtonHspace = GuiTools.getMenuItem(
                                            BundleData.getUserString("水平间距相同"),
                                            'D',null ,
                                            "Hspace");
    jButtonHspace.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
        FormatMenu
                        .makeOperation(28);
       }
    });

    m_popup.add(jButtonHspace);
    m_formatButs.add(jButtonHspace);

    // Every alignment control starts disabled and is enabled only when setCanEdit sees more than
    // one selected element. On the first build jButtonLine is still null here, because
    // addLineToolBar runs later, so the line-tool part of setFormatButInit is skipped.
    setFormatButInit(false);
  }
  private void addAilgnToolBar(){
    // Toolbar buttons take their text from BundleData.getString, and the second text argument is
    // the same string with a trailing space; the popup twins use getUserString instead.
    JButton jButtonAilgnLeft = GuiTools.getToolbar16Button(
                                            BundleData.getString("左对齐"),
					                        BundleData.getString("左对齐")+" ",
					                        "AlignLeft" ,0);
    jButtonAilgnLeft.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu
                    .makeOperation(1);

       }
    });
    add(jButtonAilgnLeft);
    m_formatButs.add(jButtonAilgnLeft);


    JButton jButtonAlignmiddle = GuiTools.getToolbar16Button(
                                            BundleData.getString("居中"),
                                            BundleData.getString("居中")+" ",
                                            "alignmiddle" ,0);
    jButtonAlignmiddle.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu.makeOperation(9);
       }
    });
    add(jButtonAlignmiddle);
    m_formatButs.add(jButtonAlignmiddle);


    JButton jButtonAlignright = GuiTools.getToolbar16Button(
                                            BundleData.getString("右对齐"),
                                            BundleData.getString("右对齐")+" ",
                                            "AlignRight" ,0);
    jButtonAlignright.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu
                    .makeOperation(2);
       }
    });

    add(jButtonAlignright);
    m_formatButs.add(jButtonAlignright);


    JButton jButtonAligntop = GuiTools.getToolbar16Button(
                                            BundleData.getString("上对齐"),
                                            BundleData.getString("上对齐")+" ",
                                            "AlignTop" ,0);
    jButtonAligntop.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
        FormatMenu
                        .makeOperation(3);
       }
    });
    add(jButtonAligntop);
    m_formatButs.add(jButtonAligntop);


    JButton jButtonAligncenter = GuiTools.getToolbar16Button(
                                            BundleData.getString("中对齐"),
                                            BundleData.getString("中对齐")+" ",
                                            "aligncenter" ,0);
    jButtonAligncenter.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          FormatMenu.makeOperation(8);
       }
    });
    add(jButtonAligncenter);
    m_formatButs.add(jButtonAligncenter);


    JButton jButtonAlignbottom = GuiTools.getToolbar16Button(
                                            BundleData.getString("下对齐"),
                                            BundleData.getString("下对齐")+" ",
                                            "AlignBottom" ,0);
    jButtonAlignbottom.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           FormatMenu.makeOperation(4);
       }
    });
    add(jButtonAlignbottom);
    m_formatButs.add(jButtonAlignbottom);


    JButton jButtonVspace = GuiTools.getToolbar16Button(
                                            BundleData.getString("垂直间距相同"),
                                            BundleData.getString("垂直间距相同")+" ",
                                            "Vspace" ,0);
    jButtonVspace.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){

           FormatMenu
                        .makeOperation(32);
       }
    });
    add(jButtonVspace);
    m_formatButs.add(jButtonVspace);
    jButtonVspace.setBackground(Color.WHITE);

    JButton jButtonHspace = GuiTools.getToolbar16Button(
                                            BundleData.getString("水平间距相同"),
                                            BundleData.getString("水平间距相同")+" ",
                                            "Hspace" ,0);
    jButtonHspace.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
        FormatMenu
                        .makeOperation(28);
       }
    });
    add(jButtonHspace);
    m_formatButs.add(jButtonHspace);
    jButtonHspace.setBackground(Color.WHITE);


    // Popup twins are built only after all alignment toolbar buttons have been added.
    addAilgnPop();
  }
  private void addEditPop(){
    JMenuItem jMenuNew = GuiTools.getMenuItem(
                                            BundleData.getUserString("新增"),
					                        'N',null ,
					                        "new");
    jMenuNew.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           // New, properties and delete call the frame's menu function object with no argument
           // from this toolbar; the toolbar button of the same name makes the same call.
           m_frame.getMenuFunction().addFunction();
       }
    });
    m_editButs.add(jMenuNew);
    m_popup.add(jMenuNew);
    JMenuItem jMenuUpdate = GuiTools.getMenuItem(
                                            BundleData.getUserString("属性"),
					                        'U',null ,
					                        "update");
    jMenuUpdate.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           m_frame.getMenuFunction().updateFunction();
       }
    });
    m_editButs.add(jMenuUpdate);
    m_popup.add(jMenuUpdate);
    jMenuDel = GuiTools.getMenuItem(
                                            BundleData.getUserString("删除"),
					                        'D',null ,
					                        "delete");
    jMenuDel.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           m_frame.getMenuFunction().delFunction();
       }
    });
    // Delete starts disabled; setCanEdit enables it only while an element is current.
    jMenuDel.setEnabled(false);
    m_editButs.add(jMenuDel);
    m_popup.add(jMenuDel);

    // Kept in a field, unlike new and properties, because setCanEdit toggles it on its own
    // depending on the current element.
    jmenuFile = GuiTools.getMenuItem(
                                            BundleData.getUserString("文档管理"),
					                        'E',null ,
					                        "folder");
    jmenuFile.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          setFileEdit();
       }
    });
    m_popup.add(jmenuFile);
    m_editButs.add(jmenuFile);

    jmenuSetFunction = GuiTools.getMenuItem(
        BundleData.getUserString("添加功能"),
        'E', null,
        "edit");
    jmenuSetFunction.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Popup twin of jButtonSetFunction; both reach AMenuSetDialog through addFunction.
        addFunction();
      }
    });
    m_popup.add(jmenuSetFunction);

    m_editButs.add(jmenuSetFunction);

    jmenuFunction = GuiTools.getMenuItem(
                                            BundleData.getUserString("功能设置"),
					                        'E',null ,
					                        "function");
    jmenuFunction.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          setFunction();
       }
    });
    m_popup.add(jmenuFunction);
    m_editButs.add(jmenuFunction);


  }
  private void addEditToolBar(){
    JButton jButtonNew = GuiTools.getToolbar16Button(
                                            BundleData.getString("新增"),
					                        BundleData.getString("新增")+" ",
					                        "new" ,0);
    jButtonNew.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           m_frame.getMenuFunction().addFunction();
       }
    });
    add(jButtonNew);
    m_editButs.add(jButtonNew);
    jButtonNew.setBackground(Color.WHITE);

    JButton jButtonUpdate = GuiTools.getToolbar16Button(
                                            BundleData.getString("属性"),
                                            BundleData.getString("属性")+" ",
                                            "update" ,0);
    jButtonUpdate.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          m_frame.getMenuFunction().updateFunction();
       }
    });

    add(jButtonUpdate);
    m_editButs.add(jButtonUpdate);
    jButtonUpdate.setBackground(Color.WHITE);


    jButtonDel = GuiTools.getToolbar16Button(
                                            BundleData.getString("删除"),
                                            BundleData.getString("删除")+" ",
                                            "delete" ,0);
    jButtonDel.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          m_frame.getMenuFunction().delFunction();
       }
    });
    // Starts disabled for the same reason as the popup delete item.
    jButtonDel.setEnabled(false);
    add(jButtonDel);
    m_editButs.add(jButtonDel);
    jButtonDel.setBackground(Color.WHITE);

    jButtonFile = GuiTools.getToolbar16Button(
                                            BundleData.getString("文档管理"),
                                            BundleData.getString("文档管理")+" ",
                                            "folder" ,0);
    jButtonFile.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           setFileEdit();
       }
    });
    add(jButtonFile);
    m_editButs.add(jButtonFile);

    jButtonFile.setBackground(Color.WHITE);



    jButtonSetFunction = GuiTools.getToolbar16Button(
        BundleData.getString("添加功能"),
        BundleData.getString("添加功能") + " ",
        "edit", 0);
    jButtonSetFunction.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addFunction();
      }
    });
    add(jButtonSetFunction);
    m_editButs.add(jButtonSetFunction);


    jButtonSetFunction.setBackground(Color.WHITE);

    jButtonFunction = GuiTools.getToolbar16Button(
                                            BundleData.getString("功能设置"),
                                            BundleData.getString("功能设置")+" ",
                                            "function" ,0);
    jButtonFunction.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          setFunction();
       }
    });
    add(jButtonFunction);
    m_editButs.add(jButtonFunction);

    jButtonFunction.setBackground(Color.WHITE);

    // Vertical separator between the edit group and the alignment group on the toolbar; the popup
    // has none.
    JSeparator jSeparator = new JSeparator(JSeparator.VERTICAL);
    this.add(jSeparator);
    // Runs before addAilgnToolBar, which is why the edit items come first in the shared popup.
    addEditPop();
  }

    /**
     * Opens AMenuSetDialog for the current element's item. m_curele must be non-null here;
     * setCanEdit enables the two add-function controls only in its branch for a non-null element.
     */
    private void addFunction(){

        MainListItem item = m_curele.getModel().getItem();

        new AMenuSetDialog(this.m_frame,item);

    }

  private void addLineToolBar(){

     jButtonLine = GuiTools.getToolbar16Button(
                                            BundleData.getString("直线"),
					                        BundleData.getString("直线")+" ",
					                        "line" ,0);
    jButtonLine.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
           // Click order: highlight this tool, turn off the polyline tool and every edit control,
           // then let the frame start a straight line.
           setBackGround(1);
           setEditLine(1);
          m_frame.getMenuFunction().addLine();
       }
    });
    add(jButtonLine);

    jButtonLine2 = GuiTools.getToolbar16Button(
                                           BundleData.getString("折线"),
					                        BundleData.getString("折线")+" ",
					                        "connect" ,0);
    jButtonLine2.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
          // Same steps as the straight-line tool, except the frame is told to start a polyline
          // before the controls are turned off.
          setBackGround(2);
         m_frame.getMenuFunction().addLine2();
          setEditLine(2);
       }
    });
     add(jButtonLine2);
    jButtonLine.setBackground(Color.WHITE);
    jButtonLine2.setBackground(Color.WHITE);
  }

  /**
   * Returns the one shared popup; it has no items before setEdit(true) and after setEdit(false).
   */
  public JPopupMenu getPopupMenu() {
          
      return m_popup;
  }
  private void initToolbar(){
           
           this.setBackground(Color.WHITE);
           
          
           // Build order fixes the left-to-right layout (edit, alignment, line tools), the popup
           // item order, and the null check on jButtonLine in setFormatButInit.
           addEditToolBar();
           addAilgnToolBar();
     
          addLineToolBar();

          
  }

  // Highlights the selected line tool: 1 = straight line, 2 = polyline.
  private void setBackGround(int type){
      // Both are reset to white first, so at most one tool is blue at a time; a type other than 1
      // or 2 leaves both white.
      jButtonLine.setBackground(Color.WHITE);
      jButtonLine2.setBackground(Color.WHITE);
      if(type==1){
          jButtonLine.setBackground(Color.BLUE);
      }
      else if(type==2){
          jButtonLine2.setBackground(Color.BLUE);
      }
  }

  private void setButLine(){
     jButtonLine.setEnabled(m_isLock);
     jButtonLine2.setEnabled(m_isLock);
    if(m_isLock){
          setCanEdit(m_curele);
    }
  }


    /**
     * Recomputes every button state from the current selection. With 3 elements selected, edit
     * buttons turn off, alignment buttons on and line tools off. With 1 or 0 selected, edit
     * buttons turn on and alignment buttons off. FormatMenu.reportPanel is pointed back at this
     * editor's panel first, since a form designer points it at its own.
     */
    public void setCanEdit(com.braleria.model.panel.MenuGuiElement value) {
         // The selection count is read through FormatMenu's static reportPanel, so this frame's
         // gui panel is handed to FormatMenu before that read.
         FormatMenu.setPanel(m_frame.getMenuPanel().getGuiFrom().getGuiPanel());
         int count = FormatMenu.reportPanel.getSelectElement().size();
         boolean isHave = false;
         // More than one element selected: edit controls go off, and setFormatButInit below turns
         // alignment controls on and line tools off. Example: count 2 gives isHave true,
         // setEditBut(false), then setFormatButInit(true).
         if(count>1) {
            isHave=true;
            setEditBut(false);

         }
         else {
            // Zero or one selected: every edit control is enabled here, and the branches below
            // then narrow the element-specific ones.
            setEditBut(true);
        }
        boolean isLineEnable = false;
        if(count>0){
             isLineEnable=true;
        }
        // Alignment is usable only with two or more selected; the line tools get the opposite
        // state.
        setFormatButInit(isHave);
        m_curele = value;
        // jButtonFile and jmenuFile are null until addEditToolBar and addEditPop have run; the
        // remaining fields are unset as well then, so only the group updates above apply.
        if(null==jButtonFile||null ==jmenuFile) return;
        // With a current element, file and delete are turned back on even if setEditBut(false) has
        // just disabled them, so a multi-selection with a current element still allows file
        // management and delete; the line tools stay off.
        if (value != null) {
            jButtonLine.setEnabled(false);
            jButtonLine2.setEnabled(false);
            jButtonFile.setEnabled(true);
            jmenuFile.setEnabled(true);
            jMenuDel.setEnabled(true);
            jButtonDel.setEnabled(true);
            MainListItem item = m_curele.getModel().getItem();
            // Without an item the function controls keep whatever state setEditBut gave them.
            if (null == item) return;

            // Operation types above 1 enable function settings and add-function; setFunction opens
            // a dialog only for types 2 to 6. Example: an item of type 1 disables all four of
            // these controls.
            if (item.getTypeOperation() > 1) {
                jButtonFunction.setEnabled(true);
                jmenuFunction.setEnabled(true);
                jButtonSetFunction.setEnabled(true);
                jmenuSetFunction.setEnabled(true);

            } else {
                jButtonFunction.setEnabled(false);
                jmenuFunction.setEnabled(false);
                jButtonSetFunction.setEnabled(false);
                jmenuSetFunction.setEnabled(false);
            }
        } else {
            // No current element: the element-specific controls are off, so of the edit group only
            // new and properties keep the state setEditBut gave them.
            jButtonFile.setEnabled(false);
            jmenuFile.setEnabled(false);
            jButtonFunction.setEnabled(false);
            jmenuFunction.setEnabled(false);
            jMenuDel.setEnabled(false);
            jButtonDel.setEnabled(false);
            // Line tools are usable only when nothing is selected. Example: count 1 with no
            // current element disables them, overriding setFormatButInit(false), which had just
            // enabled them.
            if(count ==0){
                jButtonLine.setEnabled(true);
                jButtonLine2.setEnabled(true);
            }
            else{
                jButtonLine.setEnabled(false);
                jButtonLine2.setEnabled(false);
            }
            jButtonSetFunction.setEnabled(false);
            jmenuSetFunction.setEnabled(false);
            
        }
    }

  public void setEdit(boolean value) {
         
      // true builds every control through initToolbar; false removes all components, empties the
      // popup and clears both control lists, so later group loops touch nothing.
      if(value){
         initToolbar();
      }else{
       
	      this.removeAll();
	      m_popup.removeAll();
	      m_editButs.clear();
	      m_formatButs.clear();
	      
      }
      // Either way the toolbar is brought to its no-element state; setCanEdit still reads the
      // selection count from the frame's panel.
      setCanEdit(null);
      // Called after the set of components has changed, whether controls were added or removed.
      jPanelToolBarComponentResized();
  }

    /**
     * Sets every entry of m_editButs to the same state. JButton and JMenuItem are separate
     * AbstractButton subclasses, so each entry matches exactly one branch; an entry of any other
     * type would be skipped.
     */
    private void setEditBut(boolean isHave) {
        int size = m_editButs.size();
        for(int i=0;i<size;i++){
            Object obj = m_editButs.get(i);
            if(obj instanceof javax.swing.JMenuItem){
                 javax.swing.JMenuItem item = (javax.swing.JMenuItem) obj;
                 item.setEnabled(isHave);
            }
            else if(obj instanceof javax.swing.JButton){
                 javax.swing.JButton item = (javax.swing.JButton) obj;
                 item.setEnabled(isHave);
            }
       }
  }

  /**
   * Called when a line tool is chosen: type 1 disables the polyline button, any other value the
   * straight-line button, and all edit controls stay off until setCanEdit runs again.
   */
  private void setEditLine(int type) {
      if(type==1){
       jButtonLine2.setEnabled(false);
      }
     else{
       jButtonLine.setEnabled(false);
      }
      setEditBut(false);
  }
  private void setFileEdit(){
      // Returns silently when the current element has no model or no item.
      if(null ==m_curele.getModel()||null==m_curele.getModel().getItem()) return;
      
      MainListItem item = m_curele.getModel().getItem();
      // A menu ID of 0 is treated as an unsaved item: a message asks the user to save first, and
      // no dialog opens.
      if(null==item||0==item.getMenuID()){
          JOptionPane.showMessageDialog(m_frame, "请保存后再使用本功能！", BundleData.getString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
          return;
      }
      
      int idsystem = item.getSystemID();
      int idmenutree = item.getTypeMenuID();
      int menuID = item.getMenuID();
      // For items whose isType() is true, the menu tree ID comes from getKeyID instead of
      // getTypeMenuID.
      if(item.isType()){
          idmenutree = item.getKeyID();
      }
      FileModelDialog dialog = new FileModelDialog(m_frame, true,idsystem,idmenutree, menuID);
      // The same key serves as both the help context ID and the form ID of the file dialog.
      String formkey = "fileDialog";
      dialog.setHelpCtxID(formkey);
      dialog.setFormID(formkey,true);
  }

    /**
     * Sets every alignment control to isHave and the two line tools to the opposite. Example:
     * after one build, setFormatButInit(true) enables eight toolbar buttons and eight popup items
     * and disables both line tools.
     */
    private void setFormatButInit(boolean isHave) {
        int size = m_formatButs.size();
        for(int i=0;i<size;i++){
            Object obj = m_formatButs.get(i);
            if(obj instanceof javax.swing.JMenuItem){
                 javax.swing.JMenuItem item = (javax.swing.JMenuItem) obj;
                 item.setEnabled(isHave);
            }
            else if(obj instanceof javax.swing.JButton){
                 javax.swing.JButton item = (javax.swing.JButton) obj;
                 item.setEnabled(isHave);
            }
       }
      // Null only before addLineToolBar has run on the first build; jButtonLine2 is created in the
      // same method, so checking one field covers both.
      if(null!=jButtonLine){
        jButtonLine.setEnabled(!isHave);
        jButtonLine2.setEnabled(!isHave);
      }
    }
  // Opens the settings dialog that matches the item's operation type.
  private void setFunction(){
      // Uses the same guards as setFileEdit: no model or item returns silently, and a menu ID of 0
      // brings up the save-first message.
      if(null ==m_curele.getModel()||null==m_curele.getModel().getItem()) return;
      MainListItem item = m_curele.getModel().getItem();
      if(null==item||0==item.getMenuID()){
          JOptionPane.showMessageDialog(m_frame, "请保存后再使用本功能！", BundleData.getString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
          return;
      }
      int idsystem = item.getSystemID();
      int menuID = item.getMenuID();
      String mName = item.getTitle();
      ArchesDialog dialog = null;
      int typeOperation = item.getTypeOperation();
      // The menu type comes from the frame's current item key, not from the element's own item.
      int typeMenu = m_frame.getCurItem().getKeyID();
      // The dialog class follows the operation type: 2 bill, 3 and 6 edit, 4 report, 5 process;
      // any other type constructs nothing. Each dialog gets the same six arguments, and only its
      // construction happens here.
      if(typeOperation ==2)
          dialog = new BillDailog(m_frame,idsystem,menuID,mName,typeMenu,typeOperation);
      else if(typeOperation ==3||typeOperation==6){
          dialog = new EditDailog(m_frame,idsystem,menuID,mName,typeMenu,typeOperation);
      }
      else if(typeOperation ==4){
        dialog = new ReportDailog(m_frame,idsystem,menuID,mName,typeMenu,typeOperation);
      }
      else if(typeOperation ==5){
         dialog = new ProcessDailog(m_frame,idsystem,menuID,mName,typeMenu,typeOperation);
      }
  }


}
