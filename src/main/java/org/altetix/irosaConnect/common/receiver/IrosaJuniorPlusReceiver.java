package org.altetix.irosaConnect.common.receiver;

import org.altetix.IROSAconnect.SerialPortConnection;
import org.altetix.IROSAconnect.ValidationException;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusBiathlonShot;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * A {@link Receiver} implementation for the IROSA JUNIOR + receiver.
 *
 */
public class IrosaJuniorPlusReceiver extends Receiver {
	/**
	 * @param connection SerialPortConnection to a IROSA receiver
	 */
	public IrosaJuniorPlusReceiver(SerialPortConnection connection) {
		super(connection);
	}

	/**
	 * saves the settings
	 */
	public final void saveSettings() {
		// Blocks until the confirmation text arrives. Receiver.sendCommand throws MessageException
		// once the configured timeout passes.
		sendCommand(
					"#W\r\n",
					new String[] { "Einstellungen im Setup gespeichert." });
	}

	/**
	 * time to display an hit
	 *
	 * @param milisec_gtr_1000 between 1000 and 25000 mseconds
	 * @throws ValidationException
	 */
	public final void setHitDisplayTime(int milisec_gtr_1000) throws ValidationException {
	    if (!((milisec_gtr_1000 >= 1000) && (milisec_gtr_1000 <= 25000))) {
	        throw new ValidationException("min: 1sek; max:25sek");
	    }
	    // The device takes tenths of a second as three decimal digits. 2500 ms gives "025" and
	    // 25000 gives "250". Integer division drops the rest, so 1050 also gives "010".
	    String strX = String.valueOf((milisec_gtr_1000 / 100));

	    while (strX.length() < 3) {
	      strX = "0" + strX;
	    }
	    // The ".?" stands in for the umlaut so the reply matches whatever character arrives there.
	    // The pattern must cover the whole trimmed reply.
	    sendCommand(
	        "$1:" + strX + "\r\n", new String[] {
	        "Treffer werden f.?r "
	        + "[\\d]{1,3}/10 Sekunden angezeigt!"});
	  }


  /**
   * time to display actual battery status
   *
   * @param milisec_gtr_1000 between 1000 and 25000 mseconds
   * @throws ValidationException
   */
  public final void setBatteryDisplayTime(int milisec_gtr_1000) throws ValidationException {
      if (!((milisec_gtr_1000 >= 1000) && (milisec_gtr_1000 <= 25000))) {
          throw new ValidationException("min: 1sek; max:25sek");
      }
      String strX = String.valueOf((milisec_gtr_1000 / 100));

      while (strX.length() < 3) {
        strX = "0" + strX;
      }
      sendCommand(
          "$2:" + strX + "\r\n", new String[] {
          "Akku-Spannungs-Anzeige f.?r "
          + "[\\d]{1,3}/10 Sekunden!"});
    }

	/**
	 * time in minutes after device switch off
	 *
	 * @param minutes_between_0_100 0 switches the automatic shutoff off
	 * @throws ValidationException
	 */
	public final void setAutoShutoffTime(int minutes_between_0_100) throws ValidationException {
		if (!((minutes_between_0_100 >= 0) && (minutes_between_0_100 <= 100))) {
			// 0 is accepted and means off, even though the message text says min 1.
			throw new ValidationException("min: 1; max:100; 0=off");
		}
		// Minutes are sent in decimal and padded to three digits, so 5 gives "005".
		String strX = String.valueOf(minutes_between_0_100);

		while (strX.length() < 3) {
		  strX = "0" + strX;
		}
		// The device's own range-error reply also ends the wait without an exception. The reply
		// text is not returned to the caller.
		sendCommand("$3:" + strX + "\r\n",
					new String[] {
						"Das Ger.?t schaltet"
								+ " nach [\\d]{1,3}Minuten ohne Aktivit.?t"
								+ " ab!",
						"Die automatische Abschaltung bei Inaktivit.?t wurde"
								+ " deaktiviert.",
						"Der Wert mu.? zwischen 0 und 100 liegen."
								+ " Einstellung wiederholen!" });
	}

	/**
	 * set this receiver for a standing Biathlon target
	 */
	public final void setBiathlonStanding() {
		sendCommand("#1\r\n",
					new String[] { "Betriebs als Biathlonscheibe stehend." });
	}

	/**
	 * set this receiver for a lying Biathlon target
	 */
	public final void setBiathlonLying() {
		sendCommand("#2\r\n",
					new String[] { "Betriebs als Biathlonscheibe liegend." });
	}

	/**
	 * set this receiver for a normal target
	 */
	public final void setTargetMode() {
		sendCommand("#0\r\n",
					new String[] { "Betriebs als Zielscheibe." });
	}

	@Override
	public final Shot createShot(String message) {
		// This check is case-sensitive, while Receiver routes "schuss nr: " as a hit in any case.
		// A differently cased message becomes a plain IrosaJuniorPlusShot.
		if(message.startsWith("Schuss Nr:"))
			return new IrosaJuniorPlusBiathlonShot(message);
		return new IrosaJuniorPlusShot(message);
	}


}
