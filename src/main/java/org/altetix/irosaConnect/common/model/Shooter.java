/*
 * Holds a shooter's personal data, club and deletion flag; getFullName hides the name once the
 * shooter is deleted, and equals and hashCode both build on that full name, the club and the id,
 * so marking a shooter deleted changes how it compares and hashes.
 */
package org.altetix.irosaConnect.common.model;

import java.util.GregorianCalendar;

/**
 * A shooter
 */

public class Shooter
{
    /**
     * Written only through the private setId, so it stays 0 until that runs; equal names, clubs
     * and sex then suffice for two unsaved shooters to be equal.
     */
    private long id;
    /**
     * first name (Vorname)
     */
    private String firstname;
    /**
     * last name (Name)
     */
    private String lastname;
    private Club club;
    private boolean female;
    /**
     * the birthdate
     */
    private GregorianCalendar birthdate;
    /**
     * a number to identify a Shooter
     */
    private String number;
    /**
     * is the Shooter deleted
     */
    private boolean deleted;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected Shooter()
    {
    }

    /**
     * @param firstname
     * @param lastname
     * @param club
     * @param birthdate
     * @param female
     * @param number
     */
    public Shooter( String firstname, String lastname, Club club, GregorianCalendar birthdate, boolean female, String number )
    {
        this.firstname = firstname;
        this.lastname = lastname;
        this.birthdate = birthdate;
        this.female = female;
        this.club = club;
        this.number = number;
        // New shooters always start undeleted, so getFullName returns the real name until
        // setDeleted(true) is called.
        this.deleted = false;
    }

    /**
     * @return "last name, first name", or "*deleted*" if the Shooter is deleted
     */
    public String getFullName()
    {
        // Deletion hides the stored names without clearing them, so getFirstname and getLastname
        // still return them.
        if ( deleted )
        {
            return "*deleted*";
        }
        return getLastname() + ", " + getFirstname();
    }

    public String getFirstname()
    {
        return firstname;
    }

    public void setFirstname( String firstname )
    {
        this.firstname = firstname;
    }

    public String getLastname()
    {
        return lastname;
    }

    public void setLastname( String lastname )
    {
        this.lastname = lastname;
    }

    public Club getClub()
    {
        return club;
    }

    public void setClub( Club club )
    {
        this.club = club;
    }

    public boolean isFemale()
    {
        return female;
    }

    public void setFemale( boolean female )
    {
        this.female = female;
    }

    public long getId()
    {
        return id;
    }

    private void setId( long id )
    {
        this.id = id;
    }

    public void setBirthdate( GregorianCalendar birthdate )
    {
        this.birthdate = birthdate;
    }

    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( !( o instanceof Shooter ) )
        { return false; }

        Shooter shooter = (Shooter) o;

        // Comparing full names means two deleted shooters pass this test whatever their real
        // names; both clubs must be non-null for the next check.
        if ( !shooter.getFullName().equals( getFullName() ) )
        { return false; }
        if ( shooter.getClub().getId() != getClub().getId() )
        { return false; }
        if ( shooter.isFemale() != isFemale() )
        { return false; }
        if ( shooter.getId() != getId() )
        { return false; }
        return true;
    }

    public int hashCode()
    {
        int result;

        result = 0;
        // Sums each full-name character times 7 and each club-name character times 13; for the
        // full name "B, A" the codes 66+44+32+65=207 give 1449.
        for ( int i = 0; i < getFullName().length(); i++ )
        {
            result += getFullName().charAt( i ) * 7;
        }

        for ( int i = 0; i < getClub().getName().length(); i++ )
        {
            result += getClub().getName().charAt( i ) * 13;
        }
        // The compound assignment narrows the long sum back to int, keeping only its low 32 bits.
        result += getId();
        return result;
    }

    public GregorianCalendar getBirthdate()
    {
        return birthdate;
    }

    public String getNumber()
    {
        return number;
    }

    public void setNumber( String number )
    {
        this.number = number;
    }

    public void setDeleted( boolean deleted )
    {
        this.deleted = deleted;
    }

    public boolean isDeleted()
    {
        return deleted;
    }
}
