package com.braleria.design.userGui;

import com.braleria.model.baseGui.AJScrollPane;
import com.braleria.model.panel.iconFactory;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * 类说明：此处用到了JTabbedPane控件
 * JTabbedPane控件的常用的方法有：
 * void add(String title, Component cp) 向 JTabbedPane控件中加入一个新卡片的标识符号
 * void addChangeListener(ChangeListener c) 在JTabbedPane的卡片切换时激发事件给ChangeListener
 * void removeChangeListener(ChangeListener c) 注销ChangeListener
 * void setSelectedIndex(int i) 选择JTabbedPane的第i个卡片
 * void insertTab(String title, Icon icon, Component c, String tip, int pos )
 在 JTabbedPane的pos位置插入新的卡片的标识符号
 */
public class TabPane extends JTabbedPane {
    /**
     * Each tab's content is wrapped in a scroll pane so that large images can scroll.
     */
    private JComponent getCompoent(JComponent lable) {
      JScrollPane jPanel = new AJScrollPane();
      jPanel.setViewportView(lable);
      return jPanel;
    }
    public void loadDemo() {
        String name = "测试1";
    // A failure is only printed. Tabs added before it stay, and the tabs then stay on top instead
    // of at the bottom.
    try{
      JLabel pix = new JLabel(iconFactory.getUserFileImageIcon("laine"));
        this.add(name, getCompoent(pix));
        name = "测试2";
        pix = new JLabel(iconFactory.getUserFileImageIcon("ewan"));
        this.add(name, getCompoent(pix));
        this.setTabPlacement(SwingConstants.BOTTOM);
    }
    catch(Exception e){
      e.printStackTrace();
    }
    }
}
