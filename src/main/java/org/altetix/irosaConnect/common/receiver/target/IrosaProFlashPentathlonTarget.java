/*
 * Scores pistol shots reported by two rows of infrared holes and draws a display of five discs
 * that fill as hits arrive. The constructor fills a table of 65 hole positions. scoreShot looks up
 * the left and right hole indices in that table, builds one line through each hole and intersects
 * them. It then turns the distance from the centre into a ring and tenth, which it writes back
 * onto the shot. paintRings and paintShots repeat the same layout arithmetic, so the green fills
 * land inside the discs drawn earlier; paintOverlay tints the whole area.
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

import org.altetix.IROSAconnect.Line;
import org.altetix.IROSAconnect.TargetGeometry;
import org.altetix.irosaConnect.common.receiver.shot.IrosaProFlashPistoleShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * This class is used to display, calculate and manage the behaviour of a shooting sequence for the Pentathlon discipline.
 * Five rings are displayed.
 */
public class IrosaProFlashPentathlonTarget extends Target
{
  // some basic geometry
  private TargetGeometry[] holePositions = new TargetGeometry[65];  // position of the infrared openings
  /**
   * Diameters in descending order; scoreShot measures everything from the boundary at index 1
   * (radius 77.75) inward. Each step between indices 1 and 10 shrinks the radius by 8, which the
   * tenth calculation relies on.
   */
  private static double[]  ringDiameters = new double[] {170.0,155.5,139.5,123.5,107.5,91.5,75.5,59.5,43.5,27.5,11.5,5.0};

  /**
   * The default constructor for the object.
   */
  public IrosaProFlashPentathlonTarget() {
    this("IROSA PROflash Pistole Pentathlon");
  }

  /**
   * Indices 0 to 64 of holePositions must cover every hole number a shot can report, since
   * scoreShot indexes the array directly with them.
   */
  private IrosaProFlashPentathlonTarget (String name)
  {
    super(name);

    // now register all the holes
    holePositions[0]  = new TargetGeometry(9.02,21.86);
    // Each hole has one coordinate pair; scoreShot passes -1 for the left side and 1 for the right
    // side to getCenterX, so one table serves both sides.
    holePositions[1]  = new TargetGeometry(17.29,18.39);
    holePositions[2]  = new TargetGeometry(13.82,26.67);
    holePositions[3]  = new TargetGeometry(22.11,23.20);
    holePositions[4]  = new TargetGeometry(18.64,31.47);
    holePositions[5]  = new TargetGeometry(26.91,28.00);
    holePositions[6]  = new TargetGeometry(17.57,42.16);
    holePositions[7]  = new TargetGeometry(31.70,32.81);
    holePositions[8]  = new TargetGeometry(22.38,46.96);
    holePositions[9]  = new TargetGeometry(36.53,37.61);
    holePositions[10] = new TargetGeometry(27.19,51.77);
    holePositions[11] = new TargetGeometry(41.34,42.42);
    holePositions[12] = new TargetGeometry(31.99,56.58);
    holePositions[13] = new TargetGeometry(46.14,47.23);
    holePositions[14] = new TargetGeometry(36.80,61.39);
    holePositions[15] = new TargetGeometry(49.75,50.84);
    holePositions[16] = new TargetGeometry(45.08,57.92);
    holePositions[17] = new TargetGeometry(40.4,65.00);
    holePositions[18] = new TargetGeometry(53.35,54.45);
    holePositions[19] = new TargetGeometry(48.68,61.52);
    holePositions[20] = new TargetGeometry(44.01,68.6);
    holePositions[21] = new TargetGeometry(56.97,58.05);
    holePositions[22] = new TargetGeometry(52.29,65.13);
    holePositions[23] = new TargetGeometry(47.62,72.2);
    holePositions[24] = new TargetGeometry(60.57,61.66);
    holePositions[25] = new TargetGeometry(55.9,68.73);
    holePositions[26] = new TargetGeometry(51.22,75.81);
    holePositions[27] = new TargetGeometry(64.17,65.26);
    holePositions[28] = new TargetGeometry(59.51,72.33);
    holePositions[29] = new TargetGeometry(54.83,79.42);
    holePositions[30] = new TargetGeometry(67.78,68.87);
    holePositions[31] = new TargetGeometry(63.11,75.95);
    holePositions[32] = new TargetGeometry(58.43,83.02);
    holePositions[33] = new TargetGeometry(71.38,72.47);
    holePositions[34] = new TargetGeometry(66.71,79.55);
    holePositions[35] = new TargetGeometry(62.04,86.63);
    holePositions[36] = new TargetGeometry(75,76.08);
    holePositions[37] = new TargetGeometry(70.32,83.16);
    holePositions[38] = new TargetGeometry(65.65,90.24);
    holePositions[39] = new TargetGeometry(78.6,79.69);
    holePositions[40] = new TargetGeometry(73.92,86.76);
    holePositions[41] = new TargetGeometry(69.26,93.84);
    holePositions[42] = new TargetGeometry(82.21,83.30);
    holePositions[43] = new TargetGeometry(77.53,90.37);
    holePositions[44] = new TargetGeometry(72.86,97.45);
    holePositions[45] = new TargetGeometry(85.81,86.9);
    holePositions[46] = new TargetGeometry(81.14,93.97);
    holePositions[47] = new TargetGeometry(76.46,101.5);
    holePositions[48] = new TargetGeometry(89.49,90.50);
    holePositions[49] = new TargetGeometry(84.75,97.58);
    holePositions[50] = new TargetGeometry(81.28,105.87);
    holePositions[51] = new TargetGeometry(89.56,102.39);
    holePositions[52] = new TargetGeometry(97.83,98.92);
    holePositions[53] = new TargetGeometry(88.49,113.07);
    holePositions[54] = new TargetGeometry(96.76,109.61);
    holePositions[55] = new TargetGeometry(105.05,106.13);
    holePositions[56] = new TargetGeometry(95.69,120.29);
    holePositions[57] = new TargetGeometry(103.97,116.82);
    holePositions[58] = new TargetGeometry(100.51,125.09);
    holePositions[59] = new TargetGeometry(97.03,133.38);
    holePositions[60] = new TargetGeometry(105.31,129.90);
    holePositions[61] = new TargetGeometry(101.84,138.19);
    holePositions[62] = new TargetGeometry(98.87,145.96);
    holePositions[63] = new TargetGeometry(106.65,142.99);
    holePositions[64] = new TargetGeometry(103.68,150.77);
  }

  /**
   * paint the rings
   *
   * @param g Graphics context
   * @param size Actual dimensions
   */
  @Override
  public final void paintRings (Graphics g, Dimension size) {
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

    g.setColor(Color.BLACK);

    // determine sizes
    int    w                  = size.width;
    int    h                  = size.height;
    // Default gaps and stroke widths for panels at least 190 pixels wide.
    int    xOffsetSingleRing  = 20;
    int    yOffsetSingleRing  = 25;
    float  lineSizeRing       = 2.0F;
    float  lineSizeBackground = 1.0F;
    int    lineSizeMiddle     = 5;

    // Narrow panels get smaller gaps, no vertical margin and thinner strokes.
    if (w<190) {
      xOffsetSingleRing  = 6;
      yOffsetSingleRing  = 0;
      lineSizeRing       = 1.0F;
      lineSizeBackground = 0.5F;
      lineSizeMiddle     = 3;
    }

    // The division is integer, so it truncates. For example, w=400 gives (400-50-100)/5 = 50.
    int diameter  = Math.round((w-(yOffsetSingleRing<<1)-xOffsetSingleRing*5) / 5);
    // Limits the diameter so a disc plus margins fits the height; with h=200 the cap is 200-50-20
    // = 130, so 50 stays.
    if (diameter>h-(yOffsetSingleRing<<1)-xOffsetSingleRing) {
      diameter = h-(yOffsetSingleRing<<1)-xOffsetSingleRing;
    }
    int upperLeftY = (h/2)-(diameter/2)+offsetY;
    // Centres the row: five diameters plus four gaps (xOffset<<2). With w=400 that is
    // (400-250-80)/2 = 35, plus offsetX.
    int upperLeftX = (w-diameter*5-(xOffsetSingleRing<<2))/2+offsetX;

    ((Graphics2D) g).setStroke(new BasicStroke(lineSizeBackground));

    // paint background
    g.setColor(Color.white);
    // The background extends half a gap beyond the discs on each side, so its width covers five
    // discs and five gaps.
    int iBackX      = upperLeftX-xOffsetSingleRing/2;
    int iBackY      = upperLeftY-xOffsetSingleRing/2;
    int iBackWidth  = diameter*5+xOffsetSingleRing*5;
    int iBackHeight = diameter+xOffsetSingleRing;
    g.fillRect(iBackX,iBackY,iBackWidth,iBackHeight);

    g.setColor(Color.BLACK);
    g.drawRect(iBackX,iBackY,iBackWidth,iBackHeight);

    // now draw them
    ((Graphics2D) g).setStroke(new BasicStroke(lineSizeRing));

    // Each disc is filled gray, outlined, then filled black inset by lineSizeMiddle, leaving a
    // gray band around a black centre.
    for (int i=0; i < 5; i++) {
      g.setColor(Color.LIGHT_GRAY);
      g.fillOval(upperLeftX,upperLeftY,diameter,diameter);
      g.setColor(Color.BLACK);
      g.drawOval(upperLeftX,upperLeftY,diameter,diameter);
      g.fillOval(upperLeftX+lineSizeMiddle,upperLeftY+lineSizeMiddle,diameter-(lineSizeMiddle<<1)+1,diameter-(lineSizeMiddle<<1)+1);

      // Moves one disc plus one gap to the right, matching the step in paintShots.
      upperLeftX += (diameter+xOffsetSingleRing);  // increase to next paint
    }

  }


  /**
   * Accept the ShotObject passed to it via parameter and calculate all necessary variables to display it.
   * Meaning calculate intersections etc.
   *
   * @param pistolShot ShotObject
   */
  @Override
  public final void scoreShot (Shot pistolShot) {
    // first convert to Pro-Pistole Object
    IrosaProFlashPistoleShot proFlashPistoleShot = (IrosaProFlashPistoleShot) pistolShot;

    // Both values stay 0 when the distance lies outside the ring at index 1.
    double ringFinal       = 0;
    double ringRound       = 0;

    // a hole must be reported on both sides, otherwise the shot is a miss
    if (proFlashPistoleShot.getLastLeft()>=0 && proFlashPistoleShot.getLastRight()>=0) {
      // Elements 0 and 1 hold the hole position; elements 2 and 3 hold a second point on the same
      // line, at x=190 for the left side and x=-190 for the right side.
      double[] left          = new double[4];
      double[] right         = new double[4];
      double[] intersection  = new double[2];
      double   distanceToPin = 0;   // distance of the hit to the ring centre, less the pin radius
      double   distanceToRing= 0;

      // create left line
      left[0] = holePositions[proFlashPistoleShot.getLastLeft()].getCenterX(-1);
      left[1] = holePositions[proFlashPistoleShot.getLastLeft()].getCenterY();

      // The third argument is -1 here and 1 for the right line, matching the side sign passed to
      // getCenterX.
      Line leftLine = new Line(left[0],left[1],-1);
      left[2] = 190;
      left[3] = leftLine.valueAt(left[2]);

      // create right line
      right[0] = holePositions[proFlashPistoleShot.getLastRight()].getCenterX(1);
      right[1] = holePositions[proFlashPistoleShot.getLastRight()].getCenterY();

      Line rightLine = new Line(right[0],right[1],1);
      right[2] = -190;
      right[3] = rightLine.valueAt(right[2]);

      // calculate intersection
      intersection  = leftLine.jitteredIntersection(rightLine);

      // now calculate points along two axis
      distanceToPin  = Math.sqrt(((intersection[0])*(intersection[0]))+
          ((intersection[1]-140)*(intersection[1]-140)))-2.25d;

      // now iterate through middle circle
      distanceToRing = ringDiameters[1]/2 - distanceToPin;

      // Worked example: distanceToPin=20 gives distanceToRing=57.75. The thresholds 77.75-d[i]/2
      // run 0, 8, 16 … 56, 64. The first one exceeding 57.75 is at i=9, so ringRound=8. If
      // distanceToRing is negative, the loop stops at i=1 with ringRound 0. The i>10 test always
      // stops the loop by i=11.
      for (int i=1; i<ringDiameters.length;i++) {
        if (distanceToRing<ringDiameters[1]/2-ringDiameters[i]/2 || i>10) {
          // now we've found it
          ringRound = i-1;

          if (i>1) {
            // Depth past the outer edge of ring i-1; in the example, 57.75-77.75+21.75 = 1.75.
            double correctDiameters = distanceToRing-ringDiameters[1]/2+ringDiameters[i-1]/2;
            double correctingDivisor = 0;
            if (i>10) {
              // Inside the innermost band, tenths are taken per 0.8 units and capped at 9, so the
              // maximum is 10.9.
              correctingDivisor = Math.floor((correctDiameters * 10d) / (8d));

              if (correctingDivisor>9)
                correctingDivisor = 9;
            }
            else
              correctingDivisor = Math.floor((correctDiameters * 10d) / ((ringDiameters[i-1]/2d - ringDiameters[i]/2d)));

            ringFinal = ringRound + correctingDivisor/10d;
          }
          break;  // break iteration loop
        }
      }

      // A divisor of 0.0 here and -1.0 on the miss path tells the two outcomes apart.
      proFlashPistoleShot.setRingFinal(ringFinal);
      proFlashPistoleShot.setRingRound(ringRound);
      proFlashPistoleShot.setHitCoordinates(intersection);
      proFlashPistoleShot.setDivisor(0.0);

      // ringRound 7 or more counts as a hit, which means distanceToRing is at least 48, so the
      // distance to the pin is at most 29.75.
      if (ringRound>=7) {
        proFlashPistoleShot.setHit(true);
      }
      else {
        proFlashPistoleShot.setHit(false);
      }
    }

    else {
      proFlashPistoleShot.setRingFinal(0); // 0 Treffer
      proFlashPistoleShot.setRingRound(0);
      // Places the hit well off the target so no marker lands on the rings.
      proFlashPistoleShot.setHitCoordinates(new double[] {-100,-100});
      proFlashPistoleShot.setDivisor(-1.0);
      proFlashPistoleShot.setHit(false);
    }
  }

  /**
   * Fill one of the five rings for every hit among the given shots.
   *
   * @param g Graphics context
   * @param size Actual dimensions
   * @param nRound The shots to be counted
   */
  @Override
  public final void paintShots (Graphics g, Dimension size, Vector nRound, Vector shotList) {
    // Only the number of hits in nRound matters, not their positions. With more than five hits,
    // all five discs are filled.
    int actualShots = 0;
    Enumeration e = nRound.elements();
    while (e.hasMoreElements()) {
      Shot actualShot = (Shot) e.nextElement();
      if (actualShot.isHit())
        actualShots++;
    }

    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

    g.setColor(Color.BLACK);

    // determine sizes
    int  w                  = size.width;
    int  h                  = size.height;
    int  xOffsetSingleRing  = 20;
    int  yOffsetSingleRing  = 25;
    int  lineSizeRing       = 2;

    if (w<190) {
      xOffsetSingleRing  = 6;
      yOffsetSingleRing  = 0;
      lineSizeRing       = 1;
    }

    // Must stay identical to the layout in paintRings, otherwise the fills drift off the discs.
    int diameter  = Math.round((w-(yOffsetSingleRing<<1)-xOffsetSingleRing*5) / 5);
    if (diameter>h-(yOffsetSingleRing<<1)-xOffsetSingleRing) {
      diameter = h-(yOffsetSingleRing<<1)-xOffsetSingleRing;
    }
    int upperLeftY = (h/2)-(diameter/2)+offsetY;
    int upperLeftX = (w-diameter*5-(xOffsetSingleRing<<2))/2+offsetX;

    ((Graphics2D) g).setStroke(new BasicStroke(lineSizeRing));

    // now draw them
    for (int i=1; i<6;i++) {
      // Fills the first actualShots discs from left to right. Each fill is inset 2 pixels and made
      // 3 pixels smaller so the black outline stays visible.
      if (i<=actualShots) {
        g.setColor(Color.GREEN);
        g.fillOval(upperLeftX+2,upperLeftY+2,diameter-3,diameter-3);
      }
      upperLeftX += (diameter+xOffsetSingleRing);  // increase to next paint
    }
  }

  /**
   * paint something transparent above the target
   *
   * @param g Graphics context
   * @param size Actual dimensions
   */
  @Override
  public final void paintOverlay (Graphics g, Dimension size) {
    // Alpha 128 makes the red half-transparent, so the target remains visible beneath it.
    g.setColor(new Color(255,0,0,128));
    g.fillRect(0,0,size.width,size.height);
  }

}
