package org.altetix.irosaConnect.common.receiver.target;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import org.altetix.IROSAconnect.StopException;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Base class of all target geometries.
 */
public abstract class Target {

	/** Holds the horizontal offset of the target when drawn on the screen */
	public int offsetX = 0;

	/** Holds the vertical offset of the target when drawn on the screen */
	public int offsetY = 0;

	/** Holds the scale factor for drawing, this is a multiplier to the desired default size to the size used when drawing the target. */
	double scaleFactor = 1.0;
	  	
    /**
     * Constructor.
     */
    public Target(final String name) {
    }

    /** Draws the target design to the given graphics instance. */
    public abstract void paintRings(Graphics g, final Dimension d);

    /** Draws the given current shots and older shots to the given graphics instance. */
	public abstract void paintShots(final Graphics g, final Dimension d, final Vector shotList, final Vector shotList_e);

	/** Draws an overlay to the given graphics instance. */
	public abstract void paintOverlay(final Graphics g, final Dimension d);
    

    /**
     * Determines this Shot's actual hit position on the target and sets its ring values
     * according to the currently used target geometry. The rules that call it end the shooting
     * program when a StopException arrives.
     */
	public abstract void scoreShot(final Shot shot_) throws StopException;
	
}
