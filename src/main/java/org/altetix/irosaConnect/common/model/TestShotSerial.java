package org.altetix.irosaConnect.common.model;

import org.altetix.IROSAconnect.TooManyShotsException;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * a Serie of x Shots
 */

public class TestShotSerial extends AbstractShotSerial
{
    /**
     * the number of Shots in this Serial
     * if <code>numberOfShots</code> is -1 it is unlimited
     */
    private int numberOfShots;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected TestShotSerial()
    {
    }

    public TestShotSerial( int countType )
    {
        super( countType );
        // A limit of -1 means addShot never throws and isFinnished is always false.
        this.numberOfShots = -1;
    }

    public TestShotSerial( int countType, int numberOfShots )
    {
        super( countType );
        this.numberOfShots = numberOfShots;
    }

    /**
     * add a Shot to this TestShotSerial
     * (Sets shotSerial in <code>shot</code> to this TestShotSerial)
     *
     * @param shot
     * @throws org.altetix.IROSAconnect.TooManyShotsException
     *          if the serial is limited and already full
     */
    public void addShot( Shot shot ) throws TooManyShotsException
    {
        // With a limit of 3, three shots are accepted and the fourth throws. A limit of 0 rejects
        // the first shot.
        if ( ( numberOfShots != -1 ) && ( getShots().size() >= numberOfShots ) )
        {
            throw new TooManyShotsException();
        }
        shot.setShotSerial( this );
        getShots().add( shot );
    }

    public boolean isFinnished()
    {
        // An unlimited serial never finishes, so addTestShot never throws StopException for it.
        if ( numberOfShots == -1 )
        {
            // number of Shots is unlimited
            return false;
        }
        if ( getShots().size() >= numberOfShots )
        {
            return true;
        }

        return false;
    }

    public int getNumberOfShots()
    {
        return numberOfShots;
    }

    public void setNumberOfShots( int numberOfShots )
    {
        this.numberOfShots = numberOfShots;
    }
}
