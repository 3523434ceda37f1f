package com.braleria.model.panel;

/** A canvas that only gives its layout data (the file menu saves through it). */
public interface EditSimple {
	MenuData getPanelData();
}
