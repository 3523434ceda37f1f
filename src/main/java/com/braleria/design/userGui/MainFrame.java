/*
 * Top-level application window that builds the status panel, explorer tabs, MDI menu bar and
 * desktop pane, lays them out, and opens document frames through openForm. The menu bar is
 * registered on JMDIDesktopPane statically before the desktop pane is created. The window starts
 * maximized through its extended state and is maximized again when it first opens.
 */
package com.braleria.design.userGui;

import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.panel.StatusPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class MainFrame extends JFrame {

    private JMDIMenuBar jMenuBar = null;
    private JMDIDesktopPane jMDIDesktopPane = null;
    private StatusPanel statuePanel = null;
    private TabPane jTabbedPaneExplorer = null;
    public MainFrame() {
        super();
        this.initCompent();
        // The explorer tabs go on the left of a horizontal split with the divider 200 pixels in,
        // and the desktop goes on the right.
        if(null != this.jTabbedPaneExplorer){
            JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setDividerLocation(200);
            splitPane.setRightComponent(this.jMDIDesktopPane);
            splitPane.setLeftComponent(this.jTabbedPaneExplorer);
            this.getContentPane().add(splitPane, BorderLayout.CENTER);
        } else {
            this.getContentPane().add(this.jMDIDesktopPane, BorderLayout.CENTER);
        }
        this.getContentPane().add(statuePanel, BorderLayout.SOUTH);
        this.setJMenuBar(this.jMenuBar);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        // Closing the window disposes it, which runs the dispose override below.
        this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
    }

    public void colseStatue(int logID){

    }

    private void createInterFrame(){};

    /**
     * References are cleared before the superclass releases native resources, so the getters
     * return null afterwards.
     */
    public void dispose() {
        jMenuBar = null;
        statuePanel = null;
        jMDIDesktopPane = null;
        jTabbedPaneExplorer = null;
        super.dispose();
    }

    final void formWindowOpened(WindowEvent event) {
        //  maximize this Frame
        try {
            // On a runtime without setExtendedState, the NoSuchMethodError falls back to
            // centering: on a 1920x1080 screen an 800x600 frame goes to (560, 240), and a frame
            // wider or taller than the screen is set to 0 on that axis.
            setExtendedState(MAXIMIZED_BOTH);
        } catch (NoSuchMethodError e) {
            // fall back to centering the frame on screen
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Point p = new Point();
            p.x = Math.max(0, (d.width - getWidth()) / 2);
            p.y = Math.max(0, (d.height - getHeight()) / 2);
            setLocation(p);
        }

   }

   public JMDIDesktopPane getDesktopPanel() {
    return jMDIDesktopPane;
   }

   public JMDIMenuBar getMenu() {
    return jMenuBar;
   }

   public StatusPanel getStatueBar() {
    return statuePanel;
   }

   public TabPane getTab() {
    return jTabbedPaneExplorer;
   }

   private void initCompent(){
     statuePanel = new StatusPanel();
     this.jTabbedPaneExplorer = new TabPane();
     this.jTabbedPaneExplorer.loadDemo();
     jMenuBar = new JMDIMenuBar(this);
     JMDIDesktopPane.setMenbar(jMenuBar);
     jMDIDesktopPane = new JMDIDesktopPane();
   }

   private void initMenuBar(){
   }

   public int initStatue(String operation, String startDate, String message, String mfunction, String startTime){
        return 0;
   }

   private void initStatue(){
   }

   private void initTabPanel(){
   }

   private void initToolBar() {
   }

   /**
    * Opens frames for ids 1 to 4 on the desktop before the window is shown.
    */
   public static void main(String[] args) {
    MainFrame MainFrame1 = new MainFrame();
    MainFrame1.openForm(1);
    MainFrame1.openForm(2);
    MainFrame1.openForm(3);
    MainFrame1.openForm(4);
    MainFrame1.show();
   }

   /**
    * Valid only after construction, since jMDIDesktopPane is created in initCompent.
    */
   public void openForm(int idPanel) {
    jMDIDesktopPane.openNewWindow(idPanel);
   }

   public void setStatueMessage(String message, String mfunction, String startTime) {

   }

   public void updateMenuBar() {

   }

   public void updateToolBar() {

   }
}
