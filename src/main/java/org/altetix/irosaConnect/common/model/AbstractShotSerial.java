package org.altetix.irosaConnect.common.model;

import java.util.LinkedList;
import java.util.List;

import org.altetix.IROSAconnect.SimpleException;
import org.altetix.IROSAconnect.TooManyShotsException;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Base for a series of shots that belongs to one ShootingResult. Each subclass sets the capacity
 * in addShot and decides when isFinnished returns true.
 */
public abstract class AbstractShotSerial
{
    /**
     * serien that are count by there final ring
     */
    public static final int FINALE = 0;

    /**
     * serien that are count by there ring in this round
     */
    public static final int ROUND = 1;

    /**
     * id
     */
    private long id;

    /**
     * the ShootingResult this ShotSerial belongs to
     */
    private ShootingResult shootingResult;

    /**
     * the shots in this ShotSerial
     */
    private List shots;

    /**
     * how to count the serial
     * FINALE or ROUND
     *
     * @see #FINALE
     * @see #ROUND
     */
    private int countType;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected AbstractShotSerial()
    {
    }

    public AbstractShotSerial( int countType )
    {
        this.countType = countType;
        // The list is created only here. The protected empty constructor leaves shots null until
        // setShots is called.
        shots = new LinkedList();
    }

    public long getId()
    {
        return id;
    }

    private void setId( long id )
    {
        this.id = id;
    }

    public ShootingResult getShootingResult()
    {
        return shootingResult;
    }

    public void setShootingResult( ShootingResult shootingResult )
    {
        this.shootingResult = shootingResult;
    }

    public List<Shot> getShots()
    {
        return shots;
    }

    public void setShots( List shots )
    {
        this.shots = shots;
    }

    /**
     * Implementations throw TooManyShotsException when the serial is full. ShootingResult catches
     * it and moves on to the next serial.
     */
    public abstract void addShot( Shot shot ) throws TooManyShotsException;

    public abstract boolean isFinnished();

    /**
     * return the last Shot
     *
     * @return the last Shot of this Serial
     * @throws org.altetix.IROSAconnect.SimpleException
     *          if there are no Shots in this Serial
     */
    public Shot getLastShot() throws SimpleException
    {
        int pos;
        // For an empty list, size() - 1 is -1, so an empty serial throws SimpleException instead
        // of returning null.
        if ( ( pos = getShots().size() - 1 ) >= 0 )
        {
            return getShots().get( pos );
        }
        throw new SimpleException();
    }

    public int getCountType()
    {
        return countType;
    }

    public void setCountType( int countType )
    {
        this.countType = countType;
    }
}
