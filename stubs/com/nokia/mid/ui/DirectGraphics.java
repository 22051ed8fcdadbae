package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: draws an image
 * as it is or mirrored left to right.
 */
public interface DirectGraphics
{
	/** Manipulation that mirrors the image left to right */
	int FLIP_HORIZONTAL = 1;

	void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
