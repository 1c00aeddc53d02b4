/*
 * Drives a five-lamp biathlon display over a serial port. openConnectionDialog shows a modal port
 * chooser, and once it closes it proceeds only if the connected flag is true, opening the port
 * held in portIdentifier at 9600 baud, 8 data bits, 1 stop bit and no parity, and keeping its
 * output stream. Neither connected nor portIdentifier is assigned in this class. As a
 * ShootingListener, showResult recounts hits over a whole result and redraws every lamp, while
 * update reacts only to the latest shot. Every lamp change goes through sendCommand as a text line
 * ending in CR LF, either "off" or "on00" to "on04". The run loop only sleeps while running stays
 * true.
 */
package org.altetix.IROSAconnect;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Frame;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusBiathlonShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Klasse zur Verbindung mit der Biathlon-Anzeige.
 */
public final class BiathlonDisplayController extends Thread implements SerialPortEventListener, ShootingListener {

    private JButton cancelButton;
    /**
     * Package-private so the dialog's button listeners, which receive this controller, can read
     * the chosen port name.
     */
    JComboBox portComboBox;
    private JLabel portLabel;

    private JButton connectButton;
    private JLabel instructionLabel;
    JDialog connectDialog;

    /**
     * Maps serial port names to their identifiers. It is created once and kept across dialogs, so
     * a port seen earlier stays in the list even if it is later missing.
     */
    Hashtable portMap;
    /**
     * Read after the modal dialog returns and never assigned in this class; false means
     * openConnectionDialog opens nothing.
     */
    boolean connected;

    /**
     * The port that openConnectionDialog opens when connected is true; not assigned in this class.
     */
    CommPortIdentifier portIdentifier;
    public SerialPort serialPort;

    /**
     * Assigned only when openConnectionDialog opens the port, so sendCommand, and with it
     * showResult and update, needs a connection made first.
     */
    private OutputStream outputStream;

    /**
     * Stored by showResult and read by update; update does nothing while it is null.
     */
    private ShootingResult currentResult;
    /**
     * Compared by reference in update, so it can tell a newly delivered shot from the same shot
     * object seen again.
     */
    private IrosaJuniorPlusBiathlonShot lastShot;

    /**
     * Volatile because other threads write it to stop the loop in run, and run reads it on its own
     * thread.
     */
    public volatile boolean running;

    /**
     * Number of lit lamps in counting mode, kept between 0 and 5. showResult sets it and update
     * carries on from that value.
     */
    private int hitCount = 0;

    /**
     * Öffnet den Dialog um die Schnittstelle zur Biathlon-Anzeige
     * zu erstellen.
     * @param mf {@link Frame}
     * @return true, bei erfolg
     */
    public final boolean openConnectionDialog(Frame mf) {
        // Stays false unless the port is opened, the listener is registered and the parameters are
        // set without an exception.
        boolean value = false;

        // The dialog is modal, so the setVisible call below blocks until it is hidden or disposed.
        connectDialog = new JDialog(mf, true);
        buildPortDialog(connectDialog);

        connectDialog.setVisible(true);

        // Decided while the dialog was showing. Cancelling or closing the window leaves it as it
        // was.
        if (connected) {
            try {
                // Verbindung aufbauen
                serialPort = (SerialPort) portIdentifier.open("IROSAconnect", 2000);

                serialPort.getInputStream();
                outputStream = serialPort.getOutputStream();

                // überwachen der Schnittstelle starten
                serialPort.addEventListener(this);
                // Only data-available events are requested, and serialEvent ignores them, so
                // nothing is read from the display.
                serialPort.notifyOnDataAvailable(true);
                // Einstellen der Übertragungsparameter

                serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                        SerialPort.PARITY_NONE);
                // Reached only after setSerialPortParams succeeds. Any exception before this point
                // skips it.
                value = true;
            } catch (PortInUseException e) {
                // Each failure type only prints its stack trace, and the method then returns
                // false.
                e.printStackTrace();
            } catch (UnsupportedCommOperationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TooManyListenersException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Baut den Dialog auf.
     * @param cd Dialog, in den Property gesetzt werden.
     */
    private void buildPortDialog(JDialog cd) {
        // New components are built on every call, so each dialog gets fresh buttons and listeners.
        portLabel = new JLabel();
        portComboBox = new JComboBox();
        instructionLabel = new JLabel();
        cancelButton = new JButton();
        connectButton = new JButton();

        // Closing the window disposes the dialog, which also ends the blocking setVisible in
        // openConnectionDialog.
        cd.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        portLabel.setText("COM-Port auswählen:");

        // Enumerates every port the gnu.io library knows, serial and otherwise.
        Enumeration pList = CommPortIdentifier.getPortIdentifiers();

        // Created only on first use. Putting a name that is already present replaces its
        // identifier.
        if (portMap == null)
            portMap = new Hashtable();

        // CommPortIdentifier der einzelnen Ports in einer HashMap speichern
        while (pList.hasMoreElements()) {
            CommPortIdentifier cpi = (CommPortIdentifier) pList.nextElement();

            // Only serial ports are offered; every other port type is skipped.
            if (cpi.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                portMap.put(cpi.getName(), cpi);
            }
        }

        // Copied into a Vector for the combo box model. The order follows the Hashtable's key
        // order, not a sorted order.
        Vector<String> v = new Vector<String>();
        Enumeration enu = portMap.keys();

        while (enu.hasMoreElements()) {
            v.add((String) enu.nextElement());
        }

        // With no serial ports found the combo box is empty.
        portComboBox.setModel(new DefaultComboBoxModel(v));

        instructionLabel.setText("Computer mit der Biathlon-Anzeige verbinden.");

        cancelButton.setText("Abbrechen");
        // Both button listeners get this controller, so they can set its package-private fields
        // and close connectDialog.
        cancelButton.addActionListener(new CancelActionListener(this));

        connectButton.setText("Verbinden");
        connectButton.addActionListener(new OkActionListener(this));

        // Horizontally, the instruction label sits above a row holding the port label and combo
        // box, and above a row with Cancel on the left and Connect on the right. Between the two
        // buttons is a gap of at least 84 pixels that can grow.
        GroupLayout layout = new GroupLayout(cd.getContentPane());
        cd.getContentPane().setLayout(layout);
        layout
                .setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        layout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(instructionLabel)
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addComponent(portLabel)
                                                                .addPreferredGap(
                                                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(portComboBox, GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addGroup(
                                                        layout.createSequentialGroup().addComponent(cancelButton)
                                                                .addPreferredGap(
                                                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                                                                        84, Short.MAX_VALUE).addComponent(connectButton)))
                                .addContainerGap()));
        // Vertically: the instruction label, an 18-pixel gap, a baseline-aligned row of the port
        // label (fixed at 42 high) and combo box, then the button row, with an expandable gap at
        // the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(instructionLabel)
                        .addGap(18, 18, 18)
                        .addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(portLabel,
                                        GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addComponent(
                                        portComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                                        cancelButton).addComponent(connectButton)).addContainerGap(
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Sizes the dialog from its preferred sizes. The caller shows it only after this has run.
        cd.pack();
    }

    /**
     * Sendet einen String an die Zielhardware.
     * @param command Zu sendende Zeichenkette.
     * @throws IOException Sendeproblem.
     */
    private void sendCommand(String command) throws IOException {
        // getBytes uses the platform default charset, which keeps the plain ASCII commands
        // unchanged; for example "on00\r\n" becomes 6 bytes written one at a time.
        byte[] bytes = command.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            outputStream.write(bytes[i]);
        }
        // Flushes after every command so each line reaches the display before the next one is
        // built.
        outputStream.flush();
    }

    /**
     * Adding a result changes nothing on the display.
     */
    @Override
    public final void addResult(ShootingResult res) {
    }

    @Override
    public final void showResult(ShootingResult res) {
        // Kept so that later update calls work on this result.
        currentResult = res;
        // Recounted from zero on every call, so the lamps reflect this result only.
        hitCount = 0;
        if (currentResult != null) {
            // Walks every shot of every series in order.
            for (AbstractShotSerial as : currentResult.getShotSerials()) {
                for (Shot s : as.getShots()) {
                    // The count wraps when the next shot arrives, not when the fifth hit is
                    // counted. A result that ends on exactly five hits shows all five lamps. For
                    // the shots hit, hit, hit, hit, hit, miss, hit, the count reaches 5, resets to
                    // 0 at the miss and ends at 1.
                    if (hitCount == 5) {
                        hitCount = 0;
                    }
                    if (s.isHit()) {
                        hitCount++;
                    }
                }
            }
        }
        try {
            // Clears every lamp first, then lights lamps 1 to hitCount as on00 to on04, so a count
            // of 3 sends off, on00, on01 and on02.
            sendCommand("off\r\n");
            // hitCount is at most 5 here because of the wrap above, so the default branch is not
            // reached.
            for (int i = 1; i <= hitCount; i++) {
                String command = "";
                switch (i) {
                    case 1:
                        command = "on00\r\n";
                        break;
                    case 2:
                        command = "on01\r\n";
                        break;
                    case 3:
                        command = "on02\r\n";
                        break;
                    case 4:
                        command = "on03\r\n";
                        break;
                    case 5:
                        command = "on04\r\n";
                        break;
                    default:
                        break;
                }
                sendCommand(command);
            }
        } catch (IOException e1) {
            // A write failure stops the remaining commands and leaves the display partly updated.
            e1.printStackTrace();
        }
    }

    /**
     * onStopped, updateResult, onStarting and onPrepared do nothing; only showResult and update
     * change the lamps.
     */
    @Override
    public final void onStopped() {
        // keine Aktion
    }

    @Override
    public final void updateResult(ShootingResult res) {
        // keine Aktion
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStarting() {
        // keine Aktion

    }

    @Override
    public final void onPrepared() {
        // keine Aktion
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void update() {
        // Does nothing until showResult has stored a result.
        if (currentResult != null) {
            try {
                // There are two modes. A shot of this type names its own target, so one lamp per
                // target is lit. Any other shot is counted by its ring value.
                if (currentResult.getLastShot() instanceof IrosaJuniorPlusBiathlonShot) {
                    IrosaJuniorPlusBiathlonShot jps = (IrosaJuniorPlusBiathlonShot) currentResult.getLastShot();

                    // The same shot object delivered again sends "off" and clears all lamps.
                    if (lastShot == jps) {
                        sendCommand("off\r\n");
                    } else {
                        // Remembered before the hit check, so a miss is also treated as seen.
                        lastShot = jps;
                        // A miss sends nothing, so lamps lit by earlier hits stay on.
                        if (jps.isHit()) {

                            String command = "";
                            // Targets 1 to 5 map to on00 to on04. Any other number leaves the
                            // command empty, and sendCommand then writes no bytes and only
                            // flushes.
                            switch (jps.getTargetNumber()) {
                                case 1:
                                    command = "on00\r\n";
                                    break;
                                case 2:
                                    command = "on01\r\n";
                                    break;
                                case 3:
                                    command = "on02\r\n";
                                    break;
                                case 4:
                                    command = "on03\r\n";
                                    break;
                                case 5:
                                    command = "on04\r\n";
                                    break;
                                default:
                                    break;
                            }
                            sendCommand(command);
                        }
                    }
                } else {
                    // Once five lamps are lit, the next shot first clears the display and restarts
                    // the count, whether or not that shot is a hit.
                    if (hitCount >= 5) {
                        sendCommand("off\r\n");
                        hitCount = 0;
                    }
                    // A ring value of 7.0 or more counts as a hit: 7.0 lights a lamp and 6.9 does
                    // not. For example, with hitCount at 5 a shot of 8.2 sends off, resets to 0,
                    // then counts 1 and sends on00.
                    if (currentResult.getLastShot().getRingRound() >= 7.0) {
                        hitCount++;
                        String command = "";
                        switch (hitCount) {
                            case 1:
                                command = "on00\r\n";
                                break;
                            case 2:
                                command = "on01\r\n";
                                break;
                            case 3:
                                command = "on02\r\n";
                                break;
                            case 4:
                                command = "on03\r\n";
                                break;
                            case 5:
                                command = "on04\r\n";
                                break;
                            default:
                                break;
                        }
                        // hitCount is between 1 and 5 here, so a real lamp command is always sent.
                        sendCommand(command);
                    }
                }
            } catch (SimpleException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialEvent(SerialPortEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // Set to true at the start, so a false written before the thread starts does not stop the
        // loop.
        this.running = true;
        // Only sleeps in 5-second steps, so the loop ends up to 5 seconds after running becomes
        // false. An interrupt is ignored and the loop goes on checking running.
        while (running) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
    }
}
