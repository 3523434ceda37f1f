/*
 * Builds a dialog for editing one FileItem's fields (category, title, file path, memo, version,
 * creator, creation date, checker and check date) and writes each edit straight into that item.
 * Every editor reports its changes to vetoableChange. That method trims strings, passes the value
 * to the matching FileItem setter by the editor's property name, and raises the #DATACHANGED# flag
 * in the shared context. The constructors store the item and then build the layout, and the layout
 * reads its starting values from that item. OK saves the item and records success for isOK; Exit
 * only disposes, and earlier in-memory edits stay on the item.
 */
package com.braleria.design.mainEdit;

import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.DateEdit;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Misc;
import com.braleria.model.accountModel.FileItem;
import com.braleria.model.baseGui.FPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class FileItemDialog extends ArchesDialog implements VetoableChangeListener
{
    /**
     * Content pane of the dialog, taken in initPanel; disposePanel clears its children and drops
     * the reference.
     */
    private JPanel curPanel=null; //面板
    private JPanel centerPanel=null; //面板
    /**
     * Item being edited; vetoableChange and the >> button change it in place, so the caller sees
     * those edits even without OK.
     */
    private FileItem m_item=null; //文档模型
    /**
     * Set only after m_item.save() returns without an exception; it stays false on Exit or on a
     * failed save.
     */
    private boolean m_isOK=false; //确认操作
    /**
     * Kept as a field because the >> button's listener writes the chosen path into it after
     * initCenter has returned.
     */
    private EditElement filePathElement=null; //文件路径
    /**
     * Created with the instance so initCenter can set its enabled state before initButtonPanel
     * adds its listener and places it in the panel.
     */
    private CommButton jButtonFile=GuiTools.getButton(BundleData.getString("打开文件"),BundleData.getString("打开文件"),"File",1);

    /**
     * JDialog对话框
     *
     * @param parent JDialog
     * @param item FileItem
     */
    public FileItemDialog(JDialog parent,FileItem item)
    {
        super(parent,true);
        // The item must be assigned before initPanel, because initCenter reads every editor's
        // starting value from m_item.
        m_item=item; //初始化文档信息
        initPanel(); //初始化面板
    }

    /**
     * JFrame对话框
     *
     * @param parent JFrame
     * @param item FileItem
     */
    public FileItemDialog(JFrame parent,FileItem item)
    {
        super(parent,true);
        // Same order as the JDialog constructor: m_item first, then the layout that reads it.
        m_item=item; //初始化文档信息
        initPanel(); //初始化面板
    }

    /**
     * Clears the content pane's children and drops both panel references; it does not touch m_item
     * or the file button.
     */
    public void disposePanel()
    {
        if(null!=curPanel)
        {
            curPanel.removeAll();
        }
        curPanel=null;
        if(null!=centerPanel)
        {
            centerPanel=null;
        }
    }

    /**
     * 获得文件路径
     *
     * @return String
     */
    private String getPath()
    {
        JFileChooser chooser=new JFileChooser(); //文件选取
        // Single-file chooser; directories cannot be picked.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false); //单选
        chooser.setDialogTitle(BundleData.getString("选择文件")); //选择文件

        // Any result other than approval, such as cancel or closing the chooser, returns an empty
        // string rather than null, so callers can store it without a null check.
        if(chooser.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION)
        {
            return "";
        }

        // Returns the absolute path, so the stored value does not depend on the working directory.
        return chooser.getSelectedFile().getAbsolutePath();
    }

    /**
     * 按钮面板
     *
     * @return JPanel
     */
    private JPanel initButtonPanel()
    {
        JPanel panel=new FPanel(); //面板
        // Buttons are right-aligned with 10-pixel gaps and appear in the order File, OK, Exit.
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,0));
        int maxTabIndex=11; //tab键: the fields take 0 to 11
        //按钮
        jButtonFile.setMnemonic('F');
        // The File button opens the path stored on m_item, not the text shown in the path field.
        jButtonFile.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                openFile();
            }
        });
        jButtonFile.setIWindow(this);
        // With maxTabIndex 11 the three buttons get tab indices 12, 13 and 14, after the fields.
        jButtonFile.setTabIndex(maxTabIndex+1);
         panel.add(jButtonFile);

        //确认按钮
        CommButton jButtonOK=GuiTools.getButton(BundleData.getString("确定"),BundleData.getString("确定"),"Ok",1);
        jButtonOK.setMnemonic('K');
        jButtonOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The dialog closes even when save fails; in that case the error box has already
                // been shown and isOK stays false.
                saveValue();
                dispose();
            }
        });
        jButtonOK.setIWindow(this);
        jButtonOK.setTabIndex(maxTabIndex+2);
        panel.add(jButtonOK);

        //退出按钮
        CommButton jButtonCancel=null;
        jButtonCancel=GuiTools.getButton(BundleData.getString("退出"),BundleData.getString("退出"),"Exit",0);
        jButtonCancel.setMnemonic('X');
        jButtonCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Closing here does not undo values that vetoableChange has already written into
                // m_item.
                dispose();
            }
        });
        jButtonCancel.setIWindow(this);
        jButtonCancel.setTabIndex(maxTabIndex+3);
        panel.add(jButtonCancel);
        //边界
        panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        return panel;
    }

    /**
     * 初始化中心面板
     *
     */
    private void initCenter()
    {
        // Each row puts an east-aligned label in column 0 and an editor spanning columns 1 and 2;
        // y tracks the row and also serves as each editor's tab index.
        centerPanel=new FPanel();
        GridBagLayout centerLayout=new GridBagLayout();
        centerPanel.setLayout(centerLayout);

        int y=0;
        //文档分类
        JLabel typeLabel=new JLabel(BundleData.getString("文件分类")+":");
        // The first constructor argument is the property name that vetoableChange matches, so
        // renaming it here needs the same change there.
        EditElement typeElement=new EditElement("typeFile",false,false,50);
        typeElement.addVetoableChangeListener(this);
        typeElement.setTabIndex(y);
        typeElement.setIWindow(this);
        typeElement.setValue(m_item.getTypeFile());
        centerPanel.add(typeLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        centerPanel.add(typeElement,new GridBagConstraints(1,y++,2,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));

        //文档标题
        JLabel titleLabel=new JLabel(BundleData.getString("文件标题")+":");
        EditElement titleElement=new EditElement("Title",false,false,50);
        titleElement.addVetoableChangeListener(this);
        titleElement.setTabIndex(y);
        titleElement.setIWindow(this);
        titleElement.setValue(m_item.getTitle());
        centerPanel.add(titleLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        centerPanel.add(titleElement,new GridBagConstraints(1,y++,2,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));

        //文档路径
        JLabel filePathLabel=new JLabel(BundleData.getString("文件路径")+":");
        filePathElement=new EditElement("FilePath",false,false,200);
        filePathElement.addVetoableChangeListener(this);
        filePathElement.setTabIndex(y);
        filePathElement.setIWindow(this);
        // The field is read-only; the path changes only through the >> chooser.
        filePathElement.setEditable(false);
        filePathElement.setValue(m_item.getFilePath());
        // The File button's enabled state is decided once, from the stored path; choosing a new
        // path later with >> does not change it.
        if(m_item.getFilePath().trim().length()>0)
        {
            jButtonFile.setEnabled(true);
        }
        else
        {
            jButtonFile.setEnabled(false);
        }

        JButton but=new CommButton(">>");
        but.setBounds(but.getX(),but.getY(),20,20);
        but.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Cancelling the chooser yields an empty string, which clears both the field and
                // the item's stored path.
                String path=getPath();
                filePathElement.setValue(path);
                m_item.setFilePath(path+"");
            }
        });
        centerPanel.add(filePathLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        // The path row splits the width: the field takes column 1 with all the horizontal weight,
        // and the >> button sits alone in column 2.
        centerPanel.add(filePathElement,new GridBagConstraints(1,y,1,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        centerPanel.add(but,new GridBagConstraints(2,y++,1,1,0.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));
        //说明
        JLabel memoLabel=new JLabel(BundleData.getString("说明")+":");
        MemoEdit memoElement=new MemoEdit("Memo",false,false,50);
        memoElement.addVetoableChangeListener(this);
        memoElement.setTabIndex(y);
        memoElement.setIWindow(this);
        memoElement.setValue(m_item.getMemo());
        centerPanel.add(memoLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        // The memo spans four rows and is the only editor with vertical weight, so it takes up
        // extra height when the dialog grows.
        centerPanel.add(memoElement,new GridBagConstraints(1,y++,2,4,1.0D,1.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));

        //说明占四行
        y+=3;
        //版本号
        JLabel versionLabel=new JLabel(BundleData.getString("版本号")+":");
        // Memo sat at row 3 and y++ left y at 4; adding 3 skips rows 4 to 6 that the memo covers,
        // so Version lands on row 7 with tab index 7, and the following fields take 8 to 11.
        EditElement versionElement=new EditElement("Version",false,false,50);
        versionElement.addVetoableChangeListener(this);
        versionElement.setTabIndex(y);
        versionElement.setIWindow(this);
        versionElement.setValue(m_item.getVersion());
        centerPanel.add(versionLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        centerPanel.add(versionElement,new GridBagConstraints(1,y++,2,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));
        //制作人
        JLabel createrLabel=new JLabel(BundleData.getString("制作人")+":");
        EditElement createrElement=new EditElement("Creater",false,false,50);
        createrElement.addVetoableChangeListener(this);
        createrElement.setTabIndex(y);
        createrElement.setIWindow(this);
        createrElement.setValue(m_item.getCreater());
        centerPanel.add(createrLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        centerPanel.add(createrElement,new GridBagConstraints(1,y++,2,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));
        //制作日期
        JLabel createDateLabel=new JLabel(BundleData.getString("制作时间")+":");
        // Changes arrive in vetoableChange under the name CreateDate, where the new value is cast
        // to Date rather than turned into a string.
        DateEdit createDateElement=new DateEdit("CreateDate",false,false,"","");
        createDateElement.addVetoableChangeListener(this);
        createDateElement.setTabIndex(y);
        createDateElement.setIWindow(this);
        createDateElement.setValue(m_item.getCreateDate());
        centerPanel.add(createDateLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        centerPanel.add(createDateElement,new GridBagConstraints(1,y++,2,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));
        //审核人
        JLabel checkerLabel=new JLabel(BundleData.getString("审核人")+":");
        EditElement checkerElement=new EditElement("checker",false,false,50);
        checkerElement.addVetoableChangeListener(this);
        checkerElement.setTabIndex(y);
        checkerElement.setIWindow(this);
        checkerElement.setValue(m_item.getChecker());
        centerPanel.add(checkerLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        centerPanel.add(checkerElement,new GridBagConstraints(1,y++,2,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));
        //审核日期
        JLabel checkDateLabel=new JLabel(BundleData.getString("审核时间")+":");
        DateEdit checkDateElement=new DateEdit("checkDate",false,false,"","");
        checkDateElement.addVetoableChangeListener(this);
        checkDateElement.setTabIndex(y);
        checkDateElement.setIWindow(this);
        checkDateElement.setValue(m_item.getCheckDate());
        centerPanel.add(checkDateLabel,new GridBagConstraints(0,y,1,1,0.0D,0.0D,
                      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,12,5,5),0,0));
        centerPanel.add(checkDateElement,new GridBagConstraints(1,y++,2,1,1.0D,0.0D,
                      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,30),0,30));
    }

    /**
     * 初始化面板
     *
     */
    private void initPanel()
    {
        setTitle(BundleData.getString("文档编辑")); //页面标题
        // The content pane itself is used as the root panel, with a preferred size of 450 by 560.
        curPanel=(JPanel)getContentPane();
        curPanel.setPreferredSize(new Dimension(450,560));

        curPanel.setLayout(new BorderLayout());
        // initCenter must run before centerPanel is added below, since it creates that panel and
        // sets the File button's enabled state.
        initCenter();
        curPanel.add(initButtonPanel(),BorderLayout.SOUTH);
        curPanel.add(centerPanel,BorderLayout.CENTER);
        setOpenState();
    }

    /**
     * 是否确认
     *
     * @return boolean
     */
    public boolean isOK()
    {
        return m_isOK;
    }

    /**
     * 打开文件
     *
     */
    private void openFile()
    {
        // Uses the path stored on the item, which the >> chooser and vetoableChange keep in step
        // with the field.
        String filePath=m_item.getFilePath();
        ArchesFileEdit.runFile(filePath);
    }

    /**
     * 保存数据
     *
     */
    private void saveValue()
    {
        try
        {
            // Any exception from save is shown to the user through Misc.message and then
            // swallowed, leaving m_isOK false.
            m_item.save();
            m_isOK=true;
        }
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(this,Misc.message(ex),BundleData.getString("错误"),JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 修改项目
     *
     * @param e PropertyChangeEvent
     * @throws PropertyVetoException
     */
    public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
    {
        // Never vetoes: every reported change is accepted. The item's state is set to 1 before any
        // name matching, so a change whose name matches no branch still marks the item and raises
        // the data-changed flag.
        String name=e.getPropertyName();
        Object value=e.getNewValue();
        m_item.setState(1);
        //空格处理
        if(value instanceof String)
        {
            // Strings are trimmed before they are stored, so an edit of "  v1 " is saved as "v1";
            // non-string values such as dates pass through unchanged.
            value=(String.valueOf(value)).trim();
        }
        // Names are matched case-insensitively against the property names given to the editors in
        // initCenter.
        if(name.equalsIgnoreCase("typeFile"))
        {
            m_item.setTypeFifle(String.valueOf(value));
        }
        else if(name.equalsIgnoreCase("Title"))
        {
            m_item.setTitle(String.valueOf(value));
        }
        else if(name.equalsIgnoreCase("FilePath"))
        {
            m_item.setFilePath(String.valueOf(value));
        }
        else if(name.equalsIgnoreCase("Memo"))
        {
            m_item.setMemo(String.valueOf(value));
        }
        else if(name.equalsIgnoreCase("Version"))
        {
            m_item.setVersion(String.valueOf(value));
        }
        else if(name.equalsIgnoreCase("Creater"))
        {
            m_item.setCreater(String.valueOf(value));
        }
        else if(name.equalsIgnoreCase("CreateDate"))
        {
            // Date fields are stored by cast, so the date editors must report a Date or null under
            // these names.
            m_item.setCreateDate((Date)value);
        }
        else if(name.equalsIgnoreCase("checker"))
        {
            m_item.setChecker(String.valueOf(value));
        }
        else if(name.equalsIgnoreCase("checkDate"))
        {
            m_item.setCheckDate((Date)value);
        }
        // Sets the shared context's #DATACHANGED# flag to 1, then has the toolbar re-evaluate its
        // buttons for that key.
        Env.setContext(ctx,"#DATACHANGED#",1);
        changeToolbarEnable2("#DATACHANGED#");
    }

}
