package org.altetix.irosaConnect.common.model;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.altetix.IROSAconnect.AppUtils;
import org.altetix.IROSAconnect.SimpleException;
import org.altetix.IROSAconnect.StopException;
import org.altetix.IROSAconnect.TooManyShotsException;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Save the Ranking of a Shooter
 */
public class ShootingResult
{
    /**
     * id
     */
    private long id;
    /**
     * when this object was created
     */
    private Date createDate;
    /**
     * the heatStatus this ShootingResult belogs to
     */
    private AbstractHeatStatus heatStatus;
    /**
     * the active ShotSerial
     */
    private AbstractShotSerial activeShotSerial;
    /**
     * the ShotSerials
     */
    private List shotSerials = new LinkedList();

    /**
     * The last added Shot
     */
    private Shot lastShot;

    /**
     * the current rank
     */
    private int rank;

    /**
     * sum during Quali
     */
    private double sumQuali;
    /**
     * sum during Final
     */
    private double sumFinal;
    /**
     * the number of shots in Quali
     */
    private int numberOfShotsQuali;
    /**
     * the number of shots in final
     */
    private int numberOfShotsFinal;

    /**
     * the number of shots in trialShots for quali
     */
    private int numberOfShotsQualiTest;
    /**
     * the number of shots in trialShots for final
     */
    private int numberOfShotsFinalTest;

    /**
     * the best divisor
     */
    private double bestDivisor;
    /**
     * active Shooter
     */
    private Shooter shooter;

    /**
     * save the firstname of the shooter
     */
    private String saveShooterFirstname;
    /**
     * save the lastname of the shooter
     */
    private String saveShooterLastname;
    /**
     * save the Name of the Club from the Shooter
     */
    private String saveShooterClubName;
    /**
     * save the Name of the AgeGroup from the Shooter
     */
    private String saveShooterAgeGroupName;
    /**
     * save the Name of the team
     */
    private String saveTeamName;

    /**
     * the status of shooting
     */
    int shootingStatus;
    /**
     * Shooter hast not started yet to Shoot
     */
    public static final int NOT_STARTED = 0;
    /**
     * Shooter has started to test shot on qual heat (first time)
     */
    public static final int TRIAL_SHOTS_STARTED = 10;
    /**
     * Shooter has finished the tests shots for quali
     */
    public static final int TRIAL_SHOTS_FINISHED = 20;
    /**
     * Shooter has started to shoot in qualification
     */
    public static final int QUALI_STARTED = 30;
    /**
     * qualification shooting was breaked
     */
    public static final int QUALI_BREAKED = 35;
    /**
     * Shooter has finished shooting in quali
     */
    public static final int QUALI_FINISHED = 40;
    /**
     * the shooter is ready for the final
     */
    public static final int FINAL_READY = 50;
    /**
     * Shooter has started to test shot on final heat (first time)
     */
    public static final int FINAL_TRIAL_SHOTS_STARTED = 60;
    /**
     * Shooter has finished testshots for Final
     */
    public static final int FINAL_TRIAL_SHOTS_FINISHED = 70;
    /**
     * Shooter has stated to shoot (first time) in final
     */
    public static final int FINAL_STARTED = 80;
    /**
     * Shooter has finished to shoot (for this Shooter)
     * the complete heat is not finished yet
     */
    public static final int FINAL_FINISHED = 90;
    /**
     * the shooter has finished shooting
     */
    public static final int COMPLETLY_FINISHED = 100;


    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected ShootingResult()
    {
    }

    /**
     * Only the team's name is kept, so renaming the Team later does not change this result.
     */
    public ShootingResult( Shooter shooter, AbstractHeatStatus heatStatus, Team team )
    {
        this( shooter, heatStatus );
        this.saveTeamName = team.getName();
    }

    /**
     * The names of the shooter, club and age group are copied now, so later edits do not change
     * this result. The shooter must have a Club, or this line throws.
     */
    public ShootingResult( Shooter shooter, AbstractHeatStatus heatStatus )
    {
        this.shooter = shooter;
        this.heatStatus = heatStatus;
        this.saveShooterFirstname = shooter.getFirstname();
        this.saveShooterLastname = shooter.getLastname();
        this.saveShooterClubName = shooter.getClub().getName();
        this.saveShooterAgeGroupName = AppUtils.getAgeGroup( shooter ).getName();
        // rank and bestDivisor hold -1 until they are set.
        this.rank = -1;
        this.sumQuali = 0;
        this.sumFinal = 0;
        this.numberOfShotsQuali = 0;
        this.numberOfShotsFinal = 0;
        this.bestDivisor = -1;
        this.shootingStatus = NOT_STARTED;
    }

    /**
     * add a test Shot to the next TestShotSerial
     * (throws a StopException once that TestShotSerial is finished)
     *
     * @param shot
     * @param session
     */
    public void addTestShot( Shot shot, Session session )
    {
        this.lastShot = shot;
        // This skips every serial that is not a test serial. When the list runs out,
        // nextShotSerial throws StopException, which ends the loop.
        while ( ( getActiveShotSerial() == null ) || ( !( getActiveShotSerial() instanceof TestShotSerial ) ) )
        {
            nextShotSerial();
        }
        try
        {
            ( (TestShotSerial) getActiveShotSerial() ).addShot( shot );
            // The trial counter depends on status. From 60 upward the final trial count rises,
            // from 10 to 59 the quali trial count rises, and below 10 neither changes.
            if ( getShootingStatus() >= ShootingResult.FINAL_TRIAL_SHOTS_STARTED )
            {
                numberOfShotsFinalTest++;
            }
            else if ( getShootingStatus() >= ShootingResult.TRIAL_SHOTS_STARTED )
            {
                numberOfShotsQualiTest++;
            }
            // The shot is saved before the finished check, so the shot that fills the serial is
            // stored before StopException escapes.
            session.save( shot );
            session.update( getActiveShotSerial() );
            if ( getActiveShotSerial().isFinnished() )
            {
                // StopException is not declared, so callers must catch it to learn the test serial
                // is full. The full serial stays active.
                throw sneakyThrow( new StopException() );
            }
        }
        catch ( TooManyShotsException e )
        {
            // nextShotSerial can itself throw StopException, and in that case the error below is
            // never logged.
            nextShotSerial();
            Logger.getRootLogger().error( "TestShotSerial wasen't fetch early enough.", e );
            // The shot goes to the next test serial.
            addTestShot( shot, session );
        }
    }

    /**
     * add a shot to the active ShotSerial
     *
     * @param shot
     * @param session
     */
    public void addShot( Shot shot, Session session )
    {
        this.lastShot = shot;
        while ( getActiveShotSerial() == null )
        {
            nextShotSerial();
        }
        try
        {
            getActiveShotSerial().addShot( shot );
            // From FINAL_STARTED (80) on, every shot adds its final ring to sumFinal. From 30 to
            // 79, the serial's countType picks the final or round ring for sumQuali. Below 30,
            // shots are stored but not summed.
            if ( getShootingStatus() >= ShootingResult.FINAL_STARTED )
            {
                this.sumFinal += shot.getRingFinal();
                this.numberOfShotsFinal++;
            }
            else
            {
                if ( getShootingStatus() >= ShootingResult.QUALI_STARTED )
                {
                    if ( getActiveShotSerial().getCountType() == AbstractShotSerial.FINALE )
                    {
                        this.sumQuali += shot.getRingFinal();
                    }
                    else
                    {
                        this.sumQuali += shot.getRingRound();
                    }
                    this.numberOfShotsQuali++;
                }
            }
            session.save( shot );
            session.update( getActiveShotSerial() );
            // The serial advances as soon as it fills. After the last serial, StopException is
            // thrown even though the shot is already saved.
            if ( getActiveShotSerial().isFinnished() )
            {
                nextShotSerial();
            }
        }
        catch ( TooManyShotsException e )
        {
            Logger.getRootLogger().error( "TenShotSerial wasen't fetch early enough.", e );
            nextShotSerial();
            // The shot goes to the serial that is now active.
            addShot( shot, session );
        }
    }

    /**
     * With no active serial, this picks the first unfinished one. Otherwise it takes the next
     * serial in list order, finished or not. It throws StopException at the end and leaves the
     * active serial unchanged.
     */
    private void nextShotSerial()
    {
        int posAct;

        if ( getActiveShotSerial() == null )
        {
            // find the first ShotSerial that is not finished
            for ( int i = 0; i < getShotSerials().size(); i++ )
            {
                if ( !( (AbstractShotSerial) shotSerials.get( i ) ).isFinnished() )
                {
                    setActiveShotSerial( (AbstractShotSerial) shotSerials.get( i ) );
                    return;
                }
            }
            throw sneakyThrow( new StopException() );
        }

        // If the active serial is no longer in the list, posAct is -1 and the first serial becomes
        // active.
        posAct = getShotSerials().indexOf( getActiveShotSerial() );
        if ( posAct + 1 >= getShotSerials().size() )
        {
            throw sneakyThrow( new StopException() );
        }
        setActiveShotSerial( (AbstractShotSerial)
                shotSerials.get( posAct + 1 ) );
    }


    public AbstractShotSerial getActiveShotSerial()
    {
        return activeShotSerial;
    }

    public void setActiveShotSerial( AbstractShotSerial activeShotSerial )
    {
        this.activeShotSerial = activeShotSerial;
    }

    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( !( o instanceof ShootingResult ) )
        { return false; }

        ShootingResult that = (ShootingResult) o;

        if ( that.getId() != getId() )
        { return false; }
        // Both results need a non-null heat status and shooter, or this throws
        // NullPointerException.
        if ( !that.getHeatStatus().equals( getHeatStatus() ) )
        { return false; }
        if ( !that.getShooter().equals( getShooter() ) )
        { return false; }
        if ( that.getSumQuali() != getSumQuali() )
        { return false; }

        return true;
    }

    public int hashCode()
    {
        int result;

        // For example, sumQuali 95.5 gives (int)2769.5 = 2769, plus 1623.5, which makes 4392.5 and
        // truncates to 4392. Equal results share the sum, heat status and id, so their hashes
        // match.
        result = (int) ( (int) ( getSumQuali() * 29 ) + getSumQuali() * 17 );
        result += getHeatStatus().hashCode();
        result += getId();

        return result;
    }

    public long getId()
    {
        return id;
    }

    private void setId( long id )
    {
        this.id = id;
    }

    public AbstractHeatStatus getHeatStatus()
    {
        return heatStatus;
    }

    public void setHeatStatus( AbstractHeatStatus heatStatus )
    {
        this.heatStatus = heatStatus;
    }

    public int getRank()
    {
        return rank;
    }

    public void setRank( int rank )
    {
        this.rank = rank;
    }

    public double getBestDivisor()
    {
        return bestDivisor;
    }

    public void setBestDivisor( double bestDivisor )
    {
        this.bestDivisor = bestDivisor;
    }

    public List<AbstractShotSerial> getShotSerials()
    {
        return shotSerials;
    }

    public void setShotSerials( List shotSerials )
    {
        this.shotSerials = shotSerials;
    }

    public Shooter getShooter()
    {
        return shooter;
    }

    public void setShooter( Shooter shooter )
    {
        this.shooter = shooter;
    }

    public String getSaveShooterFirstname()
    {
        return saveShooterFirstname;
    }

    public void setSaveShooterFirstname( String saveShooterFirstname )
    {
        this.saveShooterFirstname = saveShooterFirstname;
    }

    public String getSaveShooterLastname()
    {
        return saveShooterLastname;
    }

    public void setSaveShooterLastname( String saveShooterLastname )
    {
        this.saveShooterLastname = saveShooterLastname;
    }

    public String getSaveTeamName()
    {
        return saveTeamName;
    }

    public void setSaveTeamName( String saveTeamName )
    {
        this.saveTeamName = saveTeamName;
    }

    public void setSaveShooterClubName( String saveShooterClubName )
    {
        this.saveShooterClubName = saveShooterClubName;
    }

    public void setSaveShooterAgeGroupName( String saveShooterAgeGroupName )
    {
        this.saveShooterAgeGroupName = saveShooterAgeGroupName;
    }

    public String getSaveShooterClubName()
    {
        return saveShooterClubName;
    }

    public String getSaveShooterAgeGroupName()
    {
        return saveShooterAgeGroupName;
    }

    /**
     * If you want to delete the last Shot you must run deleteLastShot() too
     *
     * @return the last added Shot
     * @throws org.altetix.IROSAconnect.SimpleException
     *          if there is no active lastShot
     */
    public Shot getLastShot() throws SimpleException
    {
        if ( lastShot != null )
        {
            return lastShot;
        }
        throw new SimpleException();
    }

    public void deleteLastShot()
    {
        this.lastShot = null;
    }

    /**
     * This sets the back reference. removeShotSerial does not clear it.
     */
    public void addShotSerial( AbstractShotSerial shotSerial )
    {
        this.shotSerials.add( shotSerial );
        shotSerial.setShootingResult( this );
    }

    public void removeShotSerial( AbstractShotSerial shotSerial )
    {
        this.shotSerials.remove( shotSerial );
    }

    public double getSumQuali()
    {
        return sumQuali;
    }

    public void setSumQuali( double sumQuali )
    {
        this.sumQuali = sumQuali;
    }

    public double getSumFinal()
    {
        return sumFinal;
    }

    public void setSumFinal( double sumFinal )
    {
        this.sumFinal = sumFinal;
    }

    public int getNumberOfShotsQuali()
    {
        return numberOfShotsQuali;
    }

    public void setNumberOfShotsQuali( int numberOfShotsQuali )
    {
        this.numberOfShotsQuali = numberOfShotsQuali;
    }

    public int getNumberOfShotsFinal()
    {
        return numberOfShotsFinal;
    }

    public void setNumberOfShotsFinal( int numberOfShotsFinal )
    {
        this.numberOfShotsFinal = numberOfShotsFinal;
    }

    /**
     * (for hibernate)
     */
    public int getShootingStatus()
    {
        return shootingStatus;
    }

    public void setShootingStatus( int shootingStatus )
    {
        this.shootingStatus = shootingStatus;
    }

    /**
     * (for hibernate)
     */
    public int getNumberOfShotsQualiTest()
    {
        return numberOfShotsQualiTest;
    }

    public void setNumberOfShotsQualiTest( int numberOfShotsQualiTest )
    {
        this.numberOfShotsQualiTest = numberOfShotsQualiTest;
    }

    /**
     * (for hibernate)
     */
    public int getNumberOfShotsFinalTest()
    {
        return numberOfShotsFinalTest;
    }

    public void setNumberOfShotsFinalTest( int numberOfShotsFinalTest )
    {
        this.numberOfShotsFinalTest = numberOfShotsFinalTest;
    }

    /**
     * rethrows a checked exception without declaring it
     */
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}
