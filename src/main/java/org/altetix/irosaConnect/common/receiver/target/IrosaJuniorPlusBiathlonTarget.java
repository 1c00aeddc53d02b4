/*
 * Draws a row of five biathlon rings, fills the rings whose target numbers belong to hits, and
 * scores each shot as hit or miss. paintRings and paintShots repeat the same layout arithmetic, so
 * the discs from paintShots land exactly inside the rings from paintRings, and they only show if
 * painted after them. scoreShot also hands out consecutive software target numbers through the
 * nextTargetNumber counter kept by this instance.
 */
package org.altetix.irosaConnect.common.receiver.target;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusBiathlonShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * implements the 5-rings IROSA JuniorPLUS Biathlon target
 * see {@link org.altetix.irosaConnect.common.receiver.target.Target}
 */

public class IrosaJuniorPlusBiathlonTarget extends Target {

	/**
	 * Target number expected next; scoreShot only increments it on a match, and this class never
	 * resets it.
	 */
	private int nextTargetNumber = 1;

	/**
	 * Constructor
	 */
	public IrosaJuniorPlusBiathlonTarget() {
		super("IROSA Junior plus Biathlon");
	}

	/**
	 * paint the 5 biathlon rings <br/>
	 * for details see {@link org.altetix.irosaConnect.common.receiver.target.Target#paintRings(java.awt.Graphics, java.awt.Dimension)}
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
		// Below 190 px wide, gaps, margins and line widths shrink so all five rings still fit.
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
		// Ring size is the width minus two margins and five gaps, split five ways, then capped by
		// the height. For example, width 600 and height 100 give (600-50-100)/5 = 90, capped to
		// 100-50-20 = 30. The division is already integer, so Math.round changes nothing.
		if (innerRingSize > jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance) {
			innerRingSize = jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance;
		}

		// Rings are centred vertically, and the row of five rings plus four gaps is centred
		// horizontally. For example, width 600 and ring 90 give hOffset (600-450-80)/2 = 35,
		// before the user offsets.
		int vOffset = ((jFrameHeight / 2) - (innerRingSize / 2) + super.offsetY);
		int hOffset = (jFrameWidth - (innerRingSize * 5) - (virtualEmptyFieldDistance << 2)) / 2 + super.offsetX;

		//paint black surrounding rectange
		((Graphics2D) g).setStroke(new BasicStroke(lineSizeBox));
		g.setColor(Color.white);
		// The white box starts half a gap before the first ring and spans five gaps, so it ends
		// half a gap after the last ring.
		g.fillRect(hOffset - virtualEmptyFieldDistance / 2, vOffset - virtualEmptyFieldDistance / 2, 5 * innerRingSize + 5 * virtualEmptyFieldDistance, innerRingSize + virtualEmptyFieldDistance);
		g.setColor(Color.BLACK);
		g.drawRect(hOffset - virtualEmptyFieldDistance / 2, vOffset - virtualEmptyFieldDistance / 2, 5 * innerRingSize + 5 * virtualEmptyFieldDistance, innerRingSize + virtualEmptyFieldDistance);
		((Graphics2D) g).setStroke(new BasicStroke(lineSize));
		for (int i = 0; i < 5; i++) {

			// void the inside
			g.setColor(Color.LIGHT_GRAY);
			g.fillOval(hOffset, vOffset, innerRingSize, innerRingSize);

			// paint the biathlon rings
			g.setColor(Color.BLACK);
			g.drawOval(hOffset, vOffset, innerRingSize, innerRingSize);
			// The black disc is inset by innerLineDistance on every side, leaving a light-gray
			// band between it and the outer circle. For example, a ring of 90 with distance 5
			// gives a disc of 81 at +5.
			g.fillOval(hOffset + innerLineDistance, vOffset + innerLineDistance, innerRingSize - (innerLineDistance << 1) + 1, innerRingSize - (innerLineDistance << 1) + 1);

			//set offset to next position
			hOffset += innerRingSize + virtualEmptyFieldDistance;
		}
	}

	/**
	 * paint the shots for biathlon
	 * for details see {@link org.altetix.irosaConnect.common.receiver.target.Target#paintShots(java.awt.Graphics, java.awt.Dimension, java.util.Vector, java.util.Vector)}
	 */
	@Override
	public final void paintShots(final Graphics g, final Dimension size, final Vector shotsReceived, final Vector shotsRefereed) {
		/**
		 * only used hits
		 */
		final Vector receivedShot = new Vector();
		for (Enumeration enumeration = shotsReceived.elements(); enumeration.hasMoreElements();) {
			// Every element must be an IrosaJuniorPlusBiathlonShot, or the cast throws
			// ClassCastException.
			final IrosaJuniorPlusBiathlonShot currentShot = (IrosaJuniorPlusBiathlonShot) enumeration.nextElement();
			if (currentShot.isHit()) {
				// Only hits are recorded, by target number. Misses and duplicates add no extra
				// drawing.
				receivedShot.add(new Integer(currentShot.getTargetNumber()));
			}
		}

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
		// This must stay identical to the layout in paintRings, or the discs drift off the rings.
		if (innerRingSize > jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance) {
			innerRingSize = jFrameHeight - (startPoint << 1) - virtualEmptyFieldDistance;
		}

		int vOffset = ((jFrameHeight / 2) - (innerRingSize / 2)) + super.offsetY;
		int hOffset = (jFrameWidth - (innerRingSize * 5) - (virtualEmptyFieldDistance << 2)) / 2 + super.offsetX;

		((Graphics2D) g).setStroke(new BasicStroke(lineSize));
		// paint the shots on the target
		for (int i = 1; i < 6; i++) {
			// Target number i fills the i-th ring from the left. Numbers outside 1..5 draw
			// nothing.
			if (receivedShot.contains(new Integer(i))) {
				g.setColor(Color.LIGHT_GRAY);
				// A light-gray disc inset by 2 px covers the black centre, marking the ring as
				// hit.
				g.fillOval(hOffset + 2, vOffset + 2, innerRingSize - 3, innerRingSize - 3);
			}
			hOffset += innerRingSize + virtualEmptyFieldDistance;
		}
	}

	/**
	 * paint an optional overlay
	 * for details see {@link org.altetix.irosaConnect.common.receiver.target.Target#paintOverlay(java.awt.Graphics, java.awt.Dimension)}
	 */
	@Override
	public final void paintOverlay(final Graphics g, final Dimension size) {
		// Alpha 128 makes the red fill half transparent over the whole area.
		g.setColor(new Color(255, 0, 0, 128));
		g.fillRect(0, 0, size.width, size.height);
	}

	@Override
	public final void scoreShot(final Shot shot) {
		// Shots of any other type are only logged and keep their ring values.
		if (shot instanceof IrosaJuniorPlusBiathlonShot) {
			final IrosaJuniorPlusBiathlonShot currentShot = (IrosaJuniorPlusBiathlonShot) shot;
			if (currentShot.isHit()) {
				currentShot.setRingFinal(1.0d);
				currentShot.setRingRound(1.0d);
			} else {
				currentShot.setRingFinal(0.0d);
				currentShot.setRingRound(0.0d);
			}
			// The software number is assigned only when the reported target equals the expected
			// one. For example, targets reported as 1, 1, 2 get 1, nothing, and 2.
			if (nextTargetNumber == currentShot.getTargetNumber()) {
				currentShot.setTargetNumberSoftware(nextTargetNumber++);
			}
		} else {
			Logger.getRootLogger().warn("Shot is no IROSA JuniorPlus Biathlon Shot");
		}
	}
}
