package com.braleria.model.panel;

/** A table element of a window (TableEdit, TableDisplayElement), returned by getTablePanel(). */
public interface ITableDisplay {
}
