package com.braleria.model.panel;

/** A window of the platform that elements report to (tab order, values). */
public interface IWindow {
}
