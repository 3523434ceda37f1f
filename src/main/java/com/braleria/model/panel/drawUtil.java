/*
 * Gives the canvases an arrow-head painter and a move-or-resize step for IEditElement. trasform
 * maps each handle type to the edges it pulls, then sets position and size in one pass.
 */
package com.braleria.model.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/** Drawing helpers of the design surfaces. */
public class drawUtil {

	/** An arrow head at (x2, y2), pointing along the line from (x1, y1). */
	public static void draw(Graphics g, int x1, int y1, int x2, int y2, Color color) {
		// The two back corners lie 10 px back from the tip, at angles 0.4 radians either side of
		// the line.
		double angle = Math.atan2(y2 - y1, x2 - x1);
		int[] xs = new int[3];
		int[] ys = new int[3];
		xs[0] = x2;
		ys[0] = y2;
		for (int i = 1; i < 3; i++) {
			double a = angle + (i == 1 ? 0.4 : -0.4);
			xs[i] = x2 - (int) Math.round(10 * Math.cos(a));
			ys[i] = y2 - (int) Math.round(10 * Math.sin(a));
		}
		// The caller's colour is restored after filling.
		Color old = g.getColor();
		g.setColor(color);
		g.fillPolygon(xs, ys, 3);
		g.setColor(old);
	}

	/**
	 * Moves an element (TRANSFORMATION_MOVE) or pulls one of its handles (TRANSFORMATION_RESIZE_*)
	 * by delta; an element keeps at least 5 x 5.
	 */
	public static void trasform(Point delta, int type, IEditElement element) {
		int x = element.getX(), y = element.getY(), w = element.getWidth(), h = element.getHeight();
		int dx = delta.x, dy = delta.y;
		if (type == TransformationType.TRANSFORMATION_MOVE) {
			element.setX(x + dx);
			element.setY(y + dy);
			return;
		}
		// Corner types set two flags, one horizontal and one vertical; any type not listed leaves
		// all flags false and the element unchanged.
		boolean west = type == TransformationType.TRANSFORMATION_RESIZE_W
				|| type == TransformationType.TRANSFORMATION_RESIZE_NW || type == TransformationType.TRANSFORMATION_RESIZE_SW;
		boolean east = type == TransformationType.TRANSFORMATION_RESIZE_E
				|| type == TransformationType.TRANSFORMATION_RESIZE_NE || type == TransformationType.TRANSFORMATION_RESIZE_SE;
		boolean north = type == TransformationType.TRANSFORMATION_RESIZE_N
				|| type == TransformationType.TRANSFORMATION_RESIZE_NE || type == TransformationType.TRANSFORMATION_RESIZE_NW;
		boolean south = type == TransformationType.TRANSFORMATION_RESIZE_S
				|| type == TransformationType.TRANSFORMATION_RESIZE_SE || type == TransformationType.TRANSFORMATION_RESIZE_SW;
		if (west) {
			// Pulling the west edge is capped so the width stays at least 5. With a width of 20
			// and a dx of 30, dx becomes 15, x moves 15 and the width is 5.
			dx = Math.min(dx, w - 5);
			x += dx;
			w -= dx;
		} else if (east)
			w = Math.max(5, w + dx);
		if (north) {
			// The north edge uses the same cap as the west one, applied to the height and y.
			dy = Math.min(dy, h - 5);
			y += dy;
			h -= dy;
		} else if (south)
			h = Math.max(5, h + dy);
		element.setX(x);
		element.setY(y);
		element.setSize(w, h);
	}
}
