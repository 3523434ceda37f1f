package com.braleria.model.formItems;

/** A tree on a layout page. */
public class TreeItem extends BaseItem {
}
