package org.altetix.irosaConnect.common.receiver.target;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import org.altetix.IROSAconnect.TargetGeometry;
import org.altetix.irosaConnect.common.receiver.shot.IrosaProFlashPistoleShot;

/**
 * Test display of the pistol target showing the reported IR holes and the resulting lines of a shot.
 */
public class IrosaProFlashPistolTestTarget extends IrosaProFlashPistoleTarget
{
  /**
   * The default constructor for the object.
   */
  public IrosaProFlashPistolTestTarget() {
    super("Pistolen Test Darstellung");
  }

  /**
   * paint the rings
   *
   * @param g Graphics context
   * @param size Actual dimensions
   */
  @Override
  public final void paintRings (Graphics g, Dimension size) {
    // Let it paint rings as of FlashPistol
    // but with 100 pixels less height
    size.height=size.height-100;
    // The height is reduced on the passed Dimension itself, so the caller's object keeps the
    // smaller height after this call.
    super.paintRings(g, size);
  }

  /**
   * Paint the IR hole states, the two lines and the hit of the first shot in the list.
   *
   * @param g Graphics context
   * @param size Actual dimensions
   * @param nRound The shots to be displayed
   */
  @Override
  public final void paintShots (Graphics g, Dimension size, Vector nRound, Vector shotList) {
    // first convert to Pro-Pistole Object
    // only the first shot of the list is displayed
    if (nRound.size()<=0)
      return;

    // Only the first shot is shown, and nRound must hold IrosaProFlashPistoleShot objects or the
    // cast fails.
    IrosaProFlashPistoleShot proFlashPistoleShot = (IrosaProFlashPistoleShot)nRound.get(0);

    // The last ring gets no hole drawing. Hole i is orange when character i of that side's IR
    // string is '1', and a shorter string leaves it dark gray.
    for (int i=0;i<this.getRings().length-1;i++) {
      if(proFlashPistoleShot.getLeftIr().length()>i && proFlashPistoleShot.getLeftIr().charAt(i)=='1') {
        g.setColor(Color.ORANGE);
      }
      else {
        g.setColor(Color.DARK_GRAY);
      }
      // The first array (argument 0) gives the x points and the second (argument 1) the y points,
      // with the count taken from the x array. The final -1 draws the left side and 1 the right,
      // matching getLeftIr and getRightIr.
      g.fillPolygon(TargetGeometry.toPixelCoordinates(this.getRings()[i].getInnerPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),-1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getInnerPoints(),this.getScale(),1,this.getCenterX(),this.getCenterY(),-1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getInnerPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),-1).length);
      if(proFlashPistoleShot.getRightIr().length()>i && proFlashPistoleShot.getRightIr().charAt(i)=='1') {
        g.setColor(Color.ORANGE);
      }
      else {
        g.setColor(Color.DARK_GRAY);
      }
      g.fillPolygon(TargetGeometry.toPixelCoordinates(this.getRings()[i].getInnerPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getInnerPoints(),this.getScale(),1,this.getCenterX(),this.getCenterY(),1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getInnerPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),1).length);

      // fill the rest
      g.setColor(Color.LIGHT_GRAY);
      g.fillPolygon(TargetGeometry.toPixelCoordinates(this.getRings()[i].getOuterPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),-1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getOuterPoints(),this.getScale(),1,this.getCenterX(),this.getCenterY(),-1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getOuterPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),-1).length);
      g.fillPolygon(TargetGeometry.toPixelCoordinates(this.getRings()[i].getOuterPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getOuterPoints(),this.getScale(),1,this.getCenterX(),this.getCenterY(),1),
          TargetGeometry.toPixelCoordinates(this.getRings()[i].getOuterPoints(),this.getScale(),0,this.getCenterX(),this.getCenterY(),1).length);
    }
    g.setColor(Color.RED);
    // These lines come from getLeftLine and getRightLine of this target, not from the displayed
    // shot.
    g.drawLine(this.toPixelX(this.getLeftLine()[0]),this.toPixelY(this.getLeftLine()[1]),
        this.toPixelX(this.getLeftLine()[2]),this.toPixelY(this.getLeftLine()[3]));
    g.drawLine(this.toPixelX(this.getRightLine()[0]),this.toPixelY(this.getRightLine()[1]),
        this.toPixelX(this.getRightLine()[2]),this.toPixelY(this.getRightLine()[3]));

    // BORE is the pin diameter, and the 2.25 offsets below are its radius.
    int pinDiameter = (int)Math.round(IrosaProFlashPistoleShot.BORE*this.getScale());

    // substract radius for the correct left upper corner of the circle bounding box
    g.fillOval(this.toPixelX(proFlashPistoleShot.getHitCoordinates()[0]-2.25),
        this.toPixelY(proFlashPistoleShot.getHitCoordinates()[1]+2.25),pinDiameter,pinDiameter);
  }

}
