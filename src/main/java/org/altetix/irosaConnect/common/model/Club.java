package org.altetix.irosaConnect.common.model;

/**
 * A club (Verein) the shooters belong to
 */

public class Club
{
    private long id;
    private String name;
    /**
     * the number of the club
     */
    private String number;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected Club()
    {
    }

    public Club( String name, String number )
    {
        this.name = name;
        this.number = number;
    }

    public String toString()
    {
        return name;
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

    public String getNumber()
    {
        return number;
    }

    public void setNumber( String number )
    {
        this.number = number;
    }
}
