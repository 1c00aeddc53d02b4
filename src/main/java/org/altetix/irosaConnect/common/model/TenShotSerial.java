package org.altetix.irosaConnect.common.model;

import org.altetix.IROSAconnect.TooManyShotsException;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * a Serie of 10 Shots
 */

public class TenShotSerial extends AbstractShotSerial
{

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected TenShotSerial()
    {
    }

    public TenShotSerial( int countType )
    {
        super( countType );
    }

    /**
     * add a Shot to this TenShotSerial
     * (Sets shotSerial in <code>shot</code> to this TenShotSerial)
     *
     * @param shot
     * @throws org.altetix.IROSAconnect.TooManyShotsException
     *          if the serial already holds 10 Shots
     */
    public void addShot( Shot shot ) throws TooManyShotsException
    {
        // The capacity is 10. An eleventh shot throws before setShotSerial, so it stays unlinked.
        if ( getShots().size() >= 10 )
        {
            throw new TooManyShotsException();
        }
        shot.setShotSerial( this );
        getShots().add( shot );
    }

    public boolean isFinnished()
    {
        // This uses the same bound as addShot, so the serial is finished exactly when it holds 10
        // shots.
        if ( getShots().size() >= 10 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
