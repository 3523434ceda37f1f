/*
 * Radio-button menu item tied to a JMDIFrame; getFrame returns the frame passed to the constructor
 * or the one set later by setFrame.
 */
package com.braleria.design.userGui.event;

import com.braleria.design.userGui.JMDIFrame;

import javax.swing.JRadioButtonMenuItem;

public class JRadioMenuFrame
extends JRadioButtonMenuItem{
	private JMDIFrame frame;
	public JRadioMenuFrame(JMDIFrame frame, String label){
		super(label);
		this.frame = frame;
	}
	public JMDIFrame getFrame(){
		return frame;
	}
	public void setFrame(JMDIFrame frame){
		this.frame = frame;
	}
}
