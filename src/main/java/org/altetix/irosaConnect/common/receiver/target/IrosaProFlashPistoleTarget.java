package org.altetix.irosaConnect.common.receiver.target;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import org.altetix.IROSAconnect.Line;
import org.altetix.IROSAconnect.TargetGeometry;
import org.altetix.irosaConnect.common.receiver.shot.IrosaProFlashPistoleShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Target geometry of the IROSA ProFlash pistol target.
 */
public class IrosaProFlashPistoleTarget extends Target
{
	/** Holds the diameter of the outer frame, of each of the target's rings and of the inner-X-Ring */
	private static double[] ringRadii = {
		170 /** outer frame */,
		155.5 /** 1 */,
		139.5 /** 2 */,
		123.5 /** 3 */,
		107.5 /** 4 */,
		 91.5 /** 5 */,
		 75.5 /** 6 */,
		 59.5 /** 7 */,
		 43.5 /** 8 */,
		 27.5 /** 9 */,
		 11.5 /** 10 */,
		  5.0 /** inner-X-Ring		*/};


	/** Holds a TargetGeometry instance for each ring segment, indexed by the marker positions reported for a shot */
	private TargetGeometry[] rings = new TargetGeometry[65];

	/** Stores the left/right coordinates of the target's center */
	private double centerX;

	/** Stores the top/bottom coordinates of the target's center */
	private double centerY;

	/** Holds the scaling factor needed to scale all target coordinates (ie. ring diameters) defined through the ringRadii array */
	private double scale;

	/** Holds the current leftLine coordinates */
	private double[] leftLine;

	/** Holds the current rightLine coordinates */
	private double[] rightLine;

    /**
     * Constructor for the IROSA pro flash pistol target.
     */
	public IrosaProFlashPistoleTarget ()
	{
		// The default constructor always uses the display name "IROSA ProFlash Pistole".
		this ("IROSA ProFlash Pistole");
	}

	protected IrosaProFlashPistoleTarget (final String name)
	{
		super (name);

		// Define target geometry
		this.rings[0]  = new TargetGeometry ( 9.02, 21.86);
		this.rings[1]  = new TargetGeometry (17.29, 18.39);
		this.rings[2]  = new TargetGeometry (13.82, 26.67);
		this.rings[3]  = new TargetGeometry (22.11, 23.20);
		this.rings[4]  = new TargetGeometry (18.64, 31.47);
		this.rings[5]  = new TargetGeometry (26.91, 28.00);
		this.rings[6]  = new TargetGeometry (17.57, 42.16);
		this.rings[7]  = new TargetGeometry (31.70, 32.81);
		this.rings[8]  = new TargetGeometry (22.38, 46.96);
		this.rings[9]  = new TargetGeometry (36.53, 37.61);
		this.rings[10] = new TargetGeometry (27.19, 51.77);
		this.rings[11] = new TargetGeometry (41.34, 42.42);
		this.rings[12] = new TargetGeometry (31.99, 56.58);
		this.rings[13] = new TargetGeometry (46.14, 47.23);
		this.rings[14] = new TargetGeometry (36.80, 61.39);
		this.rings[15] = new TargetGeometry (49.75, 50.84);
		this.rings[16] = new TargetGeometry (45.08, 57.92);
		this.rings[17] = new TargetGeometry (40.40, 65.00);
		this.rings[18] = new TargetGeometry (53.35, 54.45);
		this.rings[19] = new TargetGeometry (48.68, 61.52);
		this.rings[20] = new TargetGeometry (44.01, 68.60);
		this.rings[21] = new TargetGeometry (56.97, 58.05);
		this.rings[22] = new TargetGeometry (52.29, 65.13);
		this.rings[23] = new TargetGeometry (47.62, 72.20);
		this.rings[24] = new TargetGeometry (60.57, 61.66);
		this.rings[25] = new TargetGeometry (55.90, 68.73);
		this.rings[26] = new TargetGeometry (51.22, 75.81);
		this.rings[27] = new TargetGeometry (64.17, 65.26);
		this.rings[28] = new TargetGeometry (59.51, 72.33);
		this.rings[29] = new TargetGeometry (54.83, 79.42);
		this.rings[30] = new TargetGeometry (67.78, 68.87);
		this.rings[31] = new TargetGeometry (63.11, 75.95);
		this.rings[32] = new TargetGeometry (58.43, 83.02);
		this.rings[33] = new TargetGeometry (71.38, 72.47);
		this.rings[34] = new TargetGeometry (66.71, 79.55);
		this.rings[35] = new TargetGeometry (62.04, 86.63);
		this.rings[36] = new TargetGeometry (75.00, 76.08);
		this.rings[37] = new TargetGeometry (70.32, 83.16);
		this.rings[38] = new TargetGeometry (65.65, 90.24);
		this.rings[39] = new TargetGeometry (78.60, 79.69);
		this.rings[40] = new TargetGeometry (73.92, 86.76);
		this.rings[41] = new TargetGeometry (69.26, 93.84);
		this.rings[42] = new TargetGeometry (82.21, 83.30);
		this.rings[43] = new TargetGeometry (77.53, 90.37);
		this.rings[44] = new TargetGeometry (72.86, 97.45);
		this.rings[45] = new TargetGeometry (85.81, 86.90);
		this.rings[46] = new TargetGeometry (81.14, 93.97);
		this.rings[47] = new TargetGeometry (76.46,101.05);
		this.rings[48] = new TargetGeometry (89.49, 90.50);
		this.rings[49] = new TargetGeometry (84.75, 97.58);
		this.rings[50] = new TargetGeometry (81.28,105.87);
		this.rings[51] = new TargetGeometry (89.56,102.39);
		
		this.rings[52] = new TargetGeometry (97.83, 98.92);
		this.rings[53] = new TargetGeometry (88.49, 113.07);
		this.rings[54] = new TargetGeometry (96.76, 109.61);
		this.rings[55] = new TargetGeometry (105.05, 106.13);
		this.rings[56] = new TargetGeometry (95.69, 120.29);
		this.rings[57] = new TargetGeometry (103.97, 116.82);
		this.rings[58] = new TargetGeometry (100.51, 125.09);
		this.rings[59] = new TargetGeometry (97.03, 133.38);
		this.rings[60] = new TargetGeometry (105.31, 129.9);
		this.rings[61] = new TargetGeometry (101.84, 138.19);
		this.rings[62] = new TargetGeometry (98.87, 145.96);
		this.rings[63] = new TargetGeometry (106.65, 142.99);
		this.rings[64] = new TargetGeometry (103.68, 150.77);

		// Reset position and scale
		this.centerX = 0;
		this.centerY = 0;
		// paintShots and the toPixel methods depend on the centre and scale computed by
		// paintRings, so until it has run every shot maps to one point with zero size.
		this.scale   = 0;
	}

	/**
	 * Draws the target rings (and the outer frame)
	 */
	@Override
	public void paintRings (Graphics g, Dimension size_)
	{
		double targetTopLeftX, targetTopLeftY, targetRadius;
		int    ringDiameterPx;
		double margin        = 50;	// white/margin space around target
		float  strokeWidth;

		double width                = size_.width;
		double height                = size_.height;
		// The smaller panel side decides the margin, stroke width and font size.
		int    size_min                = (width > height) ? ((int) height) : ((int) width);
		int    fontSize = 10;

		if (size_min > 500) {
			margin        = 50;
			strokeWidth        = 1;
			fontSize     = 10;
		} else {
			margin       = size_min / 10.0;
			// Below 501 px the margin is a tenth of the smaller side and the stroke shrinks with
			// it but never reaches zero; at 250 px this gives margin 25, stroke 0.5 and font 5.
			strokeWidth = (float) size_min / 500 > 0 ? ((float) size_min / 500) : 0.001f;
			fontSize     = (size_min / 50) > 0 ? Math.round (size_min / 50) : 1;
		}

		// Activate AntiAliasing
		((Graphics2D) g).setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g).setRenderingHint (RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

		// Lines within target geometry scale with the target size
		((Graphics2D) g).setStroke (new BasicStroke (strokeWidth));

		// targetRadius is the full edge length of the square frame in pixels, centred along the
		// longer side. For an 800 x 600 panel: margin 50, targetRadius 550, top-left (125, 25),
		// centre (400, 300), scale 550 / 170 ≈ 3.24 px per unit.
		if (width > height) {
			targetRadius = height - margin;
			targetTopLeftX = (width - targetRadius) / 2;
			targetTopLeftY = margin / 2;
		} else {
			targetRadius = width - margin;
			targetTopLeftX = margin / 2;
			targetTopLeftY = (height - targetRadius) / 2;
		}
		
		centerX = Math.round (targetTopLeftX + (targetRadius / 2));
		centerY = Math.round (targetTopLeftY + (targetRadius / 2));

		// Calculate scaling factor for height-based target geometry
		scale = targetRadius / ringRadii[0];

		// The offsets move the centre only after the scale is fixed, so shifting never resizes the
		// target.
		centerX += offsetX;
		centerY += offsetY;

		int    innerRingDiameterPx = 0;
		int x=-1, y=-1;

		for (int i = 0; i < ringRadii.length; i++) {
			// Diameters are bumped to an even number so that diameter / 2 is exact and every
			// circle shares one centre; 155.5 * 3.24 ≈ 503 becomes 504.
			ringDiameterPx = (int) (ringRadii[i] * scale);
			if ((ringDiameterPx % 2) > 0)
				++ringDiameterPx;

			x = (int) (centerX - (ringDiameterPx / 2));
			y = (int) (centerY - (ringDiameterPx / 2));
			// Circles are painted from the outside in, and each filled disc covers the inside of
			// the previous one; reversing the loop would hide the inner rings.
			if (i > 0) {
				// Ring 7 and every smaller circle form the black centre; from ring 8 on a white
				// outline keeps the borders visible on black.
				if (i > 6) {
					g.setColor (Color.BLACK);
					g.fillOval (x, y, ringDiameterPx, ringDiameterPx);
					
					if (i > 7) {
						g.setColor (Color.WHITE);
						g.drawOval (x, y, ringDiameterPx, ringDiameterPx);
					}
				} else {
					g.setColor (Color.BLACK);
					g.drawOval (x, y, ringDiameterPx, ringDiameterPx);
				}
				
				// Labels 1 to 9 go into the band between this circle and the previous, larger one;
				// ring 10 and the X ring get none.
				if ((i > 1) && (i < 11)) drawRingLabel (i - 1, ringDiameterPx, innerRingDiameterPx, fontSize, g);
				
			} else {
				// Outer frame
				g.setColor (Color.BLACK);
				g.drawRect (x, y, ringDiameterPx, ringDiameterPx);
			}

			// For the next pass this holds the larger, enclosing circle.
			innerRingDiameterPx = ringDiameterPx;
		}
	}

    /** Draws the label ringNr on all four sides between the ring sized ringDiameterPx and the enclosing ring sized innerRingDiameterPx. */
	private void drawRingLabel (int ringNr, int ringDiameterPx, int innerRingDiameterPx, int fontSize, Graphics g)
	{
		g.setFont (new Font ("Arial", Font.PLAIN, fontSize));
		// Labels 7 to 9 lie in the black area and need white text.
		if (ringNr > 6) {
			g.setColor (Color.WHITE);
		} else {
			g.setColor (Color.BLACK);
		}

		int[][] pos = new int[4][2];
		// Band width in pixels between the two circles; the deltas centre the text inside it.
		int diff = (innerRingDiameterPx - ringDiameterPx) / 2;
		// Three quarters of the font height is used as the visible text height.
		int textHeightPx = (int)(0.75*g.getFontMetrics().getHeight());
		int textWidthPx = g.getFontMetrics().stringWidth (String.valueOf (ringNr));

		int deltaY = (diff-textHeightPx)/2;
		int deltaX = (diff-textWidthPx)/2;
		
		// Top label
		pos[0][0] = (int) centerX - (textWidthPx/2);
		// drawString places text by its baseline, so the bottom label adds the text height to move
		// its baseline below the glyphs.
		pos[0][1] = (int) centerY - (ringDiameterPx / 2) - deltaY;

		// Right label
		pos[1][0] = (int) centerX + (ringDiameterPx / 2) + deltaX;
		pos[1][1] = (int) centerY + (textHeightPx/2);

		// Bottom label
		pos[2][0] = (int) centerX - (textWidthPx/2);
		pos[2][1] = (int) centerY + (ringDiameterPx / 2) + deltaY+textHeightPx;

		// Left label
		pos[3][0] = (int) centerX - (ringDiameterPx / 2) - deltaX - textWidthPx;
		pos[3][1] = (int) centerY + (textHeightPx/2);

		for (int i = 0; i < pos.length; i++)
			g.drawString (Integer.toString (ringNr), pos[i][0], pos[i][1]);
	}

    /** Transforms target- into screen-coordinates (x-axis). */
	protected final int toPixelX (final double targetX)
	{
		return (int) Math.round (centerX + targetX * scale);
	}

    /** Transforms target- into screen-coordinates (y-axis). */
	protected final int toPixelY (final double targetY)
	{
		// Target y grows upwards around y = 140 while screen y grows downwards; targetY 140 maps
		// to centerY.
		return (int) Math.round (centerY + (140 - targetY) * scale);
	}


    /**
     * Determines this Shot's actual hit position on the target from its last left and right marker positions
     * and sets its ring values accordingly.
     */
	@Override
	public final void scoreShot (Shot shot_)
	{
		// Every shot passed in must be an IrosaProFlashPistoleShot, otherwise the cast throws
		// ClassCastException.
		IrosaProFlashPistoleShot s=(IrosaProFlashPistoleShot)shot_;
		// A negative marker index means no marker: the shot scores 0, gets divisor -1 and
		// coordinates (-100, -100), which lie outside the frame.
		if ((s.getLastLeft() < 0) || (s.getLastRight()) < 0) {
			s.setRingFinal (0);
			s.setRingRound (0);
			s.setHitCoordinates (new double[] {-100, -100});
			s.setDivisor (-1);
			return;
		}
		
		// Marker indices must lie in 0..64, the size of rings; a larger one throws
		// ArrayIndexOutOfBoundsException.
		double ringFinal = 0, ringRound = 0;

		// Left line through the last left marker position
		double leftX 			  = rings[s.getLastLeft()].getCenterX (-1);
		double leftY 			  = rings[s.getLastLeft()].getCenterY();
		Line   leftVector  = new Line (leftX, leftY, -1);
		// The far endpoints at x = 190 and x = -190 are kept in leftLine and rightLine for
		// getLeftLine and getRightLine.
		double leftLineX 		  = 190;
		double leftLineY 		  = leftVector.valueAt (leftLineX);
		leftLine		  = new double[] {leftX, leftY, leftLineX, leftLineY};
		
		// Right line through the last right marker position
		double rightX 			  = rings[s.getLastRight()].getCenterX (1);
		double rightY 			  = rings[s.getLastRight()].getCenterY();
		Line   rightVector = new Line (rightX, rightY, 1);
		double rightLineX 		 = -190;
		double rightLineY 		 = rightVector.valueAt (rightLineX);
		rightLine         		 = new double[] {rightX, rightY, rightLineX, rightLineY};
		
		// Intersect both lines to get the hit position
		double[] hitPoint = leftVector.jitteredIntersection (rightVector);
		
		// Calculate radial distance from target center
		double distanceFromCenter = Math.sqrt (hitPoint[0] * hitPoint[0] + (hitPoint[1] - 140) * (hitPoint[1] - 140));
		
		// Reduce the distance by the radius of a shot spot (4.5 mm)
		distanceFromCenter -= 2.25;

		// After subtracting the spot radius, distanceFromCenter is the spot edge nearest the
		// centre and turns negative for hits within 2.25 of it. diffToCenter is how far that edge
		// lies inside ring 1.
		double diffToCenter = (ringRadii[1] / 2) - distanceFromCenter;
		int ring = 1;

		for (; ring < ringRadii.length ; ring++) {
			// Stops at the first circle the spot edge does not reach, so ringRound is the last
			// ring touched; stopping at ring 1 scores a miss as 0. From ring 11 the test always
			// holds, so the X ring diameter is only drawn, never scored.
			if ((diffToCenter < (ringRadii[1] / 2) - (ringRadii[ring] / 2)) || (ring > 10)) {
				ringRound = ring - 1;

				if (ring > 1) {
					// tmp is how deep the spot edge lies inside ring (ring - 1), from 0 up to the
					// band width, which keeps tenths at 0..9 outside the ten.
					double tmp = diffToCenter - (ringRadii[1] / 2) + (ringRadii[ring - 1] / 2);
					double tenths;

					if (ring > 10) {
						// Within the ten, tenths are counted in steps of 0.8 mm
						tenths = Math.floor (tmp * 10 / 8);
						// In the ten tmp can reach 5.75 + 2.25 = 8, giving 10 tenths; the cap
						// keeps the best score at 10.9.
						if (tenths > 9) {
							tenths = 9;
						}
					} else {
						tenths = Math.floor (tmp * 10 / ((ringRadii[ring - 1] / 2) - (ringRadii[ring] / 2)));
					}

					// Example: a spot edge at 40 is inside ring 5 (radius 45.75) but not ring 6
					// (37.75); tmp = 5.75, tenths = floor(5.75 * 10 / 8) = 7, result 5.7.
					ringFinal = ringRound + (tenths / 10);
				}
				break;
			}
		}

		s.setRingFinal (ringFinal);
		s.setRingRound (ringRound);
		s.setHitCoordinates (hitPoint);
		// Divisor is 0 for every scored shot and -1 only on the early return for missing markers.
		s.setDivisor (0);
	}

	public final double getCenterX()
	{
		return centerX;
	}

	public final double getCenterY()
	{
		return centerY;
	}

	public final double getScale()
	{
		return scale;
	}

	public final double[] getLeftLine()
	{
		return leftLine;
	}

	public final double[] getRightLine()
	{
		return rightLine;
	}

	public final TargetGeometry[] getRings()
	{
		return rings;
	}

	@Override
	public void paintShots(Graphics g, Dimension d, Vector shotList, Vector shotList_e) {
		// The spot size follows the current scale, so paintRings must have run for this size
		// first.
		int    spotDiameter = (int) Math.round (IrosaProFlashPistoleShot.BORE * scale); // diameter of a shot spot (4.5 mm)
		for (int i = 0; i < shotList_e.size(); i++) {
			final IrosaProFlashPistoleShot s=(IrosaProFlashPistoleShot)shotList_e.get (i);
			if (s!=null) {
				// Draw older shots hit location as a small point (4.5 mm) on the target in gray
				g.setColor (Color.GRAY);
				// fillOval takes the top-left corner: x minus the spot radius, y plus it because
				// target y grows upwards.
				g.fillOval 	(toPixelX(s.getHitCoordinates()[0] - 2.25), toPixelY(s.getHitCoordinates()[1] + 2.25), spotDiameter, spotDiameter);
			}
		}
		// Current shots are painted after the older ones, so a red spot covers a gray one at the
		// same place.
		for (int i = 0; i < shotList.size(); i++) {
			final IrosaProFlashPistoleShot s=(IrosaProFlashPistoleShot)shotList.get (i);
			if (s!=null) {
				// Draw current shots hit location as a small point (4.5 mm) on the target in red
				g.setColor (Color.RED);
				g.fillOval 	(toPixelX(s.getHitCoordinates()[0] - 2.25), toPixelY(s.getHitCoordinates()[1] + 2.25), spotDiameter, spotDiameter);
			}			
		}
	}

	@Override
	public final void paintOverlay(Graphics g, Dimension d) {
		// No overlay for this target
	}
		
}
