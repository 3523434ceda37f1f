package com.braleria.design.mainEdit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.LoginIni;

/** Starts the designer: the settings, the system database (its schema made when missing), the menu designer. */
public class DesignStart {

	public static void main(String[] args) throws Exception {
		LoginIni.getLoginIni();
		DBConnect.getConn();
		SwingUtilities.invokeAndWait(() -> MenuEditFrame.getMyObject().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
	}
}
