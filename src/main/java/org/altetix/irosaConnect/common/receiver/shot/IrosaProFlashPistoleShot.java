/*
 * Decodes a colon-separated receiver message into sensor data: the last active sensor on each
 * side, two sensor bit strings, eight status flags from a hex check code, validity and a time
 * value. Geometry lives in a table of sensor spacings that getDistance adds up. Hit coordinates
 * are only stored through setters, not computed here. Parsing runs inside the Shot constructor, so
 * the spacing table is built only after it.
 */
package org.altetix.irosaConnect.common.receiver.shot;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.altetix.IROSAconnect.ResultException;

public class IrosaProFlashPistoleShot extends Shot
{

	private int microSec;
	private int lastLeft;
	private int lastRight;
	private double[] spaces;
	private String leftIrBin;
	private String rightIrBin;
	private boolean receiverOutLeft;
	private boolean centerReceiverOk;
	private boolean receiverOutRight;
	private boolean allReceiverRight;
	private boolean allReceiverLeft;
	private boolean threeCenterReceiverOk;
	private boolean firstActivMis;
	private boolean moreFour;
	private boolean valid;
	private double hitCoordinateX;
	private double hitCoordinateY;
	private String checkCode;
	private String hexSensorStatus;

	public static final double BORE = 4.5;

	private IrosaProFlashPistoleShot()
	{
		this.generateSpaces();
	}

	public IrosaProFlashPistoleShot( String astrShot)
	{
		super( astrShot);

		// Built after super returns because Shot's constructor has already run parseValues, so the
		// spacing table is still null while parsing.
		this.generateSpaces();

	} // Ende Konstruktor

	/**
	 * Fills 66 spacings: indices 15 to 50 (36 entries) get 1.77 and the other 30 get 3.27.
	 */
	private void generateSpaces()
	{
		this.spaces = new double[ 66];

		for( int i = 0; i < 66; i++)
		{
			if ( i > 14 && i < 51)
			{
				this.spaces[ i] = 1.77;
			}
			else
			{
				this.spaces[ i] = 3.27;
			}
		}
	}

	@Override
	@SneakyThrows
	protected void parseValues( String astrShot)
	{
		try
		{
			String[] strFeld = astrShot.split( ":");

			// Field 2 holds two numbers split by a hyphen, each counted back from 63, so "12-40"
			// gives lastLeft 51 and lastRight 23.
			this.lastLeft = 63 - Integer.parseInt( strFeld[ 2].split( "-")[ 0].trim());
			this.lastRight = 63 - Integer.parseInt( strFeld[ 2].split( "-")[ 1].trim());

			this.hexSensorStatus = strFeld[ 3].trim();

			// Columns 3..19 and 22..38 are cut from the untrimmed field 3, so leading blanks shift
			// them. Each cut is 16 hex digits, or 64 bits.
			this.leftIrBin = this.stringToBin( strFeld[ 3].substring( 3, 19));
			this.leftIrBin = this.inversString( this.leftIrBin); // wird invett ausgegeben,
																	// deswegen
																	// erstmal
																	// inverstieren

			this.rightIrBin = this.stringToBin( strFeld[ 3].substring( 22, 38));

			this.checkCode = strFeld[ 1].trim();

			String strCheck = this.stringToBin( this.checkCode);

			// Left-pads to at least eight bits so the flag checks below can index 0 to 7. For a
			// longer code only the first eight bits are read.
			while( strCheck.length() < 8)
			{
				strCheck = "0" + strCheck;
			}

			// weitere Info's:

			this.receiverOutLeft = false;
			this.centerReceiverOk = false;
			this.receiverOutRight = false;
			this.allReceiverRight = false;
			this.allReceiverLeft = false;
			this.threeCenterReceiverOk = false;
			this.firstActivMis = false;
			this.moreFour = false;
			// Index 7 is the lowest bit. Code "05" gives "00000101" and sets receiverOutLeft
			// (index 7) and receiverOutRight (index 5).
			if ( strCheck.charAt( 7) == '1')
			{
				this.receiverOutLeft = true;
			}
			if ( strCheck.charAt( 6) == '1')
			{
				this.centerReceiverOk = true;
			}
			if ( strCheck.charAt( 5) == '1')
			{
				this.receiverOutRight = true;
			}
			if ( strCheck.charAt( 4) == '1')
			{
				this.allReceiverRight = true;
			}
			if ( strCheck.charAt( 3) == '1')
			{
				this.allReceiverLeft = true;
			}
			if ( strCheck.charAt( 2) == '1')
			{
				this.threeCenterReceiverOk = true;
			}
			if ( strCheck.charAt( 1) == '1')
			{
				this.firstActivMis = true;
			}
			if ( strCheck.charAt( 0) == '1')
			{
				this.moreFour = true;
			}

			if ( strFeld[ 0].substring( 0, 7).equalsIgnoreCase( "treffer"))
			{
				this.valid = true;
				this.microSec = Integer.parseInt( strFeld[ 0].substring( 12, 15).trim());
			}
			else
			{
				if ( strFeld[ 0].substring( 0, 8).equalsIgnoreCase( "ung\u00fcltig"))
				{
					this.valid = false;
					this.microSec = Integer.parseInt( strFeld[ 0].substring( 21, 25).trim());
				}
				else
					this.valid = false;
			}
		}
		catch( Exception e)
		{
			// Any exception, including an index or number error above, is replaced by a
			// ResultException. The stack trace is printed only when the root logger is at debug
			// level.
			if ( Logger.getRootLogger().isDebugEnabled())
			{
				e.printStackTrace();
			}
			throw new ResultException( "Der Schuss konnte nicht ausgewertet werden und wird verworfen");
		}
	} // Ende parseValues

	/**
	 * Reverses the string character by character, so "0011" gives "1100".
	 */
	private String inversString( String strIn)
	{

		String strRtn = "";
		int i;

		for( i = strIn.length() - 1; i >= 0; i--)
		{
			strRtn += strIn.charAt( i);
		}

		return strRtn;

	}

	/**
	 * After trimming, turns each hex digit into four bits, so "A3" gives "10100011". A non-hex
	 * character throws NumberFormatException.
	 */
	private String stringToBin( String astrHex)
	{
		String strRtn = "";

		astrHex = astrHex.trim();

		int i, iHex;
		String strBin;

		for( i = 0; i < astrHex.length(); i++)
		{
			iHex = Integer.parseInt( String.valueOf( astrHex.charAt( i)), 16);
			strBin = Integer.toBinaryString( iHex);
			while( strBin.length() < 4)
			{
				strBin = "0" + strBin;
			}
			strRtn += strBin;
		}

		return strRtn;
	}

	/**
	 * Adds up the first aSensor spacings. getDistance(16) is 15 × 3.27 + 1.77 = 50.82, and 0 gives
	 * 0. A value above 66 runs past the table.
	 */
	public double getDistance( int aSensor)
	{

		double dRtn = 0;

		for( int i = 0; i < aSensor; i++)
		{
			dRtn += this.spaces[ i];
		}

		return dRtn;
	}

	public int getMicroSec()
	{
		return microSec;
	}

	public int getLastLeft()
	{
		return lastLeft;
	}

	public int getLastRight()
	{
		return lastRight;
	}

	public String getLeftIr()
	{
		return this.leftIrBin;
	}

	public String getRightIr()
	{
		return this.rightIrBin;
	}

	public boolean isReceiverOutLeft()
	{
		return receiverOutLeft;
	}

	public void setReceiverOutLeft( boolean receiverOutLeft)
	{
		this.receiverOutLeft = receiverOutLeft;
	}

	public boolean isCenterReceiverOk()
	{
		return centerReceiverOk;
	}

	public void setCenterReceiverOk( boolean centerReceiverOk)
	{
		this.centerReceiverOk = centerReceiverOk;
	}

	public boolean isReceiverOutRight()
	{
		return receiverOutRight;
	}

	public void setReceiverOutRight( boolean receiverOutRight)
	{
		this.receiverOutRight = receiverOutRight;
	}

	public boolean isAllReceiverRight()
	{
		return allReceiverRight;
	}

	public void setAllReceiverRight( boolean allReceiverRight)
	{
		this.allReceiverRight = allReceiverRight;
	}

	public boolean isAllReceiverLeft()
	{
		return allReceiverLeft;
	}

	public void setAllReceiverLeft( boolean allReceiverLeft)
	{
		this.allReceiverLeft = allReceiverLeft;
	}

	public boolean isThreeCenterReceiverOk()
	{
		return threeCenterReceiverOk;
	}

	public void setThreeCenterReceiverOk( boolean threeCenterReceiverOk)
	{
		this.threeCenterReceiverOk = threeCenterReceiverOk;
	}

	public boolean isFirstActivMis()
	{
		return firstActivMis;
	}

	public void setFirstActivMis( boolean firstActivMis)
	{
		this.firstActivMis = firstActivMis;
	}

	public boolean isMoreFour()
	{
		return moreFour;
	}

	public void setMoreFour( boolean moreFour)
	{
		this.moreFour = moreFour;
	}

	public boolean isValid()
	{
		return valid;
	}

	/**
	 * Reads only the first two elements, so the array needs at least two.
	 */
	public void setHitCoordinates( double[] adHitCoordinates)
	{

		this.hitCoordinateX = adHitCoordinates[ 0];
		this.hitCoordinateY = adHitCoordinates[ 1];
	}

	/**
	 * Returns a new array on each call, so changing it does not touch the stored coordinates.
	 */
	public double[] getHitCoordinates()
	{

		double[] dRtn = new double[ 2];
		dRtn[ 0] = this.hitCoordinateX;
		dRtn[ 1] = this.hitCoordinateY;
		return dRtn;
	}

	public String getCheckCode()
	{
		return checkCode;
	}

	public String getHexSensorStatus()
	{
		return hexSensorStatus;
	}

	protected double getHitCoordinateX()
	{
		return hitCoordinateX;
	}

	protected void setHitCoordinateX( double hitCoordinateX)
	{
		this.hitCoordinateX = hitCoordinateX;
	}

	protected double getHitCoordinateY()
	{
		return hitCoordinateY;
	}

	protected void setHitCoordinateY( double hitCoordinateY)
	{
		this.hitCoordinateY = hitCoordinateY;
	}

	/**
	 * Returns the table itself, so changes to it, or a table set through setSpaces, change what
	 * getDistance adds up.
	 */
	protected double[] getSpaces()
	{
		return spaces;
	}

	protected void setSpaces( double[] spaces)
	{
		this.spaces = spaces;
	}

	protected String getLeftIrBin()
	{
		return leftIrBin;
	}

	protected void setLeftIrBin( String leftIrBin)
	{
		this.leftIrBin = leftIrBin;
	}

	protected String getRightIrBin()
	{
		return rightIrBin;
	}

	protected void setRightIrBin( String rightIrBin)
	{
		this.rightIrBin = rightIrBin;
	}

	protected void setMicroSec( int microSec)
	{
		this.microSec = microSec;
	}

	protected void setLastLeft( int lastLeft)
	{
		this.lastLeft = lastLeft;
	}

	protected void setLastRight( int lastRight)
	{
		this.lastRight = lastRight;
	}

	protected void setValid( boolean valid)
	{
		this.valid = valid;
	}

	protected void setCheckCode( String checkCode)
	{
		this.checkCode = checkCode;
	}

	protected void setHexSensorStatus( String hexSensorStatus)
	{
		this.hexSensorStatus = hexSensorStatus;
	}

} // Ende Klasse IrosaProFlashPistoleShot
