/*
 * Draws each entry of a design-file JList as a centred icon with the caption below it. The icon
 * depends on whether the node has children, and the caption is the node's title plus an optional
 * default or active tag. One label instance is restyled and returned for every cell, so each call
 * sets every property again.
 */
package com.braleria.design.designFile;

import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.designFIle.DesignFileNode;
import com.braleria.model.panel.iconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * 设计文件列表的单元格显示
 */
public class DesignListCellRender extends JLabel implements ListCellRenderer {

  public DesignListCellRender() {
  }

  /**
   * Because the same label serves every cell, any property not set here would carry over from the
   * previously drawn cell. A value that is not a DesignFileNode is cast and returned as the
   * component itself, so list items must be one of these two kinds.
   */
  public Component getListCellRendererComponent(JList list, Object obj,
                                                int index, boolean isSelected,
                                                boolean hasFocus) {
    if (obj instanceof DesignFileNode) {
      setHorizontalAlignment(SwingConstants.CENTER);
      setVerticalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition(SwingConstants.BOTTOM);
      setFont(getFont().deriveFont(Font.PLAIN));
      setOpaque(true);
      setBorder(BorderFactory.createLineBorder(Color.WHITE, 1)); //无边框
      String caption;
      String toolTip;
      Icon iconTree;
      DesignFileNode listItem = (DesignFileNode) obj;
      caption = listItem.getTitle();
      iconTree = null;
      boolean succes = true;
      try {
        // A node with children gets the type-menu icon and a leaf gets the menu-item icon.
        if (listItem.isHaveSub())
          iconTree = iconFactory.getUser48ImageIcon("typeMenu");
        else
          iconTree = iconFactory.getUser48ImageIcon("MenuItem");

        toolTip = BundleData.getString("编辑或展开用双击,其他功能操作请使用右键!");
        // An empty translated tip becomes null, which removes the tooltip instead of showing an
        // empty one.
        setToolTipText(toolTip.equals("") ? null : toolTip);
      } catch (Exception e) {
        // On failure the icon is cleared and the later setIcon is skipped, so the label does not
        // keep the previous cell's icon.
        Log.error("getListCellRendererComponent", e);
        this.setIcon(null);
        succes = false;
      }
      if (succes)
        this.setIcon(iconTree);

      if (isSelected) {
        setBackground(new Color(153, 204, 255)); //以自己定义的颜色填充
      } else {
        setBackground(Color.WHITE);
      }

      boolean isSystem = false; //是否系统预置数据
      boolean isActive = false; //是否激活
      // The flags stay false unless a design file is attached and isMutNode is true, so other
      // nodes show their bare title.
      if (null!=listItem.getDesignFile()&& listItem.isMutNode()) {
        isActive = listItem.getDesignFile().isActive();
        isSystem = listItem.getDesignFile().isSystem();
      }
      // The system tag wins over the active tag: a file that is both gets only the default suffix,
      // so title "A" becomes "A_" followed by the translated default word.
      if (isSystem)
        caption += "_" + BundleData.getString("缺省");
      else if (isActive)
        caption += "_" + BundleData.getString("激活");
      setText(caption);
      return this;
    }
    return (Component) obj;
  }


}
