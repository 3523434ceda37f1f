/*
 * Lets the user pick a function from a tree and edit the resulting expression, returning the text
 * through getFunctionField after the window closes. The constructor builds the layout, with the
 * editor and buttons on top and the function tree and help text below, and then fills the tree
 * from a fresh AhDataFunctionAll. A single click on a function node shows its help, and a double
 * click copies its function text into the editor. OK stores the editor text and Cancel stores the
 * expression passed in. Closing by the window frame sets neither, so getFunctionField then returns
 * "".
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.AhDataFunction;
import com.braleria.model.dataModel.AhDataFunctionAll;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

public class DataFunctionDialog extends JDialog {
  //~ Instance fields ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

  private JPanel curPanel;
  ArhFunctionTree tableTree = new ArhFunctionTree();
  JTextArea editText = new JTextArea();
  JTextArea helpText = new JTextArea();
  private AhDataFunctionAll model;
  AhDataFunction data;
  /**
   * Holds the expression given to the constructor; Cancel returns it and double clicks substitute
   * it for "#1".
   */
  String fieldName = "";

  /**
   * Result read by the caller, set only by the OK or Cancel listener just before dispose.
   */
  private String functionField = "";

  //~ Constructors ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

  public DataFunctionDialog(JFrame owner, boolean modal,
                            String fieldexperssion) {
    super(owner, modal);

    JPanel editorName = new FPanel();
    fieldName = fieldexperssion;
    editorName.setLayout(new BorderLayout());
    editorName.add(editText, java.awt.BorderLayout.CENTER);
    editorName.add(getButtonPanel(), java.awt.BorderLayout.EAST);
    editorName.setPreferredSize(new Dimension(200, 100));
    editorName.setBorder(ABorder.getABorder());

    JPanel panelFun = new FPanel();

    panelFun.setLayout(new BorderLayout());
    panelFun.add(tableTree, java.awt.BorderLayout.CENTER);
    panelFun.add(helpText, java.awt.BorderLayout.EAST);

    panelFun.setBorder(ABorder.getABorder());

    // The editor starts with the incoming expression, so OK without edits returns it unchanged.
    editText.setText(fieldexperssion);
    helpText.setPreferredSize(new Dimension(300, 100));

    // JDialog's default content pane is a JPanel, which makes this cast hold unless the pane is
    // replaced.
    curPanel = (JPanel) getContentPane();
    tableTree.setPreferredSize(new Dimension(300, 300));
    curPanel.setLayout(new BorderLayout());

    curPanel.add(editorName, java.awt.BorderLayout.NORTH);
    curPanel.add(panelFun, java.awt.BorderLayout.CENTER);
    this.setTitle(BundleData.getSetString("函数参考"));
    

    // The model must exist before setTree loads it into the tree; initText only configures the two
    // text areas.
    model = new AhDataFunctionAll();
    setTree();
    initText();
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    GuiUtil.showCenterScreen(this);
  }

  //~ Methods ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

  public void dispose() {
    // The OK and Cancel listeners set functionField before calling this, so the result survives
    // the nulling of the other references.
    curPanel = null;
    tableTree = null;
    editText = null;
    helpText = null;
    model = null;
    data = null;
    super.dispose();
  }

  private JPanel getButtonPanel() {
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel panelFun = new FPanel();
    flowLayout1.setAlignment(FlowLayout.CENTER);
    panelFun.setPreferredSize(new Dimension(100, 100));
    panelFun.setLayout(flowLayout1);
    JButton buttonOK = new CommButton( BundleData.getString("确定"),"Ok",'O');

    buttonOK.setSize(60, 20);
    buttonOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Whatever is in the editor is returned, whether it was typed or filled by a double
          // click.
          functionField = editText.getText();
          dispose();
        }
      });
    panelFun.add(buttonOK, null);

    JButton buttonStop = new CommButton( BundleData.getString("取消"),"Cancel",'X');
    buttonStop.setName("cancel");
    buttonStop.setSize(60, 20);
    buttonStop.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          functionField = fieldName;
          dispose();
        }
      });
    panelFun.add(buttonStop, null);

    // the save button is configured but not placed on the panel
    JButton buttonSave = new CommButton( BundleData.getString("保存"),"Save",'S');
    buttonSave.setToolTipText(BundleData.getSetString("保存"));
    buttonSave.setSize(60, 20);
   buttonSave.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
        
          data.setHelp(helpText.getText());
          data.saveHelp();
         
           }
   });
    return panelFun;
  }

  public String getFunctionField() {
    return functionField;
  }

  private void initText() {
    editText.setColumns(30);
    editText.setLineWrap(true);
    editText.setWrapStyleWord(true);
    editText.setRows(4);
    editText.setEditable(true);

    helpText.setColumns(20);
    helpText.setLineWrap(true);
    helpText.setWrapStyleWord(true);
    helpText.setRows(10);
    helpText.setEditable(false);
  }

  private void setTree() {
    tableTree.loadTreeNode(model);
    tableTree.expandTree();
    tableTree.updateUI();
    // Only the first row is selected at the start; the help area stays empty until a node is
    // clicked.
    tableTree.getJTree().setSelectionRow(0);
    tableTree.getJTree().addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
          // A click outside every row gives -1, for which getPathForRow returns null, and the null
          // check below then skips the node handling.
          int iRow = tableTree.getTree().getRowForLocation(evt.getX(),
                                                           evt.getY());
          TreePath curPath = tableTree.getTree().getPathForRow(iRow);

          if (curPath != null
              && curPath.getLastPathComponent() instanceof ArhTableNode) {
            ArhTableNode curNode = (ArhTableNode) curPath.getLastPathComponent();

            if (curNode != null && (curNode.getObject() instanceof AhDataFunction || data != null)) {
              Object object = curNode.getObject();

              // If the node holds no AhDataFunction, data keeps the function clicked before, and
              // its help is shown again; before any function was clicked, such a node is skipped.
              if (object instanceof AhDataFunction) {
                data = (AhDataFunction) object;
              }

              helpText.setText(data.getHelp());

              // double click puts the function into the editor, filling #1 with the field name
              if (evt.getClickCount() > 1) {
                String str = data.getFunction();

                // With a blank field name the function text goes in unchanged, with "#1" still in
                // it.
                if (fieldName.trim().length() > 0) {
                  // Only the first "#1" is replaced, by fieldName as it is ('$' and '\' too).
                  str = str.replaceFirst("#1", Matcher.quoteReplacement(fieldName));
                  editText.setText(str);

                } else {
                  editText.setText(data.getFunction());
                }
              }
            }
          }

          // The right button on a Mac also moves the selection to the row under the pointer.
          if (evt.isMetaDown()) { // 判断是否为鼠标的BUTTON3按钮（MAC）
            tableTree.getTree().setSelectionRow(iRow);
          }
        }
      });
  }
}
