package org.altetix.irosaConnect.common.receiver.shot;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.altetix.IROSAconnect.ResultException;

/**
 * Parses one receiver line at fixed character columns. A miss line has two extra characters, so
 * every later column except the target number moves right.
 */
public class IrosaJuniorPlusBiathlonShot extends Shot
{

	private int microSec;
	private int targetNumber;
	private int targetNumberSoftware;
	private String showPosition;
	private String[] positions;

	public IrosaJuniorPlusBiathlonShot( String astrShot)
	{
		super( astrShot);

		// This runs after parseValues, because the superclass constructor parses first. Any value
		// set here replaces a parsed one.
		this.targetNumberSoftware = 1;

	} // Ende Konstruktor

	private IrosaJuniorPlusBiathlonShot()
	{
	}

	@Override
	@SneakyThrows
	protected void parseValues( String astrShot)
	{
		try
		{
		    int offset = 0;
			// The miss text is two characters longer, so offset moves the five readings and the
			// time by 2. The target number at 11..13 stays in place.
			if ( astrShot.contains( "Fehlschu\u00df"))
			{
			  super.setHit( false);
			  offset = 2;
			}
			else super.setHit( true);
			
			positions = new String[ 5];
			positions[0] = astrShot.substring( 44+offset, 48+offset);
			positions[1] = astrShot.substring( 53+offset, 57+offset);
			positions[2] = astrShot.substring( 62+offset, 66+offset);
			positions[3] = astrShot.substring( 71+offset, 75+offset);
			positions[4] = astrShot.substring( 80+offset, 84+offset);

			int i, j;
			String strZwischen;

			// Sorting puts equal readings next to each other, and the next loop relies on that.
			for( i = 0; i < positions.length; i++)
			{
				for( j = 0; j < positions.length - 1 - i; j++)
				{
					if ( positions[ j].compareToIgnoreCase( positions[ j + 1]) > 0)
					{
						strZwischen = positions[ j + 1];
						positions[ j + 1] = positions[ j];
						positions[ j] = strZwischen;
					}
				}
			}

			i = 0;
			int iMax = 0;
			String strMaxString = "";
			// Example: sorted readings A, A, A, B, B give showPosition A, and A, A, B, B, B give B.
			// i counts the run of equal readings that ends at j; of equally long runs the first
			// wins.
			for ( j = 0; j < positions.length; j++)
			{
				if ( positions[ j].equalsIgnoreCase( strMaxString)) {
					i++;
				}
				else {
					strMaxString = positions[ j];
					i = 1;
				}
				if ( i > iMax)
				{
					iMax = i;
					showPosition = strMaxString;
				}
			}

			targetNumber = Integer.parseInt( astrShot.substring( 11, 13));
			microSec = Integer.parseInt( astrShot.substring( 31+offset, 35+offset));
		}
		catch( Exception e)
		{
			if ( Logger.getRootLogger().isDebugEnabled())
			{
				e.printStackTrace();
			}
			throw new ResultException( "Der Schuss konnte nicht ausgewertet werden.");
		}
	} // Ende parseValues

	public int getMicroSec()
	{
		return microSec;
	}

	public void setMicroSec( int microSec)
	{
		this.microSec = microSec;
	}

	public String getShowPosition()
	{
		return showPosition;
	}

	public void setShowPosition( String showPosition)
	{
		this.showPosition = showPosition;
	}

	public int getTargetNumber()
	{
		return targetNumber;
	}

	public void setTargetNumber( int iTargetNumber)
	{
		this.targetNumber = iTargetNumber;
	}

	public void setTargetNumberSoftware( int iTargetNumberSoftware)
	{
		this.targetNumberSoftware = iTargetNumberSoftware;
	}

	public int getTargetNumberSoftware()
	{
		return this.targetNumberSoftware;
	}

} // Ende Klasse IrosaJuniorPlusBiathlonShot
