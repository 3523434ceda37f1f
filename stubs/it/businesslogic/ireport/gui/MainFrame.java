// Stand-in for the iReport report designer (a host program the platform embeds): a plain frame that
// shows the report file it was given as text, with the host's part of design/other/LnkIReport: its
// File menu holds LnkIReport.getSaveAsMenu(), and Save writes the text back and calls
// LnkIReport.saveReport(file).
package it.businesslogic.ireport.gui;

import com.braleria.design.other.LnkIReport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MainFrame extends JFrame {
	private static final Map map = new HashMap();
	private static String reportFile = null;
	private final String file = reportFile;
	private final JTextArea text = new JTextArea();

	/** The host's start parameters. */
	public static Map getMap() {
		return map;
	}

	/** The report file the next frame opens. */
	public static void setReportFile(String fileName) {
		reportFile = fileName;
	}

	public static String getReportFile() {
		return reportFile;
	}

	public MainFrame(Map parameters) {
		setTitle("iReport - " + file);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		try {
			text.setText(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
		} catch (Exception ex) {
			text.setText(String.valueOf(ex));
		}
		JMenu menu = new JMenu("文件");
		JMenuItem save = new JMenuItem("保存");
		save.setName("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Files.write(new File(file).toPath(), text.getText().getBytes(StandardCharsets.UTF_8));
					LnkIReport.saveReport(file);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainFrame.this, String.valueOf(ex));
				}
			}
		});
		menu.add(save);
		JMenuItem saveAs = LnkIReport.getSaveAsMenu();
		if (saveAs != null)
			menu.add(saveAs);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		getContentPane().add(new JScrollPane(text));
		setSize(800, 600);
	}

	public void setEmbeddedIreport(boolean embedded) {
	}

	public void setHelpCtxID(String helpCtxID) {
	}

	public void setFormID(String formID) {
		setName(formID);
	}
}
