package org.altetix.irosaConnect.common.receiver.target;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * implements the 5-rings IROSA PROFlash Biathlon target
 */
public class IrosaProFlashBiathlonTarget extends IrosaProFlashRifleTarget {

	/**
	 * Constructor
	 */
	public IrosaProFlashBiathlonTarget() {
		super("IROSA PROflash Biathlon");
	}

	/**
	 * paint the rings for biathlon
	 * see {@link org.altetix.irosaConnect.common.receiver.target.Target#paintRings(java.awt.Graphics, java.awt.Dimension)}
	 */
	@Override
	public final void paintRings(final Graphics g, final Dimension size) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setColor(Color.BLACK);

		/**
		 * the size of the JFrame
		 */
		final int jFrameWidth = size.width;
		final int jFrameHeight = size.height;

		int offset = 20; // offset
		int startPoint = 25; // start top left
		float lineSize = 2f;
		float lineSizeBox = 1f;
		int innerLineDistance = 5;
		// Frames narrower than 190 px use tighter gaps, no margin and thinner lines.
		if (jFrameWidth < 190) {
			offset = 6;
			startPoint = 0;
			lineSize = 1f;
			lineSizeBox = .5f;
			innerLineDistance = 3;
		}

		/**
		 * void filed between the rings
		 */
		final int virtualEmptyFieldDistance = offset;

		/**
		 * size of the rings in pixels
		 */
		int innerRingSize = Math.round((jFrameWidth - (startPoint << 1) - (virtualEmptyFieldDistance * 5)) / 5);
		// Caps the diameter so one row fits the height. For 800×300 the width gives 130, below the
		// height limit of 230.
		if (innerRingSize > jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance) {
			innerRingSize = jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance;
		}

		int vOffset = ((jFrameHeight / 2) - (innerRingSize / 2) + super.offsetY);
		// Centres five rings and the four gaps between them: (800 − 650 − 80) / 2 = 35.
		int hOffset = (jFrameWidth - (innerRingSize * 5) - (virtualEmptyFieldDistance << 2)) / 2 + super.offsetX;

		//paint black surrounding rectange
		((Graphics2D) g).setStroke(new BasicStroke(lineSizeBox));
		g.setColor(Color.white);
		// The white box extends half a gap past the outer rings, so its width holds five gaps.
		g.fillRect(hOffset - virtualEmptyFieldDistance / 2, vOffset - virtualEmptyFieldDistance / 2, 5 * innerRingSize + 5 * virtualEmptyFieldDistance, innerRingSize + virtualEmptyFieldDistance);
		g.setColor(Color.BLACK);
		g.drawRect(hOffset - virtualEmptyFieldDistance / 2, vOffset - virtualEmptyFieldDistance / 2, 5 * innerRingSize + 5 * virtualEmptyFieldDistance, innerRingSize + virtualEmptyFieldDistance);
		((Graphics2D) g).setStroke(new BasicStroke(lineSize));
		for (int i = 0; i < 5; i++) {

			// void the inside
			g.setColor(Color.LIGHT_GRAY);
			// Light gray goes first so the inset black disc leaves a light gray band inside the
			// outline.
			g.fillOval(hOffset, vOffset, innerRingSize, innerRingSize);

			// paint the biathlon rings
			g.setColor(Color.BLACK);
			g.drawOval(hOffset, vOffset, innerRingSize, innerRingSize);
			g.fillOval(hOffset + innerLineDistance, vOffset + innerLineDistance, innerRingSize - (innerLineDistance << 1) + 1, innerRingSize - (innerLineDistance << 1) + 1);

			//set offset to next position
			hOffset += innerRingSize + virtualEmptyFieldDistance;
		}
	}

	/**
	 * paint the shots for biathlon; the n-th received shot fills the n-th ring if it is a hit
	 * see {@link org.altetix.irosaConnect.common.receiver.target.Target#paintShots(java.awt.Graphics, java.awt.Dimension, java.util.Vector, java.util.Vector)}
	 */
	@Override
	public final void paintShots(final Graphics g, final Dimension size, final Vector shotsReceived, final Vector shotsRefereed) {
		/**
		 * the ring numbers of all hits
		 */
		final Vector receivedShot = new Vector();
		// Rings follow list order: the n-th received shot maps to ring n if it is a hit. A shot
		// beyond the fifth maps to no drawn ring.
		for (int i = 0; i < shotsReceived.size(); i++) {
			if (((Shot) shotsReceived.get(i)).isHit()) {
				receivedShot.add(new Integer(i + 1));
			}
		}

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setColor(Color.BLACK);

		/**
		 * the size of the JFrame
		 */
		final int jFrameWidth = size.width;
		final int jFrameHeight = size.height;

		// Must match paintRings exactly, or the hit fills miss the drawn rings.
		int offset = 20; // offset
		int startPoint = 25; // start top left
		float lineSize = 2f;
		if (jFrameWidth < 190) {
			offset = 6;
			startPoint = 0;
			lineSize = 1f;
		}

		/**
		 * void filed between the rings
		 */
		final int virtualEmptyFieldDistance = offset;

		/**
		 * size of the rings in pixels
		 */
		int innerRingSize = Math.round((jFrameWidth - (startPoint << 1) - (virtualEmptyFieldDistance * 5)) / 5);
		if (innerRingSize > jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance) {
			innerRingSize = jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance;
		}

		int vOffset = ((jFrameHeight / 2) - (innerRingSize / 2)) + super.offsetY;
		int hOffset = (jFrameWidth - (innerRingSize * 5) - (virtualEmptyFieldDistance << 2)) / 2 + super.offsetX;

		((Graphics2D) g).setStroke(new BasicStroke(lineSize));
		// paint the shots on the target
		for (int i = 1; i < 6; i++) {
			if (receivedShot.contains(new Integer(i))) {
				g.setColor(Color.LIGHT_GRAY);
				// A light gray fill inset by 2 px covers the black disc of a hit ring.
				g.fillOval(hOffset + 2, vOffset + 2, innerRingSize - 3, innerRingSize - 3);
			}
			hOffset += innerRingSize + virtualEmptyFieldDistance;
		}
	}

	/**
	 * paint a translucent red overlay
	 * see {@link org.altetix.irosaConnect.common.receiver.target.Target#paintOverlay(java.awt.Graphics, java.awt.Dimension)}
	 */
	@Override
	public final void paintOverlay(final Graphics g, final Dimension size) {
		// Translucent red (alpha 128 of 255) over the whole area.
		g.setColor(new Color(255, 0, 0, 128));
		g.fillRect(0, 0, size.width, size.height);
	}
}
