package com.braleria.model.panel;

/** What a mouse drag (or drawUtil.trasform) does to an element: move it or pull one of its handles. */
public class TransformationType {
	public static final int TRANSFORMATION_NONE = 0;
	public static final int TRANSFORMATION_MOVE = 1;
	public static final int TRANSFORMATION_RESIZE_N = 2;
	public static final int TRANSFORMATION_RESIZE_S = 3;
	public static final int TRANSFORMATION_RESIZE_E = 4;
	public static final int TRANSFORMATION_RESIZE_W = 5;
	public static final int TRANSFORMATION_RESIZE_NE = 6;
	public static final int TRANSFORMATION_RESIZE_NW = 7;
	public static final int TRANSFORMATION_RESIZE_SE = 8;
	public static final int TRANSFORMATION_RESIZE_SW = 9;
}
