/*
 * Internal document window for the MDI desktop, with a toolbar on top and a scrolled image panel
 * in the centre, both built from the panel id. Listeners installed in initComponents send Swing
 * events to private handlers, so activation and closing are reported to the enclosing
 * JMDIDesktopPane when there is one. Maximizing one frame maximizes every other frame on the
 * desktop and hides the title bar, and restoring one restores all. The menu bar given through
 * setMenu is told which frame is maximized, and normalSize holds the size used on restore.
 */
package com.braleria.design.userGui;

import com.braleria.gui.panel.ToolBarPanel;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class JMDIFrame extends JInternalFrame {

  private JMDIMenuBar menu = null;
  private ToolBarPanel toolPanel ;
  private Dimension normalSize;
  public JMDIFrame(int idPanel) {
    initComponents();
    // Taken before any content is added, so until the first restore normalSize is the empty
    // frame's preferred size, not the packed size.
    setNormalSize(getPreferredSize());
    setClosable(true);//设置JInteramFrame可关闭
    setMaximizable(true);//设置窗口的可最大化
    setIconifiable(true);//是否有最小化的图标
    setResizable(true);
    setVisible(true); // 显示

    toolPanel = new ToolBarPanel(idPanel);
    getContentPane().add(toolPanel,BorderLayout.NORTH);

    JScrollPane jPanel = new AJScrollPane();
    jPanel.setBorder(ABorder.getABorder());
    jPanel.setViewportView( new HDPanel(idPanel));
    getContentPane().add(jPanel,BorderLayout.CENTER);
    pack();//重新计算各个组件的大小
  }

  private void formAncestorResized(HierarchyEvent evt) {
  }

  final void formComponentResized(ComponentEvent evt) {
  }

  /**
   * Only a JMDIDesktopPane is notified; in any other container, or with none, activation is
   * ignored.
   */
  private void formInternalFrameActivated(InternalFrameEvent evt) {
    if(getDesktopPane() instanceof JMDIDesktopPane){
      ((JMDIDesktopPane)getDesktopPane()).internalFrameActivated(this);
    }
  }

  private void formInternalFrameClosed(InternalFrameEvent evt) {
  }

  /**
   * The desktop is told of the close while the frame is still closing, not in internalFrameClosed.
   */
  private void formInternalFrameClosing(InternalFrameEvent evt) {
    if(getDesktopPane() instanceof JMDIDesktopPane){
      ((JMDIDesktopPane)getDesktopPane()).internalFrameClosed(this);
    }
  }

  private void formPropertyChange(java.beans.PropertyChangeEvent evt) {
    if(evt.getPropertyName().equals("maximum")){//检查是最大化还是还原
      onMaximizeMinimize();
    }
    else if(evt.getPropertyName().equals("selected"))
      onSelect();
  }

  public JMDIMenuBar getMenu() {
    return menu;
  }

  public Dimension getNormalSize(){return normalSize;}

  private void initComponents() {
    addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        formPropertyChange(evt);
      }
    });
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(ComponentEvent evt) {
        formComponentResized(evt);
      }
    });
    addHierarchyBoundsListener(new java.awt.event.HierarchyBoundsListener() {
      public void ancestorMoved(HierarchyEvent evt) {
      }

      public void ancestorResized(HierarchyEvent evt) {
        formAncestorResized(evt);
      }
    });
    addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
      public void internalFrameActivated(InternalFrameEvent evt) {
        formInternalFrameActivated(evt);
      }

      public void internalFrameClosed(InternalFrameEvent evt) {
        formInternalFrameClosed(evt);
      }

      public void internalFrameClosing(InternalFrameEvent evt) {
        formInternalFrameClosing(evt);
      }

      public void internalFrameDeactivated(InternalFrameEvent evt) {
      }

      public void internalFrameDeiconified(InternalFrameEvent evt) {
      }

      public void internalFrameIconified(InternalFrameEvent evt) {
      }

      public void internalFrameOpened(InternalFrameEvent evt) {
      }
    });
  }

  /**
   * 处理最大化或还原
   */
  private void onMaximizeMinimize() {
    // isMaximum already holds the new state when the maximum property change fires, and the frame
    // must sit in a desktop pane here. Switching the other frames makes each fire its own change,
    // but setMaximum on a frame already in that state returns early, so this does not loop.
    if (isMaximum) {                            //最大化
      JInternalFrame []jfs=getDesktopPane().getAllFrames();
      for(int i=0;i<jfs.length;i++){
        if(jfs[i]!=this){
          // Vetoes from other frames are swallowed, so a frame that refuses keeps its current
          // state.
          try{   jfs[i].setMaximum(true);          }
          catch(Exception ex){}
        }
      }
      try{      setSelected(true);  }          //设置为活动窗口
      catch(Exception ex){}
      setBorder(ABorder.getABorder());                   //窗口边框
      ((BasicInternalFrameUI) getUI()).getNorthPane().setPreferredSize(new Dimension(0, 0));//头部高度 题目和其他
      if(menu!=null)menu.setMaximizedFrame(this);
    }
    else if(! isMaximum) {                        //还原
      System.out.println("Set maximum: "+getSize());
      // Records the size the frame has after restoring, then reapplies it as both preferred and
      // actual size.
      setNormalSize(getSize());												//状态大小
      JInternalFrame []jfs=getDesktopPane().getAllFrames();
      for(int i=0;i<jfs.length;i++){
        if(jfs[i]!=this){
          try{  jfs[i].setMaximum(false);}
          catch(Exception ex){}
        }
      }
      ((BasicInternalFrameUI) getUI()).getNorthPane().setPreferredSize(new Dimension(getNormalSize().width,23));
      setPreferredSize(getNormalSize());												//状态大小
      setSize(getNormalSize());
      if(menu!=null)menu.setMaximizedFrame(null);

      try{ setSelected(true);}
      catch(Exception ex){}
    }
  }

  /**
   * Keeps the menu bar pointing at whichever maximized frame is selected.
   */
  private void onSelect() {
    // 最大化时通知菜单栏当前选择的窗口
    if(isMaximum && menu!=null)
      menu.setMaximizedFrame(this);
  }

  public void setMenu(JMDIMenuBar menu) {
    this.menu = menu;
  }
  public void setNormalSize(Dimension d){normalSize=d;}
}
