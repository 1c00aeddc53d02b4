package org.altetix.irosaConnect.common.receiver.target;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * implements a single-ring IROSA JuniorPLUS target
 */

public class IrosaJuniorPlusTarget extends Target {

	/**
	 * maps a show position to { hole number, ring value }
	 */
	private Hashtable positionTable;

	/**
	 * Constructor
	 */
	public IrosaJuniorPlusTarget() {
		super("IROSA Junior plus");

		// Keys must equal getShowPosition() exactly; positions not listed here are not drawn. Hole
		// numbers index a 26-element array in paintShots, so they must stay between 0 and 25.
		positionTable = new Hashtable();
		positionTable.put("0020", new Integer[] { new Integer(17), new Integer(8) });
		positionTable.put("0060", new Integer[] { new Integer(16), new Integer(8) });
		positionTable.put("00E0", new Integer[] { new Integer(15), new Integer(8) });
		positionTable.put("01E0", new Integer[] { new Integer(14), new Integer(8) });
		positionTable.put("03E0", new Integer[] { new Integer(13), new Integer(8) });
		// Hole 25 is shared by several positions, and paintShots lights holes 25 to 28 together
		// whenever it occurs.
		positionTable.put("07E0", new Integer[] { new Integer(25), new Integer(8) });
		positionTable.put("07F0", new Integer[] { new Integer(25), new Integer(8) });
		positionTable.put("03F0", new Integer[] { new Integer(12), new Integer(8) });
		positionTable.put("01F0", new Integer[] { new Integer(3), new Integer(9) });
		positionTable.put("00F0", new Integer[] { new Integer(4), new Integer(9) });
		positionTable.put("0070", new Integer[] { new Integer(5), new Integer(9) });
		positionTable.put("0030", new Integer[] { new Integer(18), new Integer(8) });
		positionTable.put("0038", new Integer[] { new Integer(19), new Integer(8) });
		positionTable.put("0078", new Integer[] { new Integer(6), new Integer(9) });
		// Only hole 0 scores 10.
		positionTable.put("00F8", new Integer[] { new Integer(0), new Integer(10) });
		positionTable.put("01F8", new Integer[] { new Integer(2), new Integer(9) });
		positionTable.put("03F8", new Integer[] { new Integer(11), new Integer(8) });
		positionTable.put("07F8", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("07FC", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("03FC", new Integer[] { new Integer(10), new Integer(8) });
		positionTable.put("01FC", new Integer[] { new Integer(1), new Integer(9) });
		positionTable.put("00FC", new Integer[] { new Integer(8), new Integer(9) });
		positionTable.put("007C", new Integer[] { new Integer(7), new Integer(9) });
		positionTable.put("003C", new Integer[] { new Integer(20), new Integer(8) });
		positionTable.put("003E", new Integer[] { new Integer(21), new Integer(8) });
		positionTable.put("007E", new Integer[] { new Integer(22), new Integer(8) });
		positionTable.put("00FE", new Integer[] { new Integer(23), new Integer(8) });
		positionTable.put("01FE", new Integer[] { new Integer(24), new Integer(8) });
		positionTable.put("03FE", new Integer[] { new Integer(9), new Integer(9) });
		positionTable.put("07FE", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("07FF", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("03FF", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("01FF", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("00FF", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("007F", new Integer[] { new Integer(25), new Integer(7) });
		positionTable.put("003F", new Integer[] { new Integer(25), new Integer(7) });

	}

	/**
	 * paint the 1-ring target <br/>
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

		/**
		 * the size of the shooting ring in pixel
		 */
		int innerRingSize;
		/**
		 * Offset to the border
		 */
		int hOffeset;
		int vOffeset;
		/**
		 * selecting the biggest possible ring
		 */
		if (jFrameWidth > jFrameHeight) {
			// take ring hight as determining factor
			innerRingSize = jFrameHeight - 50;
			vOffeset = 25 + super.offsetY;
			hOffeset = (jFrameWidth - innerRingSize) / 2 + super.offsetX;
		} else {
			// take ring width as determining factor
			innerRingSize = jFrameWidth - 50;
			vOffeset = (jFrameHeight - innerRingSize) / 2 + super.offsetY;
			hOffeset = 25 + super.offsetX;
		}

		/**
		 * the inner distance between the rings in pixels
		 */
		final int innerRingDistance = innerRingSize / 4;

		//set line size
		((Graphics2D) g).setStroke(new BasicStroke(2f));
		// paint the rings
		for (int i = 0; i < 4; i++) {
			// Pass 0 draws only the outline and a cross reaching 10 px past it. Passes 1 to 3 fill
			// discs black, white and black, each smaller one painted over the last, so the order
			// must not change.
			if (i > 0) {
				if (i % 2 > 0) {
					g.setColor(Color.BLACK);
				} else {
					g.setColor(Color.WHITE);
				}
				g.fillOval(hOffeset, vOffeset, innerRingSize, innerRingSize);
			} else {
				g.setColor(Color.BLACK);
				g.drawOval(hOffeset, vOffeset, innerRingSize, innerRingSize);

				// paint the center lines
				g.drawLine(hOffeset + (innerRingSize / 2), vOffeset - 10, hOffeset + (innerRingSize / 2), vOffeset + innerRingSize + 10);
				g.drawLine(hOffeset - 10, vOffeset + (innerRingSize / 2), hOffeset + innerRingSize + 10, vOffeset + (innerRingSize / 2));
			}

			//set offset to next position
			hOffeset += innerRingDistance / 2;
			vOffeset += innerRingDistance / 2;
			// Each pass shrinks by a quarter of the first diameter and shifts by half that to stay
			// concentric. With 350 the diameters are 350, 263, 176 and 89.
			innerRingSize -= innerRingDistance;
		}
	}

	/**
	 * paint the shots of the shooter <br/>
	 * for details see {@link org.altetix.irosaConnect.common.receiver.target.Target#paintShots(java.awt.Graphics, java.awt.Dimension, java.util.Vector, java.util.Vector)}
	 */
	@Override
	public final void paintShots(final Graphics g, final Dimension size, final Vector shotsReceived, final Vector shotsRefereed) {
		// use the positionTable to get real hit-circle-position
		final Vector receivedHits = new Vector();
		// Received shots become hole numbers. Null elements and unknown positions are skipped; any
		// other element type throws ClassCastException.
		for (Enumeration enumeration = shotsReceived.elements(); enumeration.hasMoreElements();) {
			final IrosaJuniorPlusShot currentShot = (IrosaJuniorPlusShot) enumeration.nextElement();
			if (currentShot != null) {
				if (positionTable.containsKey(currentShot.getShowPosition())) {
					receivedHits.add(((Integer[]) positionTable.get(currentShot.getShowPosition()))[0]);
				}
			}

		}

		/**
		 * the number of shots in a ring for all possible shots is stored in this vector
		 */
		final int[] shotStatistcsCircle = new int[26];
		for (int i = 0; i < shotStatistcsCircle.length; i++) {
			shotStatistcsCircle[i] = 0;
		}
		//has_shot | hit-Data
		final Vector shotStatistcsVector = new Vector();

		for (Enumeration enumeration = shotsRefereed.elements(); enumeration.hasMoreElements();) {
			final IrosaJuniorPlusShot currentShot = (IrosaJuniorPlusShot) enumeration.nextElement();
			if (currentShot != null) {
				if (positionTable.containsKey(currentShot.getShowPosition())) {
					Integer[] dataHitCircle = (Integer[]) positionTable.get(currentShot.getShowPosition());
					// Counts refereed shots per hole for the numbers written on gray holes.
					shotStatistcsCircle[dataHitCircle[0].intValue()]++;

					// Keeps each hole with refereed shots only once.
					if (!shotStatistcsVector.contains(dataHitCircle[0])) {
						shotStatistcsVector.add(dataHitCircle[0]);
					}
				}
			}
		}

		/**
		 * the size of the JFrame
		 */
		final int jFrameWidth = size.width;
		final int jFrameHeight = size.height;
		int shortestTargetSide = jFrameWidth;
		if (jFrameWidth > jFrameHeight) {
			shortestTargetSide = jFrameHeight;
		}

		/**
		 * the stroke width, scaled to the shortest side of the display
		 */
		float offset;
		/**
		 * the font size
		 */
		int lineSize;
		// Above 500 px the stroke is 1 and the font 17. Below that both scale, e.g. 300 px gives
		// stroke 0.6 and font 10. The font never drops below 1 and the stroke never below 0.001.
		if (shortestTargetSide > 500) {
			offset = 1;
			lineSize = 17;
		} else {
			final float scale = shortestTargetSide / 500f;
			offset = scale > 0 ? scale : 0.001f;
			// set the font size
			lineSize = shortestTargetSide / 30 > 0 ? Math.round(shortestTargetSide / 30) : 1;
		}
		g.setFont(new Font("Arial", Font.BOLD, lineSize));

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		((Graphics2D) g).setStroke(new BasicStroke(offset));

		// Holes per ring from the inside out; with the centre hole this makes holes 0 to 28.
		int[] amountPerRing = { 8, 16, 4 };
		// pauint the shots on the circles

		int circleNumber = 0;

		/**
		 * the width of the display in pixel
		 */
		int innerWidth;
		// Same diameter as paintRings so the holes sit on its rings.
		if (jFrameWidth > jFrameHeight) {
			// take ring hight as determining factor
			innerWidth = jFrameHeight - 50;
		} else {
			// take ring width as determining factor
			innerWidth = jFrameWidth - 50;
		}

		/**
		 * the inner distance between the rings in pixels
		 */
		final float innerRingDistance = innerWidth / 4;

		/**
		 * the center position of the paper target (horizontal!)
		 */
		int centerWidth = Math.round(jFrameWidth / 2) + super.offsetX;
		/**
		 * the center position of the paper target (vertical)
		 */
		int centerHeight = Math.round(jFrameHeight / 2) + super.offsetY;

		/**
		 * the diameter of a hole
		 */
		int diameterHole = Math.round(innerRingDistance / 8.0f);

		// the hole in the center
		if (receivedHits.contains(new Integer(0))) {
			g.setColor(Color.RED);
			g.fillOval(centerWidth - diameterHole, centerHeight - diameterHole, diameterHole << 1, diameterHole << 1);
		} else if (shotStatistcsVector.contains(new Integer(0))) {
			g.setColor(Color.GRAY);
			g.fillOval(centerWidth - diameterHole, centerHeight - diameterHole, diameterHole << 1, diameterHole << 1);
			// Three quarters of the font height roughly centres the digits vertically on the hole.
			final int fontHeight = (int) (g.getFontMetrics().getHeight() * 0.75);
			final int fontWidth = g.getFontMetrics().stringWidth(String.valueOf(shotStatistcsCircle[0]));
			g.setColor(Color.DARK_GRAY);
			g.drawString(String.valueOf(shotStatistcsCircle[0]), centerWidth - (fontWidth / 2), centerHeight + (fontHeight / 2));
		}
		circleNumber++;

		/**
		 * radius of a circle where the circles are drawn
		 * offset for the first ring from the middle
		 */
		float offsetHitsFromCircle = innerRingDistance * 0.75f;

		float rotation_angle;

		// Hole numbers follow drawing order: 1 to 8 on the inner ring, 9 to 24 on the middle ring
		// and 25 to 28 on the outer ring.
		for (int i = 0; i < 3; i++) {

			/**
			 * the distance of the holes of a ring
			 */
			float recDist = 360.0f / amountPerRing[i];
			if (i > 0) {
				// next ring
				offsetHitsFromCircle += innerRingDistance / 2.0f;
			}
			// Angle 0 is straight up and the holes advance counter-clockwise on screen. Steps of
			// 45, 22.5 and 90 degrees are exact in float, giving 8, 16 and 4 holes.
			for (rotation_angle = 0; rotation_angle < 360; rotation_angle += recDist) {
				/**
				 * sine of current angle
				 */
				float xSin = (float) Math.sin(Math.toRadians(rotation_angle));
				/**
				 * cosine of current angle
				 */
				float ySin = (float) Math.cos(Math.toRadians(rotation_angle));
				/**
				 * x-position of a hole
				 */
				int circleCenterX = Math.round(centerWidth - offsetHitsFromCircle * xSin);
				/**
				 * y-position of a hole
				 */
				int circleCenterY = Math.round(centerHeight - offsetHitsFromCircle * ySin);

				// Holes 26 to 28 mirror the state of hole 25.
				if (receivedHits.contains(new Integer(circleNumber)) || (receivedHits.contains(new Integer(25)) && circleNumber > 25)) {
					switch (i) {
						case 0:
							g.setColor(Color.ORANGE);
							break;
						case 1:
							g.setColor(Color.GREEN);
							break;
						case 2:
							g.setColor(Color.BLUE);
							break;
					}
					g.fillOval(circleCenterX - diameterHole, circleCenterY - diameterHole, diameterHole << 1, diameterHole << 1);
				} else if (shotStatistcsVector.contains(new Integer(circleNumber)) || (shotStatistcsVector.contains(new Integer(25)) && circleNumber > 25)) {
					// falls kein Schuss in diesem Bereich fallen damit keine Zeichenoperation
					g.setColor(Color.GRAY);
					g.fillOval(circleCenterX - diameterHole, circleCenterY - diameterHole, diameterHole << 1, diameterHole << 1);

					// all holes above 25 share the statistics of hole 25
					int statisticsIndex = circleNumber;
					if (circleNumber > 25) {
						statisticsIndex = 25;
					}

					/**
					 * the height of the font used
					 */
					final int fontHeight = (int) (g.getFontMetrics().getHeight() * 0.75);
					/**
					 * the width of the font used
					 */
					final int fontWidth = g.getFontMetrics().stringWidth(String.valueOf(shotStatistcsCircle[statisticsIndex]));
					g.setColor(Color.DARK_GRAY);
					g.drawString(String.valueOf(shotStatistcsCircle[statisticsIndex]), circleCenterX - (fontWidth / 2), circleCenterY + (fontHeight / 2));
				}

				// next hole
				circleNumber++;
			}
		}
	}

	@Override
	public final void scoreShot(final Shot shot) {
		if (shot instanceof IrosaJuniorPlusShot) {

			// Both ring fields get the table's ring value; a show position that is no key of
			// positionTable, and is not drawn either, scores 0.
			final Integer[] positionData = (Integer[]) positionTable.get(((IrosaJuniorPlusShot) shot).getShowPosition());
			shot.setRingFinal(positionData == null ? 0 : positionData[1].intValue());
			shot.setRingRound(positionData == null ? 0 : positionData[1].intValue());
		} else {
			Logger.getRootLogger().warn("Shot is no IROSA JuniorPlus Shot");
		}
	}

	/**
	 * This target draws no overlay.
	 */
	@Override
	public final void paintOverlay(Graphics g, Dimension d) {
	}

}
