package com.braleria.util.fileUtil;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks the user for a file. The default name is a path to preselect, or just an extension such as
 * ".doc" that the choice is filtered by.
 */
public class FileChooserUtil {

	private Component m_parent;
	private boolean m_isOpen;
	private String m_defaultName;

	/** isOpen true asks for a file to open, false for a file to save to. */
	public FileChooserUtil(Component parent, boolean isOpen, String defaultName) {
		m_parent = parent;
		m_isOpen = isOpen;
		m_defaultName = defaultName;
	}

	/** Shows the chooser; the chosen path, or null when the user cancels. */
	public String fileName() {
		JFileChooser chooser = new JFileChooser();
		if (m_defaultName != null && m_defaultName.startsWith(".") && m_defaultName.length() > 1)
			chooser.setFileFilter(new FileNameExtensionFilter(m_defaultName, m_defaultName.substring(1)));
		else if (m_defaultName != null && m_defaultName.length() > 0)
			chooser.setSelectedFile(new File(m_defaultName));
		int answer = m_isOpen ? chooser.showOpenDialog(m_parent) : chooser.showSaveDialog(m_parent);
		if (answer != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		return chooser.getSelectedFile().getAbsolutePath();
	}
}
