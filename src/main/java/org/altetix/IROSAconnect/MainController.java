/*
 * Acts as the controller of the main window: actionPerformed maps each action command from buttons
 * and menus to a private handler, and the overridden MainFrameController methods let shooting
 * rules drive the title, status line, sounds and content panel. The fields hold shared session
 * state. The receiver field is first set in this class by connect, so starting or loading a game
 * only works after a successful connection. gameRunning, set when a game is started or loaded and
 * cleared only by refresh, blocks new games, disconnecting and quitting. gameManagerDialog doubles
 * as the open flag for the game manager dialog.
 */
package org.altetix.IROSAconnect;

import gnu.io.CommPortIdentifier;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.receiver.IrosaJuniorPlusReceiver;
import org.altetix.irosaConnect.common.receiver.IrosaProFlashPistoleReceiver;
import org.altetix.irosaConnect.common.receiver.Receiver;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.altetix.irosaConnect.common.receiver.target.Target;

public final class MainController extends MainFrameController implements ActionListener , WindowStateListener {			// Start MainController

	/**
	 * Provides the port manager used by connect and listSerialPorts, and its disconnectAll runs
	 * when the application quits.
	 */
	private TablePrinter deviceManager;
	
	
	public MainFrame mainWindow;
	/**
	 * In this class it is assigned only by a successful connect and is not cleared by disconnect;
	 * disconnect, loadSavedGame and showReceiverProperties use it without a null check.
	 */
	Receiver receiver;
	/**
	 * True from a started or loaded game until refresh; while true, startNewGame, disconnect and
	 * quitIrosaConnect refuse to act.
	 */
	private boolean gameRunning;
	/**
	 * Non-null exactly while the game manager dialog is open, so showGameManager never creates a
	 * second one.
	 */
	private JDialog gameManagerDialog;
	boolean connected;
	private boolean soundEnabled;
	/**
	 * Loaded lazily the first time sound is switched on; stays null if loading fails, which
	 * playShotSound checks.
	 */
	private SoundClip shotSound;

	public MainController(TablePrinter deviceManager) {
		super();
		this.deviceManager = deviceManager;
		// The window must be assigned before showMessage, which writes the window title; an empty
		// message gives the bare application name.
		this.mainWindow = new MainFrame(this);
		this.showMessage("");
		// Größe des Bildschirmes ermitteln
		int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		// Position berechnen
		int x = (screenWidth - this.mainWindow.getWidth()) / 2;
		int y = (screenHeight - this.mainWindow.getHeight()) / 2;
		// es folgt das setzen der Koordinaten durch Verwendung der Methode.
		this.mainWindow.setLocation(x, y);
		this.soundEnabled = false;
		this.mainWindow.setVisible(true);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The wait cursor stays while the handler runs on the event thread and is reset after
		// dispatch; commands are compared case-insensitively, and an unknown command only flickers
		// the cursor.
		this.mainWindow.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final String actionCommand = e.getActionCommand();
		if (actionCommand.equalsIgnoreCase("connect")) {
			connect(e);
		} else if (actionCommand.equalsIgnoreCase("loadSavedGame")) {
			loadSavedGame(e);
		} else if (actionCommand.equalsIgnoreCase("startNewGame")) {
			startNewGame(e);
		} else if (actionCommand.equalsIgnoreCase("disconnect")) {
			disconnect(e);
		} else if (actionCommand.equalsIgnoreCase("openGameManager")) {
			showGameManager(e);
		} else if (actionCommand.equalsIgnoreCase("closeGameManager")) {
			closeGameManager();
		} else if (actionCommand.equalsIgnoreCase("openShooterManager")) {
			new ShooterManagerListener(this.mainWindow);
		} else if (actionCommand.equalsIgnoreCase("openReceiverProperty")) {
			showReceiverProperties(e);
		} else if (actionCommand.equalsIgnoreCase("showEditClubDialog")) {
			new ClubDialogListener(this.mainWindow);
		} else if (actionCommand.equalsIgnoreCase("showAboutMessage")) {
			showAboutMessage(e);
		} else if (actionCommand.equalsIgnoreCase("quitIrosaConnect")) {
			quitIrosaConnect(e);
		} else if (actionCommand.equalsIgnoreCase("switchSound")) {
			switchSound(e);
		}
		this.mainWindow.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Spielt den Schussklang ab, sofern der Sound aktiviert ist.
	 */
	@Override
	public final void playShotSound() {
		// The previous clip is closed first, so each
		// call opens a fresh line and plays from the start. If no line is available the sound is
		// skipped, and only a stack trace is printed.
		if (this.soundEnabled && this.shotSound != null) {
			final SoundClip sound = this.shotSound;
			if (sound.clip != null) {
				sound.clip.close();
			}
			try {
				sound.clip = (Clip) AudioSystem.getLine(sound.lineInfo);
				// The line is opened on the whole stored buffer, from offset 0 for dataSize bytes,
				// so each shot sound plays from the start.
				sound.clip.open(sound.format, sound.data, 0, sound.dataSize);
				sound.clip.start();
			} catch (LineUnavailableException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Öffnet Log. Protokoll.
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void showGameManager(final ActionEvent e) {
		if (this.gameManagerDialog == null) {
			// The dialog comes from a new GameManagerActionListener that gets both the window and
			// this controller.
			this.gameManagerDialog = new GameManagerActionListener(this.mainWindow, this).getDialog();
			this.gameManagerDialog.setVisible(true);
		} else {
			System.out.println("FEHLER: DIALOG IST OFFEN");
		}
	}

	/**
	 * Schliest das Log. Protokoll
	 */
	private void closeGameManager() {
		if (this.gameManagerDialog != null) {
			this.gameManagerDialog.setVisible(false);
			this.gameManagerDialog.dispose();
			// Clearing the field lets the next showGameManager build a fresh dialog.
			this.gameManagerDialog = null;
		} else {
			System.out.println("FEHLER: DIALOG IST NICHT OFFEN");
		}
	}

	/**
	 * Ladet gehaltene und nicht beednete Wettkämpfe aus der Datenbank.
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void loadSavedGame(final ActionEvent e) {
		// schliest das Log-Protokoll
		closeGameManager();
		// success gates the button changes and confirmation after the finally block, so they
		// happen only if no exception occurred.
		boolean success = true;
		// erstellt session
		final Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		// Versucht die Daten zu laden
		try {
			// The event source must be the heat status to resume; any other source fails the cast
			// and ends in the catch block.
			final AbstractHeatStatus status = (AbstractHeatStatus) e.getSource();
			session.beginTransaction();
			// Reloads the status from the database inside the open transaction before its lazy
			// associations are walked.
			session.refresh(status);
			// Liest den HeatStatus
			if (!Hibernate.isInitialized(status)) {
				Hibernate.initialize(status);
			}
			// Liest alle Ergebnisse des HeatStatus
			for (Iterator resultIterator = status.getShootingResults().iterator(); resultIterator.hasNext();) {
				final ShootingResult result = (ShootingResult) resultIterator.next();
				if (!Hibernate.isInitialized(result)) {
					Hibernate.initialize(result);
				}
				if (!Hibernate.isInitialized(result.getActiveShotSerial())) {
					Hibernate.initialize(result.getActiveShotSerial());
				}
				// für jede Serie
				for (Iterator serialIterator = result.getShotSerials().iterator(); serialIterator.hasNext();) {
					final AbstractShotSerial serial = (AbstractShotSerial) serialIterator.next();
					if (!Hibernate.isInitialized(serial)) {
						Hibernate.initialize(serial);
					}
					// für jeden Schuss
					for (Iterator shotIterator = serial.getShots().iterator(); shotIterator.hasNext();) {
						final Shot shot = (Shot) shotIterator.next();
						if (!Hibernate.isInitialized(shot)) {
							Hibernate.initialize(shot);
						}
					}
				}
				// liest den Schützen
				if (!Hibernate.isInitialized(result.getShooter())) {
					Hibernate.initialize(result.getShooter());
				}
				// liest den Schützenverein
				result.getShooter().getClub().getName();
			}
			// liest den Wettkampf
			if (!Hibernate.isInitialized(status.getGame())) {
				Hibernate.initialize(status.getGame());
			}
			// Discarded call that loads the dummy before the session ends.
			status.getDummy().getName();
			// Lade Schießregeln
			final AbstractShootingRules rules = (AbstractShootingRules) Class.forName(status.getRules()).newInstance();
			this.gameRunning = true;
			// Setzt das Training mit den gespeicherten Daten fort
			rules.heatStatus = status;
			rules.heatStatus.getDummy();
			// The target is also built by reflection, from the class name stored in the status's
			// target box.
			rules.target = (Target) Class.forName(rules.heatStatus.getTargetBox().getTargetClass()).newInstance();
			rules.window = this;
			// The receiver from connect gets the rules, and the view they create replaces the
			// content panel.
			this.receiver.setShootingRules(rules);
			this.applyState(rules.createView());
			// Replays every stored result to each listener registered by the rules, then shows the
			// active result, so the view matches the saved state.
			for (Iterator resultIterator = status.getShootingResults().iterator(); resultIterator.hasNext();) {
				final ShootingResult result = (ShootingResult) resultIterator.next();
				final Enumeration listeners = rules.listeners.elements();
				while (listeners.hasMoreElements()) {
					((ShootingListener) listeners.nextElement()).addResult(result);
				}
			}
			final ShootingResult activeResult = status.getActiveShootingResult();
			if (activeResult != null) {
				final Enumeration listeners = rules.listeners.elements();
				while (listeners.hasMoreElements()) {
					((ShootingListener) listeners.nextElement()).showResult(activeResult);
				}
			}
			rules.window.showMessage(rules.heatStatus.getGame().getType() + " : " + rules.heatStatus.getName());
			rules.window.showInfo("Training wurde geastartet.");
			this.gameRunning = true;
		} catch (Exception ex) {
			success = false;
			// No game runs after a failed load.
			this.gameRunning = false;
			// Fehlermeldung
			JOptionPane.showMessageDialog(this.mainWindow, "Es ist eine Fehler aufgetreten. Dei Daten konnten nicht wieder hergestellet werden.");
			ex.printStackTrace();
		} finally {
			// schließt session ab
			session.getTransaction().commit();
		}
		// Initialisiert die GUI
		if (success) {
			this.mainWindow.shooterButton.setEnabled(false);
			this.mainWindow.gameManagerButton.setEnabled(false);
			this.mainWindow.newGameButton.setEnabled(false);
			JOptionPane.showMessageDialog(this.mainWindow, "Daten wurde erfolgreich geladen.");
		}
	}

	/**
	 * Startet einen neuen Wettkampf
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void startNewGame(final ActionEvent e) {
		if (this.gameRunning == false) {
			// Startet den Wizard
			final NewGameWizard wizard = new NewGameWizard(this.mainWindow, this.receiver);
			wizard.wizardDialog.setVisible(true);

			// createdStatus is read right after the wizard dialog is shown; null leaves no game
			// started.
			final AbstractHeatStatus status = wizard.createdStatus;
			if (status != null) {
				try {
					// erstellt Schießregeln
					final AbstractShootingRules rules = (AbstractShootingRules) Class.forName(status.getRules()).newInstance();
					// Startet Wettkampf
					rules.startTraining(status, this);
					this.gameRunning = true;
					// Initialisiert GUI
					this.mainWindow.shooterButton.setEnabled(false);
					this.mainWindow.gameManagerButton.setEnabled(false);
					this.mainWindow.newGameButton.setEnabled(false);
				} catch (Exception ex) {
					// gameRunning stays false on failure, so the user can try again.
					Logger.getRootLogger().error("Fehler beim Starten des Trainings.", ex);
					JOptionPane.showMessageDialog(this.mainWindow, "<html>Beim Starten des Trainings ist ein Fehler aufgetreten.<br>Bitte versuchen Sie es noch einmal", "Fehler", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else {
			JOptionPane.showMessageDialog(this.mainWindow, "Beenden Sie erst den aktuellen Wettbewerb,\nbevor Sie einen neuen laden.\n\n");
		}

	}

	/**
	 * Ändert die Eigenschaften des Sound aus
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void switchSound(final ActionEvent e) {
		if (this.soundEnabled) {
			// The menu text names what the next click will do, the opposite of the current state.
			this.mainWindow.soundItem.setText("Sound an");
			this.soundEnabled = false;
		} else {
			this.mainWindow.soundItem.setText("Sound aus");
			this.soundEnabled = true;
			// Solte shotSound nicht deklariert sein
			// wird da die Soundquelle neu geladen
			if (this.shotSound == null) {
				try {
					// Loaded from the classpath; on failure shotSound stays null and sound remains
					// enabled but silent.
					this.shotSound = new SoundClip("/sound/shot.wav");
				} catch (Exception ex) {
					this.showError("Die Sounddatei konnte nicht geladen werden.");
					Logger.getRootLogger().error("Can't load sound file", ex);
				}
			}

			// Plays once at once as feedback when sound is switched on.
			playShotSound();
		}
	}

	/**
	 * Beendet IROSAconnect.Training
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void quitIrosaConnect(final ActionEvent e) {
		// Quitting is refused while a game runs. Otherwise disconnectAll() runs before the window is
		// disposed, and the JVM exits with status 0.
		if (!this.gameRunning) {
			this.deviceManager.disconnectAll();
			this.mainWindow.setVisible(false);
			this.mainWindow.dispose();
			this.mainWindow = null;
			System.exit(0);
		} else {
			this.showWarning("Beenden Sie zuerst alle laufenden Wettbewerbe.");
		}
	}

	/**
	 * Aktiviert den Receiver
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void connect(final ActionEvent e) {
		// Versucht die Aktion auszuführen
		try {
			// Setzt den Cursor des Users auf wait
			this.mainWindow.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// öffnet die Verbindung zum Receiver
			Receiver receiver = null;
			// Opens the port chosen in the port combo box; the firmware name the connection
			// reports decides which receiver class is built.
			final SerialPortConnection connection = this.deviceManager.portManager.openConnection((String) this.mainWindow.portModel.getSelectedItem());
			final String firmwareModel = connection.firmwareName;
			// Identifiziert den Receiver.
			if (firmwareModel.startsWith("IROSA JUNIOR")) {
				receiver = new IrosaJuniorPlusReceiver(connection);
			}
			if (firmwareModel.startsWith("IROSA Pistole")) {
				receiver = new IrosaProFlashPistoleReceiver(connection);
			}
			if (receiver != null) {
				this.receiver = receiver;
			} else {
				connection.disconnect();
				throw new Exception("Die Empfangseinheit konnte leider nicht identifiziert werden.");
			}
			// aktiviert Button
			this.mainWindow.newGameButton.setEnabled(true);
			this.mainWindow.receiverButton.setEnabled(true);
			this.mainWindow.masterDataMenu.setEnabled(false);
			// Daten den Button an
			final JButton button = (JButton) e.getSource();
			button.setIcon(new ImageIcon(getClass().getResource("/img/green.gif")));
			button.setToolTipText("Verbindung zum Computer trennen");
			button.setActionCommand("disconnect");
			// connected becomes true only after every step above succeeded.
			this.connected = true;
		} catch (Exception ee) {
			JOptionPane.showMessageDialog(this.mainWindow, "Es konnte keine Verbidung zur Zielbox hergestellt werden.\n" + "Überprüfen Sie bitte, ob die Zielbox richtig mit dem Computer verbunden ist und\n" + "ob Sie den richtigen Port ausgewählt haben.\n\n");
			Logger.getRootLogger().warn("Es konnte keine Verbindung zu einer Zielbox hergestellt werden.");
			this.connected = false;
		}
	}

	/**
	 * Deaktiviert den Receiver
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void disconnect(final ActionEvent e) {
		if (this.gameRunning == false) {
			this.mainWindow.newGameButton.setEnabled(false);
			this.mainWindow.receiverButton.setEnabled(false);
			this.mainWindow.masterDataMenu.setEnabled(true);

			// Replaces the current view with the logo panel before the receiver connection is
			// closed.
			this.mainWindow.getContentPane().remove(this.mainWindow.contentPanel);
			this.mainWindow.contentPanel = new LogoPanel();
			this.mainWindow.getContentPane().add(this.mainWindow.contentPanel, BorderLayout.CENTER);
			this.mainWindow.contentPanel.revalidate();
			this.receiver.connection.disconnect();
			final JButton button = (JButton) e.getSource();
			button.setIcon(new ImageIcon(getClass().getResource("/img/red.gif")));
			button.setToolTipText("Verbindung zur Zielbox herstellen");
			// Turns the button back into the connect button, mirroring connect.
			button.setActionCommand("connect");
			this.connected = false;
		} else {
			JOptionPane.showMessageDialog(this.mainWindow, "Bevor Sie die Verbindung beenden können,\n" + "müssen Sie bitte den Wettbewerb schließen.\n\n");
		}
	}

	/**
	 * Öffnet den Receiverdialog
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void showReceiverProperties(final ActionEvent e) {
		new ReceiverSettingsListener(this.mainWindow, this.receiver);
	}

	/**
	 * Öffnet Infomeldung
	 *
	 * @param e
	 *            Actionevent.
	 */
	private void showAboutMessage(final ActionEvent e) {
		// Missing properties are skipped; with only name and version set the first line reads
		// "name version ".
		final String name = AppConfig.getProperty("app.name");
		final String version = AppConfig.getProperty("app.version");
		final String build = AppConfig.getProperty("app.build");
		String aboutMessage = "";
		if (name != null) {
			aboutMessage += (name + " ");
		}
		if (version != null) {
			aboutMessage += (version + " ");
		}
		if (build != null) {
			aboutMessage += ("(build " + build + ")");
		}
		this.showWarning("<html>" + aboutMessage + "<br>" + "<br>" + "Copyright (C) 2009 Musterfirma Messtechnik<br>" + "<br>" + "Dieses Programm kann durch jedermann gemäß den Bestimmungen<br>" + "der IROSAconnect.Training Software Lizenz genutzt werden.<br>" + "Die Lizenz ist im Programmverzeichnis hinterlegt.");
	}

	@Override
	public final void refresh() {
		// Called when a game ends; it clears gameRunning, re-enables the game buttons and shows
		// the logo panel again.
		this.gameRunning = false;
		this.mainWindow.newGameButton.setEnabled(true);
		this.mainWindow.shooterButton.setEnabled(true);
		this.mainWindow.gameManagerButton.setEnabled(true);
		this.showInfo("");
		this.showMessage("");
		this.applyState(new LogoPanel());
	}

	@Override
	public final Receiver getReceiver() {
		return this.receiver;
	}

	@Override
	public final void showMessage(final String message) {
		String appname = "IROSAconnect";
		final String name = AppConfig.getProperty("app.name");
		final String version = AppConfig.getProperty("app.version");
		// Both name and version are needed to replace the default; for example message "Training"
		// with no properties gives "IROSAconnect - Training". message must not be null.
		if ((name != null) && (version != null)) {
			appname = name + " " + version;
		}
		if (!message.equalsIgnoreCase("")) {
			this.mainWindow.setTitle(appname + " - " + message);
		} else {
			this.mainWindow.setTitle(appname);
		}
	}

	@Override
	public final void showInfo(final String message) {
		this.mainWindow.statusPanel.messageField.setText(message);
	}

	@Override
	public final void windowStateChanged(final WindowEvent e) {
		// Window state changes are ignored.
		return;
	}

	@Override
	public final void showError(final String message) {
		JOptionPane.showMessageDialog(this.mainWindow, message, "Fehler", JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public final void showWarning(final String message) {
		JOptionPane.showMessageDialog(this.mainWindow, message, "Info", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void applyState(final SectionPanel state) {
		// Each call swaps the centre panel and maximizes the frame.
		this.mainWindow.getContentPane().remove(this.mainWindow.contentPanel);
		this.mainWindow.contentPanel = state;
		this.mainWindow.getContentPane().add(this.mainWindow.contentPanel, BorderLayout.CENTER);
		this.mainWindow.setExtendedState(Frame.MAXIMIZED_BOTH);
		this.mainWindow.contentPanel.revalidate();
	}

	@Override
	public final Frame getFrame() {
		return this.mainWindow;
	}
	
	/**
	 * Refreshes the port table kept in the port manager and returns its names for the port
	 * selection; the table is created on first use and only added to, keyed by port name, so
	 * repeated ports are replaced.
	 */
	public final Enumeration listSerialPorts() {
		try {
			SerialPortManager portManager = this.deviceManager.portManager;
			Enumeration ports = CommPortIdentifier.getPortIdentifiers();
			if (portManager.ports == null) {
				portManager.ports = new Hashtable<String, CommPortIdentifier>();
			}
			  // for each port found
			  while (ports.hasMoreElements()) {
			    CommPortIdentifier port = (CommPortIdentifier)ports.nextElement();
			    // add to table of hash ports (not the spooler port)
			    if (port.getPortType() == CommPortIdentifier.PORT_SERIAL)
			      portManager.ports.put (port.getName(), port );
			  }
			  // An empty table and any other failure both end in an empty enumeration rather than
			  // an exception.
			  if (portManager.ports.size() <= 0) {
				  throw new Exception("Es stehen an diesem Rechner keine Ports zur Verfügung, die zur Kommunikation mit der Empfangseinheit genutzt werden kann.");
			  } else {
				  return portManager.ports.keys();
			  }
		} catch (Exception e) {
			return new Vector<String>().elements();
		}
	}
}	// End MainController
