package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.altetix.irosaConnect.common.receiver.target.Target;

/**
 * This panel can be used to show different target types.
 * 
 */
public final class TargetPanel extends JPanel implements ShootingListener
{

    private Target target;

    /**
     * Last received shot.
     */
    public Shot lastShot;
    /**
     * Shooting result shown of this panel.<br>
     * If the result is <code>null</code>, then the actual
     * <code>shotSerial</code> is shown.
     * 
     * @see TargetPanel#shotSerial
     */
    public ShootingResult result;
    /**
     * Exactly one set of shoots to be shown.<br>
     * If this is set, the parameter <code>result</code> should be
     * <code>null</code>.
     * 
     * @see TargetPanel#result
     */
    public Vector shots;
    /**
     * If this flag is set to true, the target should show all results that
     * exists in this panel.
     */
    public boolean showAllShots;
    /**
     * True while a missed shot is displayed; paint then draws the target's overlay.
     */
    private boolean flashing;
    /**
     * If this reference is not <code>null</code> and <code>showAllShots</code>
     * is set, the target shows all shots of this shot serie.
     * 
     * @see TargetPanel#showAllShots
     */
    public AbstractShotSerial shotSerial;

    /**
     * Creates a new target panel for a specific target type.
     * 
     * @param t Target type.
     */
    public TargetPanel(Target t)
    {
	target = t;
	flashing = false;
    }

    @Override
    public final void paint(Graphics g)
    {
	// Erasing old shot marks
	g.setColor(Color.WHITE);
	// paint itself is overridden, so the whole area is cleared by hand; otherwise marks from the
	// previous paint would remain.
	g.fillRect(0, 0, getSize().width, getSize().height);

	// Shows the target itself.
	target.paintRings(g, getSize());

	// An explicit shots vector takes precedence over lastShot. collectShots supplies the other
	// shots passed to the target.
	Vector<Shot> ResultShots = new Vector<Shot>();

	if (shots != null)
	{
	    ResultShots.addAll(shots);
	}
	else if (lastShot != null)
	{
	    ResultShots.add(lastShot);
	}

	// Paints the shots
	target.paintShots(g, getSize(),
	        ResultShots, collectShots());

	// Blend out, if the shot is not a hit.
	if (flashing)
	{
	    target.paintOverlay(g, getSize());
	}
    }

    /**
     * Returns an empty vector unless showAllShots is set. The shots of all serials of result take
     * precedence over shotSerial.
     */
    private Vector collectShots()
    {
	Vector ShotVector = new Vector();

	if (showAllShots)
	{
	    if (result != null)
	    {
		for (AbstractShotSerial aSS : result.getShotSerials())
		{
		    for (Shot aS : aSS.getShots())
		    {
			ShotVector.add(aS);
		    }
		}
	    }
	    else if (shotSerial != null)
	    {
		for (Shot as : shotSerial.getShots())
		{
		    ShotVector.add(as);
		}
	    }
	}
	return ShotVector;
    }

    @Override
    public void onPrepared()
    {
    }

    @Override
    public void onStopped()
    {
    }

    /**
     * <i>Inherited method.</i><br>
     * Shows the given shooting result.
     * 
     * @param result Result to show.
     */
    @Override
    public void showResult(ShootingResult result)
    {
	// Clears every other shot source, so the next paint shows only this result.
	lastShot = null;
	shots = null;
	this.result = result;
	shotSerial = null;

	revalidate();
	// The panel may not have a parent yet, for example when a result is shown before the panel is
	// added to a layout.
	if (getParent() != null)
	{
	    getParent().repaint();
	}
    }

    @Override
    public void onStarting()
    {
	lastShot = null;
	revalidate();
	getParent().repaint();
    }

    @Override
    public void addResult(ShootingResult result)
    {
    }

    @Override
    public void updateResult(ShootingResult result)
    {
    }

    /**
     * For a miss, the panel is repainted with the overlay, then the calling thread waits 300 ms
     * and repaints without it. A hit never sets flashing.
     */
    @Override
    public void update()
    {
	try
	{
	    if ((result != null) && (result.getLastShot() != null))
	    {
		lastShot = result.getLastShot();

		if (!lastShot.isHit())
		{
		    flashing = true;
		}
	    }
	    else if ((shotSerial != null) && (shotSerial.getShots().size() > 0))
	    {
		if (!shotSerial.getLastShot().isHit())
		{
		    flashing = true;
		}
	    }

	    revalidate();
	    getParent().repaint();

	    if (flashing)
	    {
		try
		{
		    Thread.sleep(300);
		}
		catch (InterruptedException e)
		{
		    if (Logger.getRootLogger().isDebugEnabled())
		    {
			Logger.getRootLogger().debug("Can't wait.", e);
		    }
		}

		flashing = false;
		revalidate();
		getParent().repaint();
	    }
	}
	catch (SimpleException e)
	{
	    if (Logger.getRootLogger().isDebugEnabled())
	    {
		Logger.getRootLogger().debug(
		        "Update without a shot", e);
	    }
	}
    }
}
