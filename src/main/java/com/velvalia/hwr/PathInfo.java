/*
 * Holds one finished stroke's path, a private copy of its bounds, and its fade colour, starting at
 * the pen colour.
 */
package com.velvalia.hwr;

import android.graphics.Path;
import android.graphics.Rect;

class PathInfo {

	Path path;
	int color;
	Rect rect;

	final HwrHandwriteView owner;

	public PathInfo(HwrHandwriteView view, Path path, Rect rect) {
		owner = view;
		this.path = path;
		this.rect = new Rect(rect);

		this.color = owner.mScriptColor;
	}
}
