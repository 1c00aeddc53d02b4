package org.altetix.irosaConnect.common.receiver;

import org.altetix.IROSAconnect.SerialPortConnection;
import org.altetix.IROSAconnect.ValidationException;
import org.altetix.irosaConnect.common.receiver.shot.IrosaProFlashPistoleShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * A {@link Receiver} implementation for the IROSA PRO flash pistol receiver.
 *
 */
public class IrosaProFlashPistoleReceiver extends Receiver {
	/**
	 * @param connection SerialPortConnection to a IROSA receiver
	 */
	public IrosaProFlashPistoleReceiver(SerialPortConnection connection) {
		super(connection);
	}

	/**
	 * saves the settings
	 */
	public final void saveSettings() {
		sendCommand(
					"0#W\r\n",
					new String[] { "Die Einstellungen wurden gespeichert." });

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
	    // Unlike the JUNIOR + receiver, the value is sent in lowercase hex padded to two digits.
	    // 2500 ms gives 25, which is "19"; 1000 ms gives "0a". The valid range of 10 to 250 always
	    // fits two hex digits.
	    String strX = Integer.toHexString((milisec_gtr_1000 / 100));

	    while (strX.length() < 2) {
	      strX = "0" + strX;
	    }
	    // The reply shows the value as uppercase hex with the 0x prefix, so the pattern accepts
	    // only A-F.
	    sendCommand(
	        "2$1:" + strX + "\r\n", new String[] {
	        "Treffer werden f.?r "
	        + "0x[0-9A-F]{1,2}/32 Sekunden angezeigt!"});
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
	    String strX = Integer.toHexString((milisec_gtr_1000 / 100));

	    while (strX.length() < 2) {
	      strX = "0" + strX;
	    }
	    sendCommand(
	        "2$2:" + strX + "\r\n", new String[] {
	        "Akku-Spannungs-Anzeige f.?r "
	        + "0x[0-9A-F]{1,2}/32 Sekunden angezeigt!"});
	  }

	/**
	 * time in minutes in standby mode after device switch off
	 *
	 * @param minutes_between_0_250 0 switches the automatic shutoff off
	 * @throws ValidationException
	 */
	public final void setAutoShutoffTime(int minutes_between_0_250) throws ValidationException {
		if (!((minutes_between_0_250 >= 0) && (minutes_between_0_250 <= 250))) {
			throw new ValidationException("min: 1; max:250; 0=off");
		}
		// Hex again, padded to two digits: 15 gives "0f" and 250 gives "fa". 0 gives "00" and
		// turns the shutoff off.
		String strX = Integer.toHexString(minutes_between_0_250);

		while (strX.length() < 2) {
		  strX = "0" + strX;
		}
		sendCommand("2$4:" + strX + "\r\n",
					new String[] {
						"Das Ger.?t "
								+ "schaltet nach "
								+ "0x[0-9A-F]{1,2} Minuten im "
								+ "StandBy-Betrieb ab!",
						"Die automatische Abschaltung im "
								+ "StandBy-Betrieb wurde deaktiviert." });
	}

	@Override
	public final Shot createShot(String message) {
		// Every message becomes a flash-pistol shot. Receiver.routeMessage drops those whose
		// getMicroSec is above 1000.
		return new IrosaProFlashPistoleShot(message);
	}
}
