package org.altetix.irosaConnect.common.model;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Team of a club
 */

public class Team
{
    private long id;
    private String name;
    private int size;
    /**
     * the age group
     */
    private AgeGroup ageGroup;
    /**
     * members that belog to this Team
     */
    private List members;

    /**
     * Hibernate needs an Empty Constructor
     */
    private Team()
    {
    }

    public Team( String name, int size, AgeGroup ageGroup )
    {
        this.name = name;
        this.size = size;
        this.ageGroup = ageGroup;
        this.members = new Vector<Shooter>();
    }

    /**
     * add a Shooter to this Team
     * (throws an Exception if the Team is already complete)
     *
     * @param shooter
     */
    public void addShooter( Shooter shooter )
    {
        // The check counts every slot, including null gaps left by setShooter, so gaps use up
        // capacity.
        if ( members.size() < size )
        {
            members.add( shooter );
        }
        else
        {
            // A checked Exception is thrown through sneakyThrow, so callers are not forced to
            // catch it.
            throw sneakyThrow( new Exception( "Die Mannschaft ist schon vollständig" ) );
        }
    }

    /**
     * remove a Shooter from this Team
     * (throws an Exception if the Shooter does not belong to the Team)
     *
     * @param shooter that is to be removed
     */
    public void removeShooter( Shooter shooter )
    {
        // contains and remove use Shooter.equals, so another instance with the same name, club,
        // sex and id matches.
        if ( members.contains( shooter ) )
        {
            members.remove( shooter );
        }
        else
        {
            throw sneakyThrow( new Exception( "Der Schütze ist nicht in der Mannschaft" +
                    "und kann nicht mehr entfernet werden." ) );
        }
    }

    public String toString()
    {
        return this.name;
    }

    public boolean isMember( Shooter member )
    {
        return members.contains( member );
    }

    public long getId()
    {
        return id;
    }

    private void setId( long id )
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize( int size )
    {
        this.size = size;
    }

    public List getMembers()
    {
        return members;
    }

    private void setMembers( List members )
    {
        this.members = members;
    }

    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( !( o instanceof Team ) )
        { return false; }

        Team team = (Team) o;

        if ( !team.getName().equals( getName() ) )
        { return false; }
        if ( team.getSize() != getSize() )
        { return false; }
        // Both teams need an age group, or this throws NullPointerException.
        if ( team.getAgeGroup().getNumber() != getAgeGroup().getNumber() )
        { return false; }

        return true;
    }

    public int hashCode()
    {
        int result;

        result = 0;
        for ( int i = 0; i < getName().length(); i++ )
        {
            result += getName().charAt( i ) * 7;
        }
        // For example, name "A", size 3 and age group number 2 give 455 + 3999 + 2 = 4456. Equal
        // teams share all three values.
        result += getSize() * 1333;
        result += getAgeGroup().getNumber();
        return result;
    }

    public AgeGroup getAgeGroup()
    {
        return ageGroup;
    }

    public void setAgeGroup( AgeGroup ageGroup )
    {
        this.ageGroup = ageGroup;
    }

    /**
     * return the shooter at the Position <code>pos</code>
     *
     * @param pos starting with 0
     * @return null if there is no Shooter set
     */
    public Shooter getMember( int pos )
    {
        // A negative pos is not checked here, so the list throws.
        if ( pos < members.size() )
        {
            return (Shooter) members.get( pos );
        }
        else
        {
            return null;
        }
    }

    /**
     * set the Shooter at the position
     * if the position is beyond the current size, the list is filled up with null
     *
     * @param pos     starting with 0
     * @param shooter
     */
    public void setShooter( int pos, Shooter shooter )
    {
        // Missing slots are padded with null. On an empty team, setShooter(2, s) gives [null,
        // null, s], with no check against size.
        while ( pos >= members.size() )
        {
            members.add( null );
        }

        members.set( pos, shooter );
    }

    /**
     * get the number of Members that are set
     *
     * @return the number of positions holding a Shooter
     */
    public int getNumberOfMembers()
    {
        // Only non-null slots are counted. In the example above this returns 1 while
        // members.size() is 3.
        int counter;

        counter = 0;
        ListIterator iterator = members.listIterator();
        while ( iterator.hasNext() )
        {
            if ( iterator.next() != null )
            {
                counter++;
            }
        }
        return counter;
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
