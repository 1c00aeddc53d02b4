package org.altetix.IROSAconnect;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.receiver.Receiver;

/**
 * Diese Klasse stellt die Verbindung zu den einzelnen Schnittstellen her und
 * kann diese verwenden um Daten der Anlage zu empfangen bzw. an diese zu senden.
 */
public final class SerialPortConnection implements SerialPortEventListener, Runnable {
	private CommPortIdentifier portId;
	private SerialPort serialPort;
	private InputStream inputStream;
	private OutputStream outputStream;
	private volatile boolean running;
	
	public volatile String firmwareName;
	
	private SerialPortManager owner;
	
	public Receiver receiver;
	
	private Logger logger;
	
	/** Konstruktor der Klasse.
	 * @param manager
	 * @param portId
	 */
	public SerialPortConnection(SerialPortManager manager, CommPortIdentifier portId) {
		this.owner = manager;
		this.portId = portId;
		this.running = false;
		logger = Logger.getRootLogger();
		logger.debug("Neue SerialPortConnection-Instance: " + portId);
	}
	
	/** Verbindung zur Anlage herstellen.
	 * @return Thread
	 * @throws Exception 
	 */
	@SneakyThrows
	public Thread connect() {
		// The port is opened outside the try block, so if opening fails the error propagates
		// without the close below. The owner name is "IROSAconnect" and the timeout is 2000 ms.
		this.serialPort = (SerialPort)this.portId.open("IROSAconnect", 2000);
		try {
			this.inputStream = this.serialPort.getInputStream();
			this.outputStream = this.serialPort.getOutputStream();
			
			this.serialPort.addEventListener(this);
			this.serialPort.notifyOnDataAvailable(true);
			// 38400 baud, 8 data bits, 1 stop bit, no parity.
			this.serialPort.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			
			Thread thread = new Thread(this);
			thread.start();
			
			// The firmware is queried up to 3 times, 500 ms apart, which waits about 1.5 s in
			// total. firmwareName is set asynchronously by serialEvent.
			for(int i = 0; i < 3; i++) {
				this.send("#F\r\n");
				this.send("1?F\r\n");
				if(firmwareName != null) {
					break;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					this.logger.error("Fehler beim Warten auf den Firmwarestrin der Empfangseinheit", e);
				}
			}
			
			if(firmwareName == null) {
				throw new Exception("Timeout - Kein Firmware-Name empfangen.");
			}
			
			return thread;
		} catch (Exception e) {
			// Any failure, including the firmware timeout, closes the port again and ends the
			// started thread. The original exception is only logged, and a new generic one is
			// thrown.
			this.running = false;
			this.serialPort.close();
			
			Logger.getRootLogger().info("ComPort wurde aufgrund eines Fehlers geschlossen");
			Logger.getRootLogger().error("ComPort konnte nicht geöffnet werden", e);
			
			throw new Exception("Der ComPort konnten nicht fehlerfrei geöffnet werden und wurde wieder geschlossen");
		}
	}
	
	/** Die run-Methode.
	 * Hierzu nichts weiteres.
	 */
	public void run() {
		// This loop only keeps the thread alive. After disconnect clears running, it ends within 5
		// s.
		this.running = true;
		while(this.running) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				// nichts tun.
			}
		}
	}
	
	/**
	 * Sendet einen Befehl über die Schnittstelle an die Anlage.
	 * @param s
	 * */
	@SneakyThrows
	public void send(String s) {
		// getBytes uses the platform default charset, and the bytes are written one at a time
		// before a single flush.
		byte[] b = s.getBytes();
		for(int i = 0; i < b.length; i++) {
			this.outputStream.write(b[i]);
		}
		this.outputStream.flush();
	}
	
	/**
	 * Schließt die Verbindung und entfernt sie danach auch aus der Verbindungsliste.
	 * */
	public void disconnect() {
		// Removal from the owner's list uses equals, which matches any connection with the same
		// port name.
		this.running = false;
		this.serialPort.close();
		this.owner.connections.remove(this);
	}
	
	/**
	 * Equals Methode für die Instanzen dieser Klasse.
	 * @param sender
	 * @return 
	 * */
	@Override
	public boolean equals(Object sender) {
		try {
			// Connections are equal when their port names match. A null or foreign argument fails
			// the cast and returns false.
			return ((SerialPortConnection)sender).portId.getName().equals(this.portId.getName());
		} catch (Exception ex) {
			return false;
		}
	}

    /**
     * This method handles the SerialEvent which is fired by the COMPort instance. Reads the input-stream
     * up to Character 10 (line feed), then it routes the string to the receiver instance
     * @param serialPortEvent
     */
	public void serialEvent(SerialPortEvent serialPortEvent) {
		switch(serialPortEvent.getEventType()) {
		case SerialPortEvent.DATA_AVAILABLE:
			try {
				String str = new String();
				char c;
				do {
					// Build the result String
					c = (char)this.inputStream.read();
					// read gives -1 once the stream has ended; the unfinished line is dropped.
					if(c == (char)-1) {
						return;
					}
					str += c;
				}while(c != (char)10);
				
				// The first line longer than 5 characters that starts with "irosa"
				// (case-insensitive) becomes the firmware name. Lines received before that are
				// dropped.
				if(str.length() > 5 && str.substring(0, 5).equalsIgnoreCase("irosa") && this.firmwareName == null) {
					this.firmwareName = str;
					return;
				}
				if(this.firmwareName != null && this.receiver != null) {
					this.receiver.routeMessage(str);
				}
			} catch(IOException ex) {
				this.logger.error("IOError while receiving data from target", ex);
			}            
		// DATA_AVAILABLE falls through to this break, and all other event types are ignored.
		case SerialPortEvent.BI:
		case SerialPortEvent.OE:
		case SerialPortEvent.FE:
		case SerialPortEvent.PE:
		case SerialPortEvent.CD:
		case SerialPortEvent.CTS:
		case SerialPortEvent.DSR:
		case SerialPortEvent.RI:
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			break;
		}
	}
}
