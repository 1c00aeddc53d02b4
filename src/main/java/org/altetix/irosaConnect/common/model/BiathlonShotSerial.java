package org.altetix.irosaConnect.common.model;

import org.altetix.IROSAconnect.TooManyShotsException;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * a Serie of 5 Shots
 */

public class BiathlonShotSerial extends AbstractShotSerial
{
    public static final int STANDING = 0;
    public static final int LYING = 1;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected BiathlonShotSerial()
    {
    }

    public BiathlonShotSerial( int countType )
    {
        super( countType );
    }

    /**
     * add a Shot to this BiathlonShotSerial
     * (Sets shotSerial in <code>shot</code> to this BiathlonShotSerial)
     *
     * @param shot
     * @throws org.altetix.IROSAconnect.TooManyShotsException
     *          if the serial already holds 5 Shots
     */
    public void addShot( Shot shot ) throws TooManyShotsException
    {
        // The capacity is fixed at 5. A sixth shot throws before setShotSerial, so it is never
        // linked to a full serial.
        if ( getShots().size() >= 5 )
        {
            throw new TooManyShotsException();
        }
        shot.setShotSerial( this );
        getShots().add( shot );
    }

    public boolean isFinnished()
    {
        // This uses the same bound as addShot, so the serial reports finished exactly when it
        // holds 5 shots.
        if ( getShots().size() >= 5 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
