/*
 * Holds an age group: a number, a name, a start and end age and a sex code. These are set by the
 * public constructor or through the private setters by the persistence layer. Equality compares
 * all five of these fields but not the id, so two stored groups with the same values count as
 * equal.
 */
package org.altetix.irosaConnect.common.model;

/**
 * An age group (Altersgruppe): a range of ages for one sex
 */

public class AgeGroup
{
    private long id;
    private int number;
    private String name;
    private int startAge;
    private int endAge;
    /**
     * 0 male, 1 female
     */
    private int sex;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected AgeGroup()
    {
    }

    public AgeGroup( int number, String name, int startAge, int endAge, int sex )
    {
        this.number = number;
        this.name = name;
        this.startAge = startAge;
        this.endAge = endAge;
        this.sex = sex;
    }

    public String toString()
    {
        return name;
    }

    public long getId()
    {
        return id;
    }

    /**
     * The setters are private, so outside this class a group's fields cannot change after
     * construction.
     */
    private void setId( long id )
    {
        this.id = id;
    }

    public int getNumber()
    {
        return number;
    }

    private void setNumber( int number )
    {
        this.number = number;
    }

    public String getName()
    {
        return name;
    }

    private void setName( String name )
    {
        this.name = name;
    }

    public int getStartAge()
    {
        return startAge;
    }

    private void setStartAge( int startAge )
    {
        this.startAge = startAge;
    }

    public int getEndAge()
    {
        return endAge;
    }

    private void setEndAge( int endAge )
    {
        this.endAge = endAge;
    }

    public int getSex()
    {
        return sex;
    }

    private void setSex( int sex )
    {
        this.sex = sex;
    }

    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( !( o instanceof AgeGroup ) )
        { return false; }

        AgeGroup group = (AgeGroup) o;

        // The name must not be null on either side, or getName().equals throws a
        // NullPointerException.
        return group.getNumber() == getNumber() && group.getName().equals( getName() )
                && group.getStartAge() == getStartAge() && group.getEndAge() == getEndAge()
                && group.getSex() == getSex();
    }

    public int hashCode()
    {
        // Uses only number and name, which are a subset of the fields equals compares, so equal
        // groups get equal hashes. For example, number 2 gives 62 plus the name's hash.
        return getNumber() * 31 + getName().hashCode();
    }
}
