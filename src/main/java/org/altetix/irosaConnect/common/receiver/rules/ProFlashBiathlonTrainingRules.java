/*
 * Runs a biathlon-style training session on the shooting range: it builds a three-panel view,
 * reacts to button commands by their action-command strings, scores incoming shots and ranks
 * shooters who have finished. The heat status holds the single active shooting result. Starting,
 * pausing and stopping set or clear that result, and each persists it and the heat through short
 * Hibernate transactions. Shots arrive through handleShot and are grouped into fives in
 * currentShots with a running miss count. Changes are pushed to the registered listeners: the
 * panels, the optional series window and the optional scoreboard link. A shooter must be added,
 * then selected and started, before shots are counted.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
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
import org.altetix.irosaConnect.common.receiver.shot.Shot;

public class ProFlashBiathlonTrainingRules extends AbstractShootingRules {

    /**
     * Statistic panel on the left; actionPerformed switches the captions of its series and
     * scoreboard buttons.
     */
    private BiathlonStatisticPanel leftPanel;
    /**
     * Target display; its shots field is pointed at currentShots each time that vector grows or is
     * replaced.
     */
    private TargetPanel rightPanel;
    private ResultTablePanel bottomPanel;
    /**
     * Series window; null while closed, and registered as a listener only while it is open.
     */
    private ShootingResultFrame serialWindow;
    /**
     * Misses in the current group of shots; reset to zero at each start and after every fifth
     * shot.
     */
    private int missCount;
    /**
     * Shots of the current group, shared by reference with rightPanel.shots; null until a shooter
     * is first started, and pauseGame treats null as being between series.
     */
    private Vector currentShots;
    /**
     * Scoreboard connection; null while not connected, so connectToScoreBoard checks for null to
     * decide whether to open or close the link.
     */
    private BiathlonDisplayController scoreBoardLink;

    /**
     * Builds the split view and registers each of the three panels as a shooting listener, so
     * later start, result and update notifications reach all of them.
     */
    @Override
    public final SectionPanel createView() {
        SplitPanel splitPanel = new SplitPanel();

        leftPanel = new BiathlonStatisticPanel(this);
        rightPanel = new TargetPanel(target);
        bottomPanel = new ResultTablePanel(this);

        addListener(leftPanel);
        addListener(rightPanel);
        addListener(bottomPanel);

        splitPanel.addPanel(leftPanel, "left");
        splitPanel.addPanel(rightPanel, "right");
        splitPanel.addPanel(bottomPanel, "bottom");

        // Show shots for every shooter
        rightPanel.showAllShots = true;
        // Makes the scoreboard button visible; its command is handled by the connectToScoreBoard
        // branch of actionPerformed.
        leftPanel.connectScoreBoardButton.setVisible(true);

        return splitPanel;
    }

    /**
     * Dispatches on the action command, compared ignoring case. The first six commands are
     * exclusive branches, while the series-window and scoreboard toggles are checked separately
     * afterwards.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        final String actionCommand = ae.getActionCommand();

        // Beginne das Schiessen des ausgewaehlten Schuetzen
        if (actionCommand.equalsIgnoreCase("startNextShooting")) {
            // A new shooter may be started only when no result is active; otherwise the user is
            // told that two shooters cannot start at once.
            if (heatStatus.getActiveShootingResult() == null) {
                // Vorbereitung für den ersten Schuss des
                // Wettbewerbs.
                if (!heatStatus.isRunning()) {
                    // Setze den Wettbewerb auf gestartet.
                    Enumeration enu = listeners.elements();
                    // On the heat's first start, listeners get onStarting, and the heat is then
                    // persisted as running and not paused in its own transaction before the
                    // shooter is picked.
                    while (enu.hasMoreElements()) {
                        ((ShootingListener) enu.nextElement()).onStarting();
                    }
                    heatStatus.setRunning(true);
                    heatStatus.setBreaked(false);
                    Session s = HibernateUtil.getSessionFactory().getCurrentSession();
                    s.beginTransaction();
                    s.update(heatStatus);
                    s.getTransaction().commit();
                    if (s.isOpen()) {
                        s.close();
                    }
                }

                // A second transaction is opened before the selection is checked, so the
                // no-selection branch below must still commit it.
                Session s = HibernateUtil.getSessionFactory().getCurrentSession();
                s.beginTransaction();
                JTable table = bottomPanel.shooterTable;

                int row = table.getSelectedRow();
                if(row >= 0){
                    // Wenn eine Zeile ausgewaehlt ist, dann wird diese
                    // als naechster Schuetze akzeptiert.
                    ShootingResultTableModel tableModel = (ShootingResultTableModel) (table.getModel());
                    // The selected view row is mapped through the row sorter because a sorted
                    // table can order rows differently from the model; using the view index
                    // directly would start the wrong shooter.
                    int modelRow = table.getRowSorter().convertRowIndexToModel(row);

                    // Hole das naechste Resultat
                    ShootingResult nextShootingResult = tableModel.getResult(modelRow);
                    // Setze dieses als aktives
                    heatStatus.setActiveShootingResult(nextShootingResult);
                    // und natuerlich aktiviere es auch
                    nextShootingResult.setShootingStatus(ShootingResult.QUALI_STARTED);

                    s.update(heatStatus);
                    s.update(nextShootingResult);
                    s.getTransaction().commit();

                    if (s.isOpen()) {
                        s.close();
                    }

                    // Rebuilds the current group from the active serial when a shooter resumes.
                    // Each stored shot with final ring 0 counts as a miss, so stored rings 9, 0, 7
                    // give missCount 1 and three shots in currentShots.
                    missCount = 0;
                    currentShots = new Vector<Shot>();

                    if (nextShootingResult.getActiveShotSerial() != null) {
                        List<Shot> shots = nextShootingResult.getActiveShotSerial().getShots();
                        for (Shot shot : shots) {
                            if (shot.getRingFinal() == 0) {
                                missCount++;
                            }
                        }
                        currentShots.addAll(nextShootingResult.getActiveShotSerial().getShots());
                    }

                    // Zeige im Dialog den Schuetzen an, der jetzt am Scheibenstand ist.
                    JOptionPane.showMessageDialog(window.getFrame(),
                            "Nächster Schütze: " + heatStatus.getActiveShootingResult().getShooter().getFullName());

                    // Informiere alle Listener ueber die Auswahl des naechsten Schuetzen.
                    Enumeration enu = listeners.elements();
                    // Listeners receive the newly active result, so the panels and any open series
                    // window or scoreboard switch to this shooter.
                    while (enu.hasMoreElements()) {
                        ((ShootingListener) enu.nextElement()).showResult(heatStatus.getActiveShootingResult());
                    }

                    // Informiere die Scheibendarstellung, wo die Schuesse einzuzeichnen sind
                    rightPanel.shots = currentShots;

                    // The cast expects a TrainingShootingResult, as addShooter creates. The status
                    // line uses the count type of the first serial to choose between the finals
                    // and round-shooting labels.
                    TrainingShootingResult newResult = (TrainingShootingResult) nextShootingResult;

                    window.showInfo("Taining läuft: " + newResult.getShooter().getFullName() + " " + " --> " + newResult.getNumberOfSerials() + " Serien " + "(" + ((newResult.getShotSerials().get(0).getCountType() == AbstractShotSerial.FINALE) ? "Finalschießen" : "Rundenschießen") + ")");
                } else {
                    // Nothing was changed, but the transaction opened above is committed to end
                    // it.
                    s.getTransaction().commit();
                    JOptionPane.showMessageDialog(
                            window.getFrame(),
                            "Bitte wählen Sie einen Schützen aus.");
                }
            } else {
                // Aha, es gibt schon ein Resultat, welches aktiv gesetzt ist.
                JOptionPane.showMessageDialog(window.getFrame(), "Sie können keine zwei Schützen gleichzeitig starten.");
            }

        } else if (actionCommand.equalsIgnoreCase("addShooterToGame")) {
            addShooter();

        } else if (ae.getActionCommand().equalsIgnoreCase("print")) {
            // Printing needs a selected result whose status is at least COMPLETLY_FINISHED; the
            // row is mapped from view to model as in the start branch.
            JTable table = bottomPanel.shooterTable;
            int selectedRow = table.getSelectedRow();
            if(selectedRow >= 0){
                ShootingResultTableModel tableModel = (ShootingResultTableModel)(table.getModel());
                ShootingResult result = tableModel.getResult(table.getRowSorter().convertRowIndexToModel(selectedRow));
                if(result.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED){
                    try {
                        PrinterJob pj = PrinterJob.getPrinterJob();
                        pj.setJobName("IROSAconnect Ergebnis");

                        // The print dialog must be confirmed before the printable is attached;
                        // cancelling it shows the printer-not-reachable message.
                        if (pj.printDialog()) {
                            pj.setPrintable(new ResultPrintable(result));
                            try {
                                pj.print();
                            } catch (Exception ex) {
                                Logger.getRootLogger().error("Error while printing", ex);
                                JOptionPane.showMessageDialog(window.getFrame(), "Beim Drucken ist ein Fehler aufgetreten");
                            }
                        } else {
                            JOptionPane.showMessageDialog(window.getFrame(), "<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
                        }
                    }catch (Exception ex) {
                        JOptionPane.showMessageDialog(window.getFrame(), "<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
                        Logger.getRootLogger().error("Can't print the page", ex);
                    }
                } else {
                    JOptionPane.showMessageDialog(window.getFrame(), "<html>Das Schussprogramm ist noch nicht beendet.<br>Bitte beenden Sie es erst und drucken dann das Ergebnis erneut.");
                }
            }else{
                JOptionPane.showMessageDialog(window.getFrame(), "Bitte ein Ergebnis auswählen.");
            }
        } else if (ae.getActionCommand().equalsIgnoreCase("breakGame")) {
            pauseGame();

        } else if (ae.getActionCommand().equalsIgnoreCase("stopActiveShooting")) {
            stopGame();

        } else if (ae.getActionCommand().equalsIgnoreCase("cancelGame")) {
            // The series window is hidden, unregistered and disposed before the training is
            // closed, so it gets no further notifications.
            if (serialWindow != null) {
                serialWindow.setVisible(false);
                removeListener(serialWindow);
                serialWindow.dispose();
                serialWindow = null;
            }
            closeTraining();

        } else if (ae.getActionCommand().equalsIgnoreCase("removeShooterToGame")) {
            deleteSelectedResult();
        }


        // Toggles the series window. Opening creates it, shows the active result (null while no
        // shooter runs) and registers it. Closing reverses those steps, and each direction sets
        // the matching button caption.
        if (ae.getActionCommand().equalsIgnoreCase("openCloseSerialWindow")) {

            if (serialWindow == null) {
                // Open Window -->
                ShootingResultFrame serialFrame = new ShootingResultFrame(this, 1);
                serialFrame.showResult(heatStatus.getActiveShootingResult());

                this.addListener(serialFrame);
                serialWindow = serialFrame;
                leftPanel.showSeriesButton.setText("Serien ausblenden");
                serialWindow.setVisible(true);
            } else {
                // Close Window -->
                serialWindow.setVisible(false);
                leftPanel.showSeriesButton.setText("Serien einblenden");
                removeListener(serialWindow);
                serialWindow.dispose();
                serialWindow = null;
            }
        }

        // Toggles the scoreboard link; the connection dialog decides success, and on failure the
        // field is reset to null so the next click tries again.
        if (ae.getActionCommand().equalsIgnoreCase("connectToScoreBoard")) {
            if (scoreBoardLink == null){
                // Versuche die Verbindung zu öffnen und zeige Fehlermeldungen
                scoreBoardLink = new BiathlonDisplayController();

                leftPanel.connectScoreBoardButton.setText("Verbindung beenden");

                // Only a confirmed connection is registered as a listener, given the active result
                // and started.
                if (scoreBoardLink.openConnectionDialog(window.getFrame())) {
                    leftPanel.connectScoreBoardButton.setText("Verbindung beenden");
                    addListener(scoreBoardLink);
                    scoreBoardLink.showResult(heatStatus.getActiveShootingResult());
                    scoreBoardLink.start();
                } else {
                    scoreBoardLink = null;
                    leftPanel.connectScoreBoardButton.setText("Anzeige verbinden");
                }
            } else {
                // Verbindung beenden
                scoreBoardLink.running = false;
                // Closing clears the link's running flag, unregisters it and closes its serial
                // port before the reference is dropped.
                removeListener(scoreBoardLink);
                scoreBoardLink.serialPort.close();
                leftPanel.connectScoreBoardButton.setText("Anzeige verbinden");
                scoreBoardLink = null;
            }
        }
    }

    /**
     * After a yes confirmation, removes the selected result from the table model and the heat and
     * notifies listeners through updateResult. It then deletes the result and updates the heat in
     * one transaction.
     */
    private void deleteSelectedResult() {
        JTable table = bottomPanel.shooterTable;

        int selectedRow = table.getSelectedRow();
        if(selectedRow >= 0){
            ShootingResultTableModel tableModel = (ShootingResultTableModel) table.getModel();
            // View row to model row, for the same sorting reason as when a shooter is started.
            int modelRow = table.getRowSorter().convertRowIndexToModel(selectedRow);

            ShootingResult result = tableModel.getResult(modelRow);
            int sure = JOptionPane.showConfirmDialog(window.getFrame(),
                    "Wollen Sie die Ergebnisse von " + result.getShooter().getFullName() +
                    " wirklich unwiederruflich löschen?",
                    "Ergebnis löschen",
                    JOptionPane.YES_NO_OPTION);

            if (sure == JOptionPane.YES_OPTION) {
                tableModel.removeResult(result);
                heatStatus.removeShootingResult(result);

                Enumeration e = listeners.elements();
                while (e.hasMoreElements()) {
                    ((ShootingListener) e.nextElement()).updateResult(result);
                }

                Session s = HibernateUtil.getSessionFactory().getCurrentSession();
                s.beginTransaction();
                s.delete(result);
                s.update(heatStatus);
                s.getTransaction().commit();
                if (s.isOpen()) {
                    s.close();
                }
            }
        }else{
            JOptionPane.showMessageDialog(window.getFrame(), "Bitte wählen Sie einen Schützen aus");
        }
    }

    /**
     * Synchronized so that shots arriving concurrently are scored and appended one at a time,
     * keeping currentShots and missCount consistent. Shots are ignored while no result is active.
     */
    @Override
    public final synchronized void handleShot(Shot shot) {

        // Handle no shooting, if no Shooting is active
        if (heatStatus.getActiveShootingResult() == null) {
            return;
        }

        Session s = HibernateUtil.getSessionFactory().getCurrentSession();
        s.beginTransaction();

        try {
            // The target scores the shot before the result stores it; a StopException from either
            // call is handled below as the end of the shooting programme.
            target.scoreShot(shot);
            heatStatus.getActiveShootingResult().addShot(shot, s);

            // Schuesse unter der Mindestringzahl gelten als Fehlschuss
            if (heatStatus.getActiveShootingResult().getActiveShotSerial().getCountType()
                    == BiathlonShotSerial.LYING) {
                // The hit rule depends on the serial's count type: in a LYING serial a rounded
                // ring below 8 is a miss, in any other type below 4. A ring of 7 misses lying but
                // hits otherwise. The flag is only cleared here, never set.
                if (shot.getRingRound() < 8) {
                    shot.setHit(false);
                }
            }
            else {
                if (shot.getRingRound() < 4) {
                    shot.setHit(false);
                }
            }
            currentShots.add(shot);
            if (!shot.isHit()) {
                missCount++;
            }
            rightPanel.shots = currentShots;

            Enumeration enu = listeners.elements();

            while (enu.hasMoreElements()) {
                ((ShootingListener) enu.nextElement()).update();
            }

            // After the fifth shot the group is reported with its miss count and a new group
            // begins. For lying rings 9, 8, 6, 10, 7, the rings 6 and 7 alone give at least two
            // misses.
            if (currentShots.size() == 5) {
                window.showMessage("<html>5 Schüsse absolviert.<br><br>Fehlschüsse: "
                        + missCount);
                // reset the counting
                missCount = 0;
                // A new vector is assigned rather than clearing the old one, and rightPanel is
                // pointed at it again.
                currentShots = new Vector<Shot>();
                rightPanel.shots = currentShots;

                Enumeration enuStr = listeners.elements();

                while (enuStr.hasMoreElements()) {
                    ((ShootingListener) enuStr.nextElement()).update();
                }
            }

        } catch (StopException se) {
            // Das Schussprogramm ist beendet; der letzte Schuss wird noch ausgewertet.
            if (heatStatus.getActiveShootingResult().getActiveShotSerial().getCountType()
                    == BiathlonShotSerial.LYING) {
                if (shot.getRingRound() < 8) {
                    shot.setHit(false);
                }
            }
            else {
                if (shot.getRingRound() < 4) {
                    shot.setHit(false);
                }
            }
            currentShots.add(shot);
            if (!shot.isHit()) {
                missCount++;
            }
            rightPanel.shots = currentShots;

            Enumeration enuStr = listeners.elements();

            while (enuStr.hasMoreElements()) {
                ((ShootingListener) enuStr.nextElement()).update();
            }

            window.showMessage("<html>5 Schüsse absolviert.<br><br>Fehlschüsse: "
                    + missCount);
            // Marking the result COMPLETLY_FINISHED lets the finally block clear it as the active
            // result; assignRanks then ranks it alongside the other finished results in the
            // still-open session.
            heatStatus.getActiveShootingResult().setShootingStatus(ShootingResult.COMPLETLY_FINISHED);
            assignRanks(s);
            JOptionPane.showMessageDialog(window.getFrame(), "Das Schussprogramm wurde erfolgreich absolviert.");
            window.showInfo("Training läuft. Kein Schütze gewählt.");

            // Update the buttons
            bottomPanel.disableStopButton();
            // With no shooter active, stop and pause are disabled, while adding and removing
            // shooters are enabled again.
            bottomPanel.disablePauseButton();
            bottomPanel.enableAddButton();
            bottomPanel.setRemoveEnabled(true);
        } finally {
            // Runs for ordinary shots and for the last one alike: saves the active result,
            // commits, and refreshes the table so the stored shot appears.
            s.update(heatStatus.getActiveShootingResult());
            s.getTransaction().commit();
            if (s.isOpen()) {
                s.close();
            }

            ShootingResultTableModel model = (ShootingResultTableModel) bottomPanel.shooterTable.getModel();
            model.fireTableDataChanged();

            // A finished result is removed from the heat in a new transaction, after the first one
            // has committed.
            if (heatStatus.getActiveShootingResult().getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                // Deactivate the active SR
                heatStatus.setActiveShootingResult(null);
                // The heat is saved without it, so a resumed training does not find it active again.
                Session heatSession = HibernateUtil.getSessionFactory().getCurrentSession();
                heatSession.beginTransaction();
                heatSession.update(heatStatus);
                heatSession.getTransaction().commit();
            }
        }
    }

    /**
     * Ranks every finished result of the heat by sumQuali divided by numberOfShotsQuali, with zero
     * shots counting as 0. An insertion sort builds erg from best to worst: each result goes
     * before the first entry it strictly beats, otherwise at the end, so equal scores keep their
     * iteration order.
     */
    private void assignRanks(final Session s) {
        Vector erg = new Vector();
        Iterator it = heatStatus.getShootingResults().iterator();

        while (it.hasNext()) {
            ShootingResult result = (ShootingResult) it.next();

            // Sortiere alle Schuetzen, die fertig sind in eine Liste
            // sortiere ab "grosse Zahl" nach "kleine Zahl"
            if (result.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                // ggf. wird die Liste der ausgewerteten Schuetzen erweitert
                for (int idx = 0; idx < erg.size(); idx++) {
                    // Vergleiche die Resultate der Schuetzen
                    double newRes = (result.getNumberOfShotsQuali() > 0) ? result.getSumQuali() /
                            result.getNumberOfShotsQuali() : 0;
                    double oldRes = (((ShootingResult) erg.elementAt(idx)).getNumberOfShotsQuali() > 0) ?
                            ((ShootingResult) erg.elementAt(idx)).getSumQuali()/
                            ((ShootingResult) erg.elementAt(idx)).getNumberOfShotsQuali() : 0;

                    if (newRes > oldRes) {
                        // Resultat ist besser als das Vergleichsresultat
                        erg.add(idx, result);
                        break;
                    }
                }
                // contains shows whether the loop above placed the result; the first finished
                // result always ends up here because the list is still empty.
                if (!erg.contains(result)) {
                    // es wurde kein besseres Resultat gefunden
                    // dieses Resultat dann hinten anhängen
                    erg.add(result);
                }
            }
        }

        // Die Schützen sind nun in Bessere ... Schlechtere Sortiert
        // begin with rank 1
        int currentRank = 1;

        // run through all my "companions" and set the rank.
        // If two have the same result, assign the same rank.
        for (int i = 0; i < erg.size(); i++) {
            // Equal scores share a rank, and the next different score takes the following number.
            // For scores 9.5, 9.5, 9.0: the first gets 1 and currentRank becomes 2, the tie reuses
            // 1, and the third gets 2.
            if (i > 0) {
                // nicht der erste Schuetze
                double res = (((ShootingResult) erg.elementAt(i)).getNumberOfShotsQuali() > 0) ?
                        ((ShootingResult) erg.elementAt(i)).getSumQuali() /
                        ((ShootingResult) erg.elementAt(i)).getNumberOfShotsQuali() : 0;
                double prevRes = (((ShootingResult) erg.elementAt(i-1)).getNumberOfShotsQuali() > 0) ?
                        ((ShootingResult) erg.elementAt(i-1)).getSumQuali() /
                        ((ShootingResult) erg.elementAt(i-1)).getNumberOfShotsQuali() : 0;
                if (res == prevRes) {
                    // same score as my predecessor
                    // so I reuse his rank
                    ((ShootingResult) erg.elementAt(i)).setRank(currentRank - 1);
                } else {
                    // different score --> new rank
                    ((ShootingResult) erg.elementAt(i)).setRank(currentRank++);
                }
            } else {
                // first one always gets a new rank
                ((ShootingResult) erg.elementAt(i)).setRank(currentRank++);
            }
            try{
                // Each ranked result is updated in the caller's session; a failure is printed and
                // the loop goes on to the remaining results.
                s.update(erg.elementAt(i));
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Pausing goes ahead only between groups: when no group has begun, the group is empty, or it
     * holds exactly five shots.
     */
    private void pauseGame() {
        if (!(currentShots == null || currentShots.size() == 0 || currentShots.size() == 5)) {
            window.showMessage("Sie können das Training nur zwischen den einzelnen Serien unterbrechen.");
            return;
        }

        // Listeners get onStopped before the active result is marked QUALI_BREAKED and removed
        // from the heat; both changes are committed in one transaction.
        Enumeration e = listeners.elements();

        while (e.hasMoreElements()) {
            ((ShootingListener) e.nextElement()).onStopped();
        }

        Session s = HibernateUtil.getSessionFactory().getCurrentSession();
        s.beginTransaction();
        heatStatus.getActiveShootingResult().setShootingStatus(ShootingResult.QUALI_BREAKED);
        // set the shootingresult as breaked.

        s.update(heatStatus.getActiveShootingResult());

        // unset the active ShootingResult.
        heatStatus.setActiveShootingResult(null);

        s.update(heatStatus);
        s.getTransaction().commit();

        if (s.isOpen()) {
            s.close();
        }

        window.showInfo("Training läuft. Schußprogramm unterbrochen. Kein Schütze gewählt.");
    }

    /**
     * Lets the user choose a shooter and creates a training result for him.
     */
    private void addShooter() {
        // Either dialog may be cancelled: a null shooter skips the configuration dialog, and a
        // null configuration creates nothing.
        ShooterManagerListener smListener = new ShooterManagerListener();
        Shooter newShooter = smListener.chooseShooter(window.getFrame());

        int[] newResultData = null;

        if (newShooter != null) {
            newResultData = ShootingConfigDialog.showDialog(window.getFrame(), 1);
        }

        if (newResultData != null) {
            Session s = HibernateUtil.getSessionFactory().getCurrentSession();
            s.beginTransaction();

            // newResultData[0] is the number of serials and newResultData[1] is passed to each
            // BiathlonShotSerial, so a configuration starting with 3 creates three serials of the
            // chosen kind.
            final TrainingShootingResult newResult =
                    new TrainingShootingResult(newShooter, heatStatus, newResultData[0]); // [0] -> numberOfSerials

            // Trage das Resultat in den unteren Teil der Maske ein
            bottomPanel.addResult(newResult);

            heatStatus.addShootingResult(newResult);

            // Persist the new Result to hibernate
            s.save(newResult);

            // Each serial is saved before it is linked to the already saved result, all within one
            // transaction.
            for (int i = 0; i < newResultData[0]; i++) {
                // add as many series to the new result as choosen
                final BiathlonShotSerial serial = new BiathlonShotSerial(newResultData[1]);

                // Persist the serial
                s.save(serial);

                // Verknuepfe die erzeugte Serie mit dem Resultat
                newResult.addShotSerial(serial);
            }
            s.getTransaction().commit();
            if (s.isOpen()) {
                s.close();
            }
        }
    }

    /**
     * After the user confirms ending early, the active result is marked COMPLETLY_FINISHED and
     * removed from the heat. assignRanks then runs in the same session so this result is ranked
     * too, and the table is refreshed before the commit.
     */
    private void stopGame() {
        ShootingResult aktive = heatStatus.getActiveShootingResult();

        if (aktive != null) {
            int choice = JOptionPane.showConfirmDialog(
                    window.getFrame(), "Wenn Sie das Schussprogramm vorzeitig beenden,\nhaben Sie nicht mehr die Möglichkeit, es später zu beenden.\n\n",
                    "Wettbewerb beenden", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            if (choice == JOptionPane.YES_OPTION) {

                Session s = HibernateUtil.getSessionFactory().getCurrentSession();
                s.beginTransaction();

                aktive.setShootingStatus(ShootingResult.COMPLETLY_FINISHED);
                heatStatus.setActiveShootingResult(null);

                assignRanks(s);

                ((ShootingResultTableModel) bottomPanel.shooterTable.getModel()).fireTableDataChanged();

                s.update(aktive);
                s.update(heatStatus);
                s.getTransaction().commit();
                if (s.isOpen()) {
                    s.close();
                }

                // Listeners get onPrepared only after the changes are committed.
                Enumeration en = listeners.elements();

                while (en.hasMoreElements()) {
                    ((ShootingListener) en.nextElement()).onPrepared();
                }

                window.showInfo("Training läuft: Schussprogramm beendet.");
            }
        }
    }

    /**
     * With no active result, the buttons follow the selection: remove is enabled for any selected
     * row, and start only for a result that is not yet COMPLETLY_FINISHED. While a shooter is
     * active, the selection is forced back to that shooter's row, mapped from model to view.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        JTable table = bottomPanel.shooterTable;
        int selectedRow = table.getSelectedRow();

        if(heatStatus.getActiveShootingResult() == null){
            // Es ist kein Wettbewerb

            if (selectedRow >= 0){
                ShootingResultTableModel tableModel =((ShootingResultTableModel) table.getModel());
                if (tableModel.getResult(table.
                        getRowSorter().convertRowIndexToModel(selectedRow)).getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                    bottomPanel.setStartEnabled(false);
                } else {
                    bottomPanel.setStartEnabled(true);
                }
                bottomPanel.setRemoveEnabled(true);
            }else{
                bottomPanel.setRemoveEnabled(false);
                bottomPanel.setStartEnabled(false);
            }
        }else{
            // der Wettbewerb laeuft!
            ShootingResult activeShootingResult = heatStatus.getActiveShootingResult();
            ShootingResultTableModel tableModel = (ShootingResultTableModel)table.getModel();
            int modelRow = tableModel.indexOfResult(activeShootingResult);
            int viewRow = table.getRowSorter().convertRowIndexToView(modelRow);

            table.setRowSelectionInterval(viewRow, viewRow);
        }
    }

}
