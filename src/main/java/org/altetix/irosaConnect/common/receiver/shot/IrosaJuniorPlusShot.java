/*
 * Parses one fixed-column receiver line into a shot. Five four-character position readings are
 * sorted, and the most frequent one becomes the show position. A trailing text and a time value
 * are then cut out. Parsing runs from the Shot constructor, so any failure ends the construction
 * with a ResultException.
 */
package org.altetix.irosaConnect.common.receiver.shot;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.altetix.IROSAconnect.ResultException;

public class IrosaJuniorPlusShot extends Shot
{

	private int microSec;
	private String showPosition;
	private String posText;
	private String[] positions;

	public IrosaJuniorPlusShot( String astrShot)
	{
		super( astrShot);
	} // Ende Konstruktor

	private IrosaJuniorPlusShot()
	{
	}

	@Override
	@SneakyThrows
	protected void parseValues( String astrShot)
	{
		try
		{

			positions = new String[ 5];
			positions[0] = astrShot.substring( 29, 33);
			positions[1] = astrShot.substring( 38, 42);
			positions[2] = astrShot.substring( 47, 51);
			positions[3] = astrShot.substring( 56, 60);
			positions[4] = astrShot.substring( 65, 69);

			int i, j;
			String strZwischen;

			// Case-insensitive bubble sort that puts equal readings next to each other for the run
			// count below.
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
			// i counts the run of equal readings that ends at j; the longest run gives the show
			// position, and of equally long runs the first.
			for ( j = 0; j < positions.length; j++)
			{
				if ( positions[ j].equalsIgnoreCase( strMaxString))
				{
					i++;
				}
				else
				{
					strMaxString = positions[ j];
					i = 1;
				}
				if ( i > iMax)
				{
					iMax = i;
					showPosition = strMaxString;
				}
			}

			// Start is two characters past the first comma at or after index 70, so a comma at 75
			// gives 77. Without a comma, indexOf returns -1 and start becomes 71.
			int start = astrShot.substring( 70, astrShot.length()).indexOf( ",") + 70 + 2;
			// The last two characters of the line stay out of posText.
			int ende = astrShot.length() - 2;

			posText = astrShot.substring( start, ende);
			microSec = Integer.parseInt( astrShot.substring( 16, 20));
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

} // Ende Klasse IrosaJuniorPlusShot
