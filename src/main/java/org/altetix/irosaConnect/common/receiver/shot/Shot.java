/*
 * Base for every shot type: holds the raw message, ring values, divisor, hit flag and serial link,
 * and has each subclass parse its message during construction. Equality and hash depend on the
 * ring values and the serial.
 */
package org.altetix.irosaConnect.common.receiver.shot;

import org.altetix.irosaConnect.common.model.AbstractShotSerial;

public abstract class Shot
{

	private long id;
	private double ringFinal;
	private double ringRound;
	private double divisor;
	private String message;

	private AbstractShotSerial shotSerial;

	private boolean hit;

	/**
	 * Leaves every field at the Java default and parses nothing, so hit is false and divisor is 0.
	 */
	protected Shot()
	{
	}

	public Shot( String astrMessage)
	{
		this.message = astrMessage;

		this.hit = true;

		this.ringFinal = 0.0;
		this.ringRound = 0.0;
		this.divisor = 999.9;

		// parseValues runs before any subclass field initializer or constructor body. Such
		// initializers would overwrite the values it sets, and setup done later in a subclass
		// constructor is not there yet.
		this.parseValues( astrMessage);
	}

	abstract protected void parseValues( String astrShot);

	public double getRingFinal()
	{
		return ringFinal;
	}

	public void setRingFinal( double ringFinal)
	{
		this.ringFinal = ringFinal;
	}

	public String getMessage()
	{
		return message;
	}

	public double getRingRound()
	{
		return ringRound;
	}

	public void setRingRound( double ringRound)
	{
		this.ringRound = ringRound;
	}

	public double getDivisor()
	{
		return divisor;
	}

	public void setDivisor( double divisor)
	{
		this.divisor = divisor;
	}

	public long getId()
	{
		return id;
	}

	private void setId( long id)
	{
		this.id = id;
	}

	public void setMessage( String message)
	{
		this.message = message;
	}

	public AbstractShotSerial getShotSerial()
	{
		return shotSerial;
	}

	public void setShotSerial( AbstractShotSerial shotSerial)
	{
		this.shotSerial = shotSerial;
	}

	public boolean isHit()
	{
		return hit;
	}

	public void setHit( boolean hit)
	{
		this.hit = hit;
	}

	@Override
	public boolean equals( Object o)
	{
		if ( this == o)
		{
			return true;
		}
		if ( !( o instanceof Shot))
		{
			return false;
		}

		Shot shot = (Shot) o;

		if ( shot.getRingRound() != getRingRound())
		{
			return false;
		}

		if ( shot.getRingFinal() != getRingFinal())
		{
			return false;
		}

		// Needs a shot serial on the argument, or this throws NullPointerException. The id is not
		// compared.
		if ( !shot.getShotSerial().equals( getShotSerial()))
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		int result;
		// With ringFinal 10.5 and ringRound 10.0 this gives 2950, then 5770 + 2950 = 8720 before
		// the serial and id are added.
		result = (int) ( 281.0 * getRingFinal());

		result = (int) ( 577.0 * getRingRound() + result);

		result = 5 * getShotSerial().hashCode() + result;
		result = (int) ( 1 * getId() + result);

		return result;
	}
	
}
