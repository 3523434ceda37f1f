/*
 * Shows the path bar with buttons that switch menu editing on and off. In view mode an Edit button
 * appears only for a designer whose user key ID is -1; clicking it sets the edit flag, swaps in
 * Save and Exit buttons and puts the frame into edit mode. Exit reverses this, and Save first
 * calls the frame's MenuFunction to save, then exits edit mode. Every switch rebuilds the buttons
 * through setEditBut, which removes the old ones before adding the set for the current state.
 */
package com.braleria.design.mainEdit;

import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.gui.mainEdit.MainPathPanel;
import com.braleria.model.Util.SystemEnv;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//面板
public class PathPanel extends MainPathPanel {
    //按钮
    private CommButton editBut = null;
    private CommButton saveBut = null;
    private CommButton exitBut = null;
    //框架
    private MenuEditFrame m_frame = null;
    //状态
    private boolean m_isEdit = false;

    /**
     * The buttons are built at once in view mode, since m_isEdit starts false.
     */
    public PathPanel(MenuEditFrame frame) {
        super(frame);
        m_frame = frame;
        setEditBut();
    }

    //    修改编辑功能
    private void editFunction() {
        // The flag must change before setEditBut, which picks the button set from it.
        m_isEdit = true;
        setEditBut();
        m_frame.setEdit(true);
    }

    //    退出编辑功能
    private void exitFunction() {
    	m_isEdit = false;
    	setEditBut();
    	m_frame.setEdit(false);
    }

    public String getImageName() {
        return "MainPanel";
    }

    //    保存
    private void saveFunction() {
        // The wait cursor covers the save; exitFunction then returns to view mode before the
        // cursor is restored.
        m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        m_frame.getMenuFunction().saveData();
        exitFunction();
        m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    //    设置按钮
    private void setEditBut() {
        if (null != editBut) {
            remove(editBut);
        }
        if (null != saveBut) {
            remove(saveBut);
        }
        if (null != exitBut) {
            remove(exitBut);
        }
        // All three fields are nulled so the state methods below always create fresh buttons.
        editBut = null;
        saveBut = null;
        exitBut = null;
        removeButs();
        if (m_isEdit) {
            //        修改转为保存
            setSaveState();
        } else {
            setEditState();
        }
        // updateUI refreshes the bar after buttons were removed and added.
        updateUI();
    }

    //	编辑按钮
    private void setEditState() {
        int userID = SystemEnv.getMySystemEnv(null).getUserItem().getKeyID();
        boolean isTrue = MenuEditFrame.isCanDesign();
        // Without design permission, or for any user key ID other than -1, no Edit button is added
        // and only setButs runs.
        if (null == editBut && userID == -1 && isTrue) {
            editBut = new ImageButton("", "Edit");
            editBut.setBorder(null);
            editBut.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    editFunction();
                }
            });
            // Buttons use fixed positions 50 wide and 22 high, placed 55 apart: Edit at x 650,
            // Save at 705, Exit at 760.
            editBut.setBounds(650, 2, 50, 22);
            add(editBut);
        }
        setButs();
    }

    //	保存按钮
    private void setSaveState() {
        // Save and Exit are always created together as one pair.
        if (null == saveBut) {
            saveBut = new ImageButton("", "Save");
            add(saveBut);
            saveBut.setBounds(705, 2, 50, 22);
            saveBut.setBorder(null);
            saveBut.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    saveFunction();
                }
            });
            exitBut = new ImageButton("", "Exit");
            exitBut.setBorder(null);
            add(exitBut);
            exitBut.setBounds(760, 2, 50, 22);
            exitBut.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    exitFunction();
                }
            });
        }
    }
}
