/*
 * Runs a biathlon training heat in which one selected shooter at a time is active, and persists
 * every change through Hibernate sessions. Button commands from the panels arrive in
 * actionPerformed, which starts, breaks, stops, prints, adds or deletes results and toggles the
 * series window and scoreboard link. handleShot scores each incoming shot on the target, adds
 * valid ones to the active result in serials of five and refreshes the registered listeners.
 * missedShots and currentShots track the running serial, and currentShots is also the Vector that
 * targetPanel holds. addShooter creates results together with their serials, and a result must be
 * started before its shots count.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.altetix.IROSAconnect.BiathlonDisplayController;
import org.altetix.IROSAconnect.ShooterManagerListener;
import org.altetix.IROSAconnect.ShootingResultFrame;
import org.altetix.IROSAconnect.ResultTablePanel;
import org.altetix.IROSAconnect.BiathlonStatisticPanel;
import org.altetix.IROSAconnect.ShootingListener;
import org.altetix.IROSAconnect.ShootingResultTableModel;
import org.altetix.IROSAconnect.ResultPrintable;
import org.altetix.IROSAconnect.SectionPanel;
import org.altetix.IROSAconnect.ShootingConfigDialog;
import org.altetix.IROSAconnect.SplitPanel;
import org.altetix.IROSAconnect.StopException;
import org.altetix.IROSAconnect.TargetPanel;
import org.altetix.IROSAconnect.HibernateUtil;
import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.BiathlonShotSerial;
import org.altetix.irosaConnect.common.model.Shooter;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.TrainingShootingResult;
import org.altetix.irosaConnect.common.receiver.IrosaJuniorPlusReceiver;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusBiathlonShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Implements the shooting rules for a biathlon training
 */
public class JuniorBiathlonTrainingRules extends AbstractShootingRules {

    /**
     * statisticPanel, targetPanel and controlPanel are created in createView, and the action, shot
     * and selection handlers use them without null checks, so createView must run first.
     */
    private BiathlonStatisticPanel statisticPanel;
    private TargetPanel targetPanel;
    private ResultTablePanel controlPanel;
    /**
     * Series window; it is null while closed, and the openCloseSerialWindow toggle uses that null
     * to decide whether to open or close it.
     */
    private ShootingResultFrame serialFrame;
    /**
     * Set only after a desync warning that asks for unscored extra shots; while it is set, further
     * mismatched shots are checked for realignment instead of producing a new warning.
     */
    private boolean syncWarningShown = false;
    /**
     * Misses in the current serial of five; it is reset when a serial completes or a shooter is
     * started, and it is shown in both completion messages of handleShot.
     */
    private int missedShots;
    /**
     * Shots of the current serial in order, so its size plus one is the target number the box
     * should report next. The same Vector is assigned to targetPanel.shots, so whenever it is
     * replaced, targetPanel.shots must be reassigned too.
     */
    private Vector currentShots;
    /**
     * Scoreboard link; null means not connected, which is what the connectToScoreBoard toggle
     * tests.
     */
    private BiathlonDisplayController scoreBoardConnection;

    /**
     * Registers all three panels as shooting listeners so the onStarting, showResult and update
     * broadcasts below reach them. It also switches on showAllShots and unhides the scoreboard
     * button, which this class handles through connectToScoreBoard.
     */
    @Override
    public final SectionPanel createView() {
        SplitPanel view = new SplitPanel();
        statisticPanel = new BiathlonStatisticPanel(this);
        targetPanel = new TargetPanel(target);
        controlPanel = new ResultTablePanel(this);

        addListener(statisticPanel);
        addListener(targetPanel);
        addListener(controlPanel);

        view.addPanel(statisticPanel, "left");
        view.addPanel(targetPanel, "right");
        view.addPanel(controlPanel, "bottom");
        targetPanel.showAllShots = true;
        statisticPanel.connectScoreBoardButton.setVisible(true);
        return view;
    }

    /**
     * Dispatches on the action command, compared ignoring case. The first six commands form one
     * if-else chain, while openCloseSerialWindow and connectToScoreBoard are tested afterwards as
     * separate checks.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("startNextShooting")) {
            // A second shooter cannot be started while one is active; the active result is cleared
            // only when a programme finishes, is stopped or is broken off.
            if (heatStatus.getActiveShootingResult() == null) {
                // When the heat is not running yet, listeners get onStarting and the heat is
                // marked running and not paused, saved in its own transaction before a shooter is
                // chosen.
                if (!heatStatus.isRunning()) {
                    for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
                        ((ShootingListener) i.nextElement()).onStarting();
                    }
                    heatStatus.setRunning(true);
                    heatStatus.setBreaked(false);
                    Session session = HibernateUtil.getSessionFactory().getCurrentSession();

                    session.beginTransaction();
                    session.update(heatStatus);
                    session.getTransaction().commit();
                    if (session.isOpen()) {
                        session.close();
                    }
                }

                // A new current session is fetched because the one above was closed; its
                // transaction is committed on both branches below.
                Session session = HibernateUtil.getSessionFactory().getCurrentSession();

                session.beginTransaction();
                JTable tableShooters = controlPanel.shooterTable;
                int row = tableShooters.getSelectedRow();
                if (row >= 0) {
                    // The selected view row is converted to a model row, so a sorted table still
                    // yields the result the user clicked.
                    row = tableShooters.getRowSorter().convertRowIndexToModel(row);
                    ShootingResult result = ((ShootingResultTableModel) tableShooters.getModel()).
                            getResult(row);
                    heatStatus.setActiveShootingResult(result);
                    result.setShootingStatus(ShootingResult.QUALI_STARTED);
                    session.update(heatStatus);
                    session.update(result);
                    session.getTransaction().commit();
                    if (session.isOpen()) {
                        session.close();
                    }

                    // Rebuilds the serial counters from the active serial so a resumed shooter
                    // continues mid-serial. Example: an active serial holding shots with final
                    // rings 9, 0 and 10 gives missedShots 1 and a currentShots size of 3, so the
                    // box is expected to report target 4 next.
                    missedShots = 0;
                    currentShots = new Vector();
                    if (result.getActiveShotSerial() != null) {
                        for (Shot shot : result.getActiveShotSerial().getShots()) {
                            if (shot.getRingFinal() == 0d) {
                                missedShots++;
                            }
                        }
                        currentShots.addAll(result.getActiveShotSerial().getShots());
                    }
                    JOptionPane.showMessageDialog(this.window.getFrame(), "Nächster Schütze: " + heatStatus.getActiveShootingResult().getShooter().getFullName());
                    for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
                        ((ShootingListener) i.nextElement()).showResult(heatStatus.getActiveShootingResult());
                    }
                    // The panel receives the same Vector instance that handleShot appends to.
                    targetPanel.shots = currentShots;
                    // The cast requires the result to be a TrainingShootingResult, which is what
                    // addShooter creates. The label reads the first serial: Finalschießen if its
                    // count type equals AbstractShotSerial.FINALE, otherwise Rundenschießen.
                    TrainingShootingResult res = (TrainingShootingResult) result;
                    window.showInfo("Taining läuft: " + res.getShooter().getFullName() + " " + " --> " + res.getNumberOfSerials() + " Serien " + "(" + (res.getShotSerials().get(0).getCountType() == AbstractShotSerial.FINALE ? "Finalschießen" : "Rundenschießen") + ")");

                    // Only an IrosaJuniorPlusReceiver is switched: to standing when the first
                    // serial's count type is BiathlonShotSerial.STANDING, and to lying otherwise.
                    // A failure is logged and the user is told to switch the box by hand, but the
                    // shooter stays started.
                    if (window.getReceiver() instanceof IrosaJuniorPlusReceiver) {
                        try {
                            if (result.getShotSerials().get(0) != null && result.getShotSerials().get(0).getCountType() == BiathlonShotSerial.STANDING) {
                                ((IrosaJuniorPlusReceiver) window.getReceiver()).setBiathlonStanding();
                            } else {
                                ((IrosaJuniorPlusReceiver) window.getReceiver()).setBiathlonLying();
                            }
                        } catch (Exception ex) {
                            Logger.getRootLogger().error("Can't switch receiver mode", ex);
                            window.showWarning("<html>" + "Beim automatischen Umschalten des Modus trat ein fehler auf.<br><br>" + "Bitte schalten Sie den Modus an der Zielbox manuell um.");
                        }
                    }
                } else {
                    // With no selection, the transaction opened above is still committed so that
                    // it does not stay open.
                    session.getTransaction().commit();
                    JOptionPane.showMessageDialog(this.window.getFrame(), "Bitte wählen Sie einen Schützen aus.");
                }
            } else {
                JOptionPane.showMessageDialog(this.window.getFrame(), "Sie können keine zwei Schützen gleichzeitig starten.");
            }
        } else if (e.getActionCommand().equalsIgnoreCase("addShooterToGame")) {
            addShooter();
        } else if (e.getActionCommand().equalsIgnoreCase("print")) {
            // Printing is offered only for a result whose status has reached COMPLETLY_FINISHED.
            JTable tableShooters = controlPanel.shooterTable;
            int row = tableShooters.getSelectedRow();
            if (row >= 0) {
                row = tableShooters.getRowSorter().convertRowIndexToModel(row);
                ShootingResult result = ((ShootingResultTableModel) tableShooters.getModel()).getResult(row);
                if (result.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                    try {
                        PrinterJob printJob = PrinterJob.getPrinterJob();
                        printJob.setJobName("IROSAconnect Ergebnis");
                        // If printDialog returns false, the job ends with the printer-unreachable
                        // message. Errors from print itself get their own message, and exceptions
                        // while setting up the job reach the outer catch.
                        if (printJob.printDialog()) {
                            printJob.setPrintable(new ResultPrintable(result));
                            try {
                                printJob.print();
                            } catch (Exception ex) {
                                Logger.getRootLogger().error("Error while printing", ex);
                                JOptionPane.showMessageDialog(window.getFrame(), "Beim Drucken ist ein Fehler aufgetreten");
                            }
                        } else {
                            JOptionPane.showMessageDialog(window.getFrame(), "<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
                        }
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(window.getFrame(), "<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
                        Logger.getRootLogger().error("Can't print the page", ex);
                    }
                } else {
                    JOptionPane.showMessageDialog(window.getFrame(), "<html>Das Schussprogramm ist noch nicht beendet.<br>Bitte beenden Sie es erst und drucken dann das Ergebnis erneut.");
                }
            } else {
                JOptionPane.showMessageDialog(window.getFrame(), "Bitte ein Ergebnis auswählen.");
            }
        } else if (e.getActionCommand().equalsIgnoreCase("breakGame")) {
            breakTraining();
        } else if (e.getActionCommand().equalsIgnoreCase("stopActiveShooting")) {
            stopShooting();
        } else if (e.getActionCommand().equalsIgnoreCase("cancelGame")) {
            // The series window is hidden, unregistered and disposed before closeTraining runs, so
            // it no longer receives broadcasts.
            if (serialFrame != null) {
                serialFrame.setVisible(false);
                removeListener(serialFrame);
                serialFrame.dispose();
                serialFrame = null;
            }
            closeTraining();
        } else if (e.getActionCommand().equalsIgnoreCase("removeShooterToGame")) {
            deleteResult();
        }
        // The local serialFrame shadows the field until the new window has shown the active result
        // and been registered; only then is it stored in the field, and the button label changes
        // between show and hide.
        if (e.getActionCommand().equalsIgnoreCase("openCloseSerialWindow")) {
            if (serialFrame == null) {
                ShootingResultFrame serialFrame = new ShootingResultFrame(this, 0);
                serialFrame.showResult(heatStatus.getActiveShootingResult());
                addListener(serialFrame);
                this.serialFrame = serialFrame;
                statisticPanel.showSeriesButton.setText("Serien ausblenden");
                this.serialFrame.setVisible(true);
            } else {
                this.serialFrame.setVisible(false);
                statisticPanel.showSeriesButton.setText("Serien einblenden");
                removeListener(this.serialFrame);
                this.serialFrame.dispose();
                this.serialFrame = null;
            }
        }
        // The toggle depends on whether scoreBoardConnection is null. If the connection dialog
        // returns false, the controller is dropped and the label is reset. On success it is
        // registered, shown the active result, which may be null here, and started.
        if (e.getActionCommand().equalsIgnoreCase("connectToScoreBoard")) {
            if (scoreBoardConnection == null) {
                scoreBoardConnection = new BiathlonDisplayController();
                statisticPanel.connectScoreBoardButton.setText("Verbindung beenden");
                if (scoreBoardConnection.openConnectionDialog(this.window.getFrame())) {
                    statisticPanel.connectScoreBoardButton.setText("Verbindung beenden");
                    addListener(scoreBoardConnection);
                    scoreBoardConnection.showResult(heatStatus.getActiveShootingResult());
                    scoreBoardConnection.start();
                } else {
                    scoreBoardConnection = null;
                    statisticPanel.connectScoreBoardButton.setText("Anzeige verbinden");
                }
            } else {
                // Disconnecting clears the running flag, unregisters the controller and closes its
                // serial port before the reference is dropped.
                scoreBoardConnection.running = false;
                removeListener(scoreBoardConnection);
                scoreBoardConnection.serialPort.close();
                statisticPanel.connectScoreBoardButton.setText("Anzeige verbinden");
                scoreBoardConnection = null;
            }
        }
    }

    /**
     * After confirmation, the selected result is removed from the table model and from the heat,
     * listeners receive updateResult with it, and then one transaction deletes it and updates the
     * heat.
     */
    private void deleteResult() {
        JTable tableShooters = controlPanel.shooterTable;
        int row = tableShooters.getSelectedRow();
        if (row >= 0) {
            row = tableShooters.getRowSorter().convertRowIndexToModel(row);
            ShootingResult r = ((ShootingResultTableModel) tableShooters.getModel()).getResult(row);
            int answer = JOptionPane.showConfirmDialog(this.window.getFrame(), "Wollen Sie die Ergebnisse von " + r.getShooter().getFullName() + " wirklich unwiederruflich löschen?", "Ergebnis löschen", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                ((ShootingResultTableModel) tableShooters.getModel()).removeResult(r);
                heatStatus.removeShootingResult(r);
                for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
                    ((ShootingListener) i.nextElement()).updateResult(r);
                }
                Session session = HibernateUtil.getSessionFactory().getCurrentSession();

                session.beginTransaction();
                session.delete(r);
                session.update(heatStatus);
                session.getTransaction().commit();
                if (session.isOpen()) {
                    session.close();
                }
            }
        } else {
            JOptionPane.showMessageDialog(this.window.getFrame(), "Bitte wählen Sie einen Schützen aus");
        }
    }

    /**
     * Shots that arrive with no active result are ignored. The method is synchronized, so two shot
     * callbacks on this instance cannot interleave their changes to currentShots and missedShots.
     * One transaction covers the scoring, and the finally block always saves the active result,
     * commits and refreshes the table, whether the shot counted, was rejected as out of sync or
     * ended the programme.
     */
    @Override
    public final synchronized void handleShot(Shot shot) {
        if (heatStatus.getActiveShootingResult() != null) {
            Session session = HibernateUtil.getSessionFactory().getCurrentSession();
            session.beginTransaction();
            try {
                // The target scores every shot first, including shots later rejected as out of
                // sync, and this call may throw StopException.
                target.scoreShot(shot);
                // Shots of other types are scored by the target but are never added to
                // currentShots or to the result.
                if (shot instanceof IrosaJuniorPlusBiathlonShot) {
                    IrosaJuniorPlusBiathlonShot biathlonShot = (IrosaJuniorPlusBiathlonShot) shot;
                    // Targets are numbered 1 to 5 within a serial, so a shot counts only if it
                    // hits the target after the last one recorded.
                    if (biathlonShot.getTargetNumber() == currentShots.size() + 1) {
                        currentShots.add(shot);
                        // Here a miss is detected by ringRound being zero, whereas
                        // startNextShooting counts misses by ringFinal.
                        if (shot.getRingRound() == 0d) {
                            missedShots++;
                        }
                        // The result may throw StopException here, just as target.scoreShot may
                        // above. That skips the serial reset below, so missedShots still holds the
                        // current serial's count when the message in the catch block shows it.
                        heatStatus.getActiveShootingResult().addShot(shot, session);
                        for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
                            ((ShootingListener) i.nextElement()).update();
                        }
                        // After the fifth shot, the serial is reported and reset. The new Vector
                        // goes to targetPanel so the next serial starts empty, and listeners are
                        // refreshed again.
                        if (currentShots.size() == 5) {
                            window.showMessage("<html>5 Schüsse absolviert.<br><br>Fehlschüsse: " + missedShots);
                            missedShots = 0;
                            currentShots = new Vector();
                            targetPanel.shots = currentShots;
                            for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
                                ((ShootingListener) i.nextElement()).update();
                            }
                        }
                    } else if (!syncWarningShown) {
                        // Works out how many shots the box needs before its numbering reaches the
                        // expected target, wrapping after 5. Example: expected 4 and reported 2
                        // give (4-2)-1 = 1; the box then reports 3, and 4 counts. Expected 3 and
                        // reported 5 give (5-5+3)-1 = 2, for targets 1 and 2. A result of 0, as
                        // with expected 4 and reported 3, means the next shot already lines up.
                        // This local variable shadows the missedShots field.
                        int expectedNumber = currentShots.size() + 1;
                        int targetNumber = biathlonShot.getTargetNumber();
                        int missedShots;
                        if (expectedNumber > targetNumber) {
                            missedShots = (expectedNumber - targetNumber) - 1;
                        } else {
                            missedShots = (5 - (targetNumber) + expectedNumber) - 1;
                        }
                        String msg;
                        // Only a warning that asks for extra shots sets syncWarningShown; with 0
                        // the flag stays clear, so a later mismatch warns again.
                        if (missedShots > 0) {
                            syncWarningShown = true;
                            msg = "<html>Zielbox und Software sind nicht synchron.<br><br>Schießen Sie noch " + missedShots + " mal auf die Zielbox.<br>" + "Diese Schüsse werden nicht gewertet.";
                        } else {
                            msg = "<html>Zielbox und Software waren nicht synchron.<br><br>Der nächste Schuss wird wieder gewertet!";
                        }
                        window.showWarning(msg);
                    } else if (syncWarningShown) {
                        // The number after this shot's target, wrapping from 5 to 1, must equal
                        // the expected one. Example: expected 3 and the box reports 2, whose
                        // successor is 3, so the user is told the next shot counts and the flag
                        // clears.
                        if ((biathlonShot.getTargetNumber() + 1 > 5 ? 1 : biathlonShot.getTargetNumber() + 1) == currentShots.size() + 1) {
                            window.showMessage("<html>Zielbox und Software sind wieder synchron.<br><br>Der nächste Schuss wird gewertet!");
                            syncWarningShown = false;
                        }
                    }
                }
            } catch (StopException s) {
                // StopException ends the programme: listeners refresh, the serial summary is
                // shown, the result becomes COMPLETLY_FINISHED and ranks are recomputed inside the
                // same transaction. The control buttons are then set for choosing the next
                // shooter.
                for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
                    ((ShootingListener) i.nextElement()).update();
                }
                window.showMessage("<html>5 Schüsse absolviert.<br><br>Fehlschüsse: " + missedShots);
                heatStatus.getActiveShootingResult().setShootingStatus(ShootingResult.COMPLETLY_FINISHED);
                updateRanks(session);
                JOptionPane.showMessageDialog(this.window.getFrame(), "Das Schussprogramm wurde erfolgreich absolviert.");
                window.showInfo("Training läuft. Kein Schütze gewählt.");
                controlPanel.disableStopButton();
                controlPanel.disablePauseButton();
                controlPanel.enableAddButton();
                controlPanel.setRemoveEnabled(true);
            } finally {
                // This runs on every path, so the result is saved and committed even after
                // StopException; the active result is still set here because it is cleared only
                // below.
                session.update(heatStatus.getActiveShootingResult());
                session.getTransaction().commit();
                if (session.isOpen()) {
                    session.close();
                }
                ((ShootingResultTableModel) controlPanel.shooterTable.getModel()).fireTableDataChanged();
                // Only a finished result stops being the active one, which lets the next shooter
                // be started.
                if (heatStatus.getActiveShootingResult().getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                    heatStatus.setActiveShootingResult(null);
                    // The heat is saved without it, so a resumed training does not find it active again.
                    Session heatSession = HibernateUtil.getSessionFactory().getCurrentSession();
                    heatSession.beginTransaction();
                    heatSession.update(heatStatus);
                    heatSession.getTransaction().commit();
                }
            }
        }
    }

    /**
     * Ranks every finished result by its average qualification score, which is sumQuali divided by
     * the number of shots, or 0 when it has no shots. A result is inserted before the first listed
     * result with a strictly lower average, so equal averages keep their iteration order. Ranking
     * is dense: averages 9.5, 9.5 and 8.0 give ranks 1, 1 and 2.
     */
    private void updateRanks(Session session) {
        Vector ranks = new Vector();
        Iterator iter = heatStatus.getShootingResults().iterator();
        while (iter.hasNext()) {
            ShootingResult sR = (ShootingResult) iter.next();
            if (sR.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                for (int it = 0; it < ranks.size(); it++) {
                    if (((sR.getNumberOfShotsQuali() > 0) ? sR.getSumQuali() / sR.getNumberOfShotsQuali() : 0) > ((((ShootingResult) ranks.elementAt(it)).getNumberOfShotsQuali() > 0) ? ((ShootingResult) ranks.elementAt(it)).getSumQuali() / ((ShootingResult) ranks.elementAt(it)).getNumberOfShotsQuali() : 0)) {
                        ranks.add(it, sR);
                        break;
                    }
                }
                // A result the loop did not place, because the list is empty or no listed average
                // is lower, goes to the end.
                if (!ranks.contains(sR)) {
                    ranks.add(sR);
                }
            }
        }
        int rank = 1;
        for (int i = 0; i < ranks.size(); i++) {
            if (i > 0) {
                // Ties are checked only against the previous entry, which is enough because the
                // list is already sorted by average.
                if (((((ShootingResult) ranks.elementAt(i)).getNumberOfShotsQuali() > 0) ? ((ShootingResult) ranks.elementAt(i)).getSumQuali() / ((ShootingResult) ranks.elementAt(i)).getNumberOfShotsQuali() : 0) == ((((ShootingResult) ranks.elementAt(i - 1)).getNumberOfShotsQuali() > 0) ? ((ShootingResult) ranks.elementAt(i - 1)).getSumQuali() / ((ShootingResult) ranks.elementAt(i - 1)).getNumberOfShotsQuali() : 0)) {
                    ((ShootingResult) ranks.elementAt(i)).setRank(rank - 1);
                } else {
                    ((ShootingResult) ranks.elementAt(i)).setRank(rank++);
                }
            } else {
                ((ShootingResult) ranks.elementAt(i)).setRank(rank++);
            }
            // A failing update is printed and the loop goes on, so the remaining ranks are still
            // passed to the session.
            try {
                session.update(ranks.elementAt(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A break is allowed only between serials: 1 to 4 shots in currentShots block it. The method
     * expects an active result, marks it QUALI_BREAKED and clears it from the heat, so starting
     * another shooter is no longer blocked.
     */
    private void breakTraining() {
        if (currentShots != null && currentShots.size() != 0 && currentShots.size() != 5) {
            window.showMessage("Sie können das Training nur zwischen den einzelnen Serien unterbrechen.");
            return;
        }
        for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
            ((ShootingListener) i.nextElement()).onStopped();
        }
        Session session = HibernateUtil.getSessionFactory().getCurrentSession();

        session.beginTransaction();
        // The status is saved while the result is still reachable through heatStatus; the active
        // reference is cleared only afterwards.
        heatStatus.getActiveShootingResult().setShootingStatus(ShootingResult.QUALI_BREAKED);
        session.update(heatStatus.getActiveShootingResult());
        heatStatus.setActiveShootingResult(null);
        session.update(heatStatus);
        session.getTransaction().commit();
        if (session.isOpen()) {
            session.close();
        }

        window.showInfo("Training läuft. Schußprogramm unterbrochen. Kein Schütze gewählt.");
    }

    /**
     * Cancelling the shooter choice or the config dialog leaves p null, and then nothing is
     * created. p[0] is both the serial count for the new TrainingShootingResult and the loop
     * count; p[1] is passed to each BiathlonShotSerial constructor.
     */
    private void addShooter() {
        Shooter newShooter = new ShooterManagerListener().chooseShooter(window.getFrame());
        int[] p = null;
        if (newShooter != null) {
            p = ShootingConfigDialog.showDialog(window.getFrame(), 1);
        }
        if (p != null) {
            Session session = HibernateUtil.getSessionFactory().getCurrentSession();
            session.beginTransaction();
            ShootingResult result = new TrainingShootingResult(newShooter, heatStatus, p[0]);
            controlPanel.addResult(result);
            heatStatus.addShootingResult(result);
            // The result is saved before its serials are created, and each serial is saved before
            // it is attached to the result.
            session.save(result);
            for (int i = 0; i < p[0]; i++) {
                BiathlonShotSerial serie = new BiathlonShotSerial(p[1]);
                session.save(serie);
                result.addShotSerial(serie);
            }
            session.getTransaction().commit();
            if (session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * Ends the active programme early after a warning dialog. The result becomes
     * COMPLETLY_FINISHED, so valueChanged no longer enables starting it. The active result is
     * cleared and ranks are recomputed, all in one transaction, and listeners then get onPrepared.
     */
    private void stopShooting() {
        ShootingResult result = heatStatus.getActiveShootingResult();
        if (result != null) {
            int option = JOptionPane.showConfirmDialog(this.window.getFrame(), "Wenn Sie das Schussprogramm vorzeitig beenden,\nhaben Sie nicht mehr die Möglichkeit, es später zu beenden.\n\n", "Wettbewerb beenden", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (option == JOptionPane.YES_OPTION) {
                Session session = HibernateUtil.getSessionFactory().getCurrentSession();

                session.beginTransaction();
                result.setShootingStatus(ShootingResult.COMPLETLY_FINISHED);
                heatStatus.setActiveShootingResult(null);
                updateRanks(session);
                ((ShootingResultTableModel) controlPanel.shooterTable.getModel()).fireTableDataChanged();
                session.update(result);
                session.update(heatStatus);
                session.getTransaction().commit();
                if (session.isOpen()) {
                    session.close();
                }
                for (Enumeration i = listeners.elements(); i.hasMoreElements();) {
                    ((ShootingListener) i.nextElement()).onPrepared();
                }
                window.showInfo("Training läuft: Schussprogramm beendet.");
            }
        }
    }

    /**
     * Enables/Disables the buttons depending on selected results
     * @param e ListSelectionEvent
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // With no active shooter, starting is enabled only for a selected result that is not yet
        // COMPLETLY_FINISHED, and removing is enabled for any selection.
        JTable tableShooters = controlPanel.shooterTable;
        int row = tableShooters.getSelectedRow();
        if (heatStatus.getActiveShootingResult() == null) {// no shooter active
            if (row >= 0) {
                row = tableShooters.getRowSorter().convertRowIndexToModel(row);
                if (((ShootingResultTableModel) tableShooters.getModel()).getResult(row).getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                    controlPanel.setStartEnabled(false);
                } else {
                    controlPanel.setStartEnabled(true);
                }
                controlPanel.setRemoveEnabled(true);
            } else {
                controlPanel.setRemoveEnabled(false);
                controlPanel.setStartEnabled(false);
            }
        } else {// a Shooter is active
            // While a shooter is active, the selection is forced back to that result's row,
            // converted from model to view index, so the table keeps showing who is shooting.
            ShootingResult result = heatStatus.getActiveShootingResult();
            int i = ((ShootingResultTableModel) tableShooters.getModel()).indexOfResult(result);
            int row2 = tableShooters.getRowSorter().convertRowIndexToView(i);
            tableShooters.setRowSelectionInterval(row2, row2);
        }
    }
}
