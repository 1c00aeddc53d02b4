package org.altetix.irosaConnect.common.model;

import java.util.HashSet;
import java.util.Set;

import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;

/**
 * equals and hashCode use only targetName, so boxes with the same name are equal whatever their
 * classes or dummies. targetName must not be null.
 */
public class TargetBox
{
    private long id;
    /**
     * a name to identify the TargetBox with
     */
    private String targetName;
    /**
     * the receiver class (full class name)
     */
    private String receiverClass;
    /**
     * the target class (full class name)
     */
    private String targetClass;
    /**
     * the Dummies assigned to this TargetBox
     */
    private Set dummies;

    /**
     * This constructor leaves dummies null until setDummies is called.
     */
    protected TargetBox()
    {
    }

    /**
     * @param targetName    a name to identify the TargetBox with
     * @param receiverClass the receiver class (full class name)
     * @param targetClass   the target class (full class name)
     */
    public TargetBox( String targetName, String receiverClass, String targetClass )
    {
        this.targetName = targetName;
        this.receiverClass = receiverClass;
        this.targetClass = targetClass;
        // A HashSet keeps a dummy added twice only once, judged by WeaponDummy's equals.
        dummies = new HashSet();
    }

    public String toString()
    {
        return targetName;
    }

    public String getTargetName()
    {
        return targetName;
    }

    public void setTargetName( String targetName )
    {
        this.targetName = targetName;
    }

    public String getReceiverClass()
    {
        return receiverClass;
    }

    public void setReceiverClass( String receiverClass )
    {
        this.receiverClass = receiverClass;
    }

    public String getTargetClass()
    {
        return targetClass;
    }

    public void setTargetClass( String targetClass )
    {
        this.targetClass = targetClass;
    }

    public long getId()
    {
        return id;
    }

    private void setId( long id )
    {
        this.id = id;
    }

    public Set getDummies()
    {
        return dummies;
    }

    public void setDummies( Set dummies )
    {
        this.dummies = dummies;
    }

    public void addDummy( WeaponDummy dummy )
    {
        dummies.add( dummy );
    }

    public void removeDummy( WeaponDummy dummy )
    {
        dummies.remove( dummy );
    }

    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        if ( !( o instanceof TargetBox ) ) return false;

        TargetBox targetBox = (TargetBox) o;

        if ( !targetBox.getTargetName().equals( getTargetName() ) ) return false;

        return true;
    }

    public int hashCode()
    {
        int result = 0;
        // getBytes uses the platform default charset, so names with non-ASCII characters can hash
        // differently between JVMs. Bytes are signed, so such bytes reduce the sum. For example,
        // "A1" gives (65+49)*19 = 2166.
        byte[] values = getTargetName().getBytes();
        for ( int i = 0; i < values.length; i++ )
        {
            result += values[i] * 19;
        }

        return result;
    }
}
