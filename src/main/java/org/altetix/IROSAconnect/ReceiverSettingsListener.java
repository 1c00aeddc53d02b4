/*
 * Handles the buttons of a receiver settings dialog. The constructor picks a settings panel that
 * matches the receiver's concrete type, wraps it in a TargetBoxConfigDialog together with this
 * listener, and shows it. The save and apply commands then read the panel's text fields and send
 * each non-empty value to the receiver. Every accepted change is reported in one HTML summary box,
 * and saving also calls saveSettings afterwards. The type checks in actionPerformed must stay in
 * step with the panel choice, because each apply method casts settingsPanel to the class built for
 * that receiver type.
 */
package org.altetix.IROSAconnect;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.receiver.IrosaJuniorPlusReceiver;
import org.altetix.irosaConnect.common.receiver.IrosaProFlashPistoleReceiver;
import org.altetix.irosaConnect.common.receiver.Receiver;

/**
 * One instance serves one dialog and one receiver for its whole life. All four fields are set in
 * the constructor, and only the close command clears settingsDialog.
 */
public final class ReceiverSettingsListener implements ActionListener {

    /**
     * Device the settings are sent to. Its concrete class decides both which panel is built and
     * which apply method runs.
     */
    private Receiver receiver;
    /**
     * The apply methods use this dialog's parent as the owner of every message box, so they depend
     * on the dialog not yet having been closed and set to null.
     */
    private TargetBoxConfigDialog settingsDialog;
    /**
     * Holds a TimingSettingsPanel for junior-plus receivers, a TimeSettingsPanel for pro-flash
     * receivers, and a plain empty JPanel for any other type, which leaves nothing to apply.
     */
    private JPanel settingsPanel;
    /**
     * This is the log4j root logger, so output follows the root configuration; the isDebugEnabled
     * guards skip building message strings when debug is off.
     */
    private Logger logger;

    /**
     * Construkt a new settingsdialog for connected {@link Receiver}.
     *
     * @param parent       a {@link Frame} for setting the parent
     * @param targetDevice the {@link Receiver} for wich the dialog is designed
     */
    public ReceiverSettingsListener(Frame parent, Receiver targetDevice) {

        this.receiver = targetDevice;
        this.logger = Logger.getRootLogger();

        // The panel chosen here and the casts in applyJuniorPlusSettings and applyProFlashSettings
        // have to agree, so a new receiver type needs a branch in both places.
        if (receiver instanceof IrosaJuniorPlusReceiver) {
            settingsPanel = new TimingSettingsPanel();
        } else if (receiver instanceof IrosaProFlashPistoleReceiver) {
            settingsPanel = new TimeSettingsPanel();
        } else {
            settingsPanel = new JPanel();
        }

        // The dialog gets this listener and the chosen panel, and it is made visible before the
        // constructor returns.
        settingsDialog = new TargetBoxConfigDialog(parent, this, settingsPanel);
        settingsDialog.setVisible(true);

    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // Commands are matched ignoring case. saveConfig applies the values and then persists
        // them, while setConfig only applies them. For a receiver of any other type both commands
        // do nothing.
        if (e.getActionCommand().equalsIgnoreCase("saveConfig") || e.getActionCommand().equalsIgnoreCase("setConfig")) {
            if (receiver instanceof IrosaJuniorPlusReceiver) {
                if (e.getActionCommand().equalsIgnoreCase("saveConfig")) {
                    applyJuniorPlusSettings(true);
                } else {
                    applyJuniorPlusSettings(false);
                }
            } else if (receiver instanceof IrosaProFlashPistoleReceiver) {
                if (e.getActionCommand().equalsIgnoreCase("saveConfig")) {
                    applyProFlashSettings(true);
                } else {
                    applyProFlashSettings(false);
                }
            }
        } else if (e.getActionCommand().equalsIgnoreCase("closeDialog")) {
            // After this the listener holds no dialog, so save and set commands only make sense
            // before the close command.
            settingsDialog.setVisible(false);
            settingsDialog.dispose();
            settingsDialog = null;
        }
    }

    private void applyProFlashSettings(boolean save) {
        // Both casts hold because the constructor builds a TimeSettingsPanel exactly when the
        // receiver is an IrosaProFlashPistoleReceiver.
        TimeSettingsPanel sp = (TimeSettingsPanel) settingsPanel;
        IrosaProFlashPistoleReceiver myReceiver = (IrosaProFlashPistoleReceiver) receiver;

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Start processing new target properties.");
            }

            String message;

            // The heading ends in ":<br><br></p>", and the check before the summary uses that
            // ending to tell whether any change line was appended.
            if (save) {
                message = "<html><p>Folgende Änderungen wurden gespeichert:<br><br></p>";
            } else {
                message = "<html><p>Folgende Änderungen wurden übernommen:<br><br></p>";
            }

            // ShotShowTime
            if (!sp.hitDurationField.getText().equalsIgnoreCase("")) {
                try {
                    int val = Integer.parseInt(sp.hitDurationField.getText());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Send new ShotShowTime.");
                    }

                    // The field is in seconds and the receiver gets thousandths: entering 5 sends
                    // 5000 and adds a line reading 5sek. The line is appended only after the
                    // setter returns normally.
                    myReceiver.setHitDisplayTime(val * 1000);
                    message += "&nbsp;&nbsp;- Der Treffer wird für " + val + "sek angezeigt.<br>";
                } catch (NumberFormatException nfex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not parse shotTime", nfex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Bitte überprüfen Sie die Eingabe für die Dauer der Trefferanzeige.<br>Es sind nur ganze Zahlen erlaubt.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                } catch (ValidationException vex) {
                    // The setter rejected the value, so no summary line is added for this field
                    // and processing goes on with the next one.
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not set hitTime: " + sp.hitDurationField.getText(), vex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Die Treffer-Anzeigedauer wurde nicht gesetzt. Bitte geben Sie einen gültigen Wert ein.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                }
            }

            // BatShowTime
            if (!sp.batteryDurationField.getText().equalsIgnoreCase("")) {
                try {
                    int val = Integer.parseInt(sp.batteryDurationField.getText());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Send new showBatTime.");
                    }

                    // Scaled the same way as the hit time: 2 sends 2000 and is reported as 2sek.
                    myReceiver.setBatteryDisplayTime(val * 1000);
                    message += "&nbsp;&nbsp;- Der Batteriestatus wird für " + val + "sek angezeigt.<br>";
                } catch (NumberFormatException nfex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not parse batTime", nfex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Bitte überprüfen Sie die Eingabe für die Anzeigedauer des Batteriestatus.<br>Es sind nur ganze Zahlen erlaubt.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                } catch (ValidationException vex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not set BatTime: " + sp.batteryDurationField.getText(), vex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Die Ladestand-Anzeigedauer wurde nicht gesetzt. Bitte geben Sie einen gültigen Wert ein.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                }
            }

            // standByTime
            if (!sp.standbyField.getText().equalsIgnoreCase("")) {
                try {
                    int val = Integer.parseInt(sp.standbyField.getText());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Send new standbyTime.");
                    }

                    // Unlike the two display times, this value is passed unscaled, in minutes as
                    // the summary text states, and 0 is reported as turning standby off.
                    myReceiver.setAutoShutoffTime(val);

                    if (val == 0) {
                        message += "&nbsp;&nbsp;- der StandBy-Modus der Zielbox wurde deaktiviert.<br>";
                    } else {
                        message += "&nbsp;&nbsp;- Die Zielbox geht nach " + val + "min in den StandBy-Modus.<br>";
                    }
                } catch (NumberFormatException nfex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not parse standbyTime: " + sp.standbyField.getText(), nfex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Bitte überprüfen Sie die Eingabe für die StandBy-Zeit.<br>Es sind nur ganze Zahlen erlaubt.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                } catch (ValidationException vex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not set standbyTime: " + sp.standbyField.getText(), vex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Die StandBy-Zeit wurde nicht gesetzt. Bitte geben Sie einen gültigen Wert ein.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                }
            }

            // autoShutdownTime
            if (!sp.shutdownField.getText().equalsIgnoreCase("")) {
                try {
                    int val = Integer.parseInt(sp.shutdownField.getText());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Send new standbyTime.");
                    }

                    myReceiver.setAutoShutoffTime(val);

                    // A value of 0 is reported as turning automatic shutdown off; any other value
                    // is reported as minutes until switch-off.
                    if (val == 0) {
                        message += "&nbsp;&nbsp;- Das automatisches Abschaltet der Zielbox wurde deaktiviert.<br>";
                    } else {
                        message += "&nbsp;&nbsp;- Die Zielbox schaltet sich nach " + val + "min automatisch ab.<br>";
                    }
                } catch (NumberFormatException nfex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not parse switchOffTime: " + sp.shutdownField.getText(), nfex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Bitte überprüfen Sie die Eingabe für das automatische Abschalten.<br>Es sind nur ganze Zahlen erlaubt.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                } catch (ValidationException vex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not set switchOffTime: " + sp.shutdownField.getText(), vex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Die Ausschaltzeit wurde nicht gesetzt. Bitte geben Sie einen gültigen Wert ein.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                }
            }

            // Persisting runs after all setters, whichever fields failed, so it stores whatever
            // values the receiver accepted in this pass.
            if (save) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Write new property to ROM");
                }
                myReceiver.saveSettings();
            }

            // Ist keine Message gesetzt worden
            if (message.endsWith(":<br><br></p>")) {
                // Reached only when every field was empty or failed, leaving the heading
                // untouched; this plain sentence then replaces it.
                message = "Es wurden keine Änderungen vorgenommen.";
            }

            JOptionPane.showMessageDialog(settingsDialog.getParent(), message + "<br>");
        } catch (Exception ex) {
            // Any other exception, such as one raised by the receiver while sending or saving,
            // ends processing there. Settings sent earlier stay applied, no summary appears, and
            // the exception's message is shown instead.
            logger.warn("Fehler beim Senden der Zielboxeinstellung", ex);

            JOptionPane.showMessageDialog(settingsDialog.getParent(), ex.getMessage());
        }

    }

    private void applyJuniorPlusSettings(boolean save) {
        // The casts match the constructor's choice of TimingSettingsPanel for an
        // IrosaJuniorPlusReceiver.
        TimingSettingsPanel sp = (TimingSettingsPanel) settingsPanel;
        IrosaJuniorPlusReceiver myReceiver = (IrosaJuniorPlusReceiver) receiver;

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Start processing new target properties.");
            }

            String message;

            if (save) {
                message = "<html><p>Folgende Änderungen wurden gespeichert:<br><br></p>";
            } else {
                message = "<html><p>Folgende Änderungen wurden übernommen:<br><br></p>";
            }

            // ShotShowTime
            if (!sp.hitDelayField.getText().equalsIgnoreCase("")) {
                // Same per-field pattern as the pro-flash version, with three fields, but only
                // NumberFormatException is caught per field. Any other failure goes to the outer
                // catch and skips the fields that remain.
                try {
                    int val = Integer.parseInt(sp.hitDelayField.getText());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Send new ShotShowTime.");
                    }

                    // Seconds become thousandths here too: 3 sends 3000.
                    myReceiver.setHitDisplayTime(val * 1000);
                    message += "&nbsp;&nbsp;- Der Treffer wird für " + val + "sek angezeigt.<br>";
                } catch (NumberFormatException nfex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not parse shotTime", nfex);
                    }

                    JOptionPane.showMessageDialog(settingsDialog.getParent(),
                            "<html>Bitte überprüfen Sie die Eingabe für die Dauer der Trefferanzeige.<br>Es sind nur ganze Zahlen erlaubt.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                }
            }

            // BatShowTime
            if (!sp.batteryDelayField.getText().equalsIgnoreCase("")) {
                try {
                    int val = Integer.parseInt(sp.batteryDelayField.getText());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Send new showBatTime.");
                    }

                    myReceiver.setBatteryDisplayTime(val * 1000);
                    message += "&nbsp;&nbsp;- Der Batteriestatus wird für " + val + "sek angezeigt.<br>";
                } catch (NumberFormatException nfex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not parse batTime", nfex);
                    }

                    JOptionPane.showMessageDialog(
                            settingsDialog.getParent(),
                            "<html>Bitte überprüfen Sie die Eingabe für die Anzeigedauer des Batteriestatus.<br>Es sind nur ganze Zahlen erlaubt.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                }
            }

            // standByTime
            if (!sp.autoOffField.getText().equalsIgnoreCase("")) {
                try {
                    int val = Integer.parseInt(sp.autoOffField.getText());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Send new standbyTime.");
                    }
                    // Minutes are passed unscaled, and 0 is reported as turning automatic shutdown
                    // off.
                    myReceiver.setAutoShutoffTime(val);
                    if (val == 0) {
                        message += "&nbsp;&nbsp;- Automatisches Abschaltet der Zielbox wurde deaktiviert.<br>";
                    } else {
                        message += "&nbsp;&nbsp;- Die Zielbox schaltet sich nach " + val + "min automatisch ab.<br>";
                    }
                } catch (NumberFormatException nfex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Can not parse standbyTime", nfex);
                    }

                    JOptionPane.showMessageDialog(
                            settingsDialog.getParent(),
                            "<html>Bitte überprüfen Sie die Eingabe für das automatische Abschalten.<br>Es sind nur ganze Zahlen erlaubt.",
                            "Fehler", JOptionPane.WARNING_MESSAGE);
                }
            }

            if (save) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Write new property to ROM");
                }

                myReceiver.saveSettings();
            }

            // This method has no empty-change check, so when every field is empty the summary
            // shows only the heading.
            JOptionPane.showMessageDialog(settingsDialog.getParent(), message + "<br>");
        } catch (Exception ex) {
            logger.warn("Fehler beim Senden der Zielboxeinstellung", ex);

            JOptionPane.showMessageDialog(settingsDialog.getParent(), ex.getMessage());
        }

    }
}
