package org.altetix.irosaConnect.common.receiver.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.altetix.IROSAconnect.Gui;
import org.altetix.IROSAconnect.LogoPanel;
import org.altetix.IROSAconnect.MainFrame;
import org.altetix.IROSAconnect.ShootingConfigDialog;
import org.altetix.IROSAconnect.ShootingResultFrame;
import org.altetix.IROSAconnect.ShooterManagerDialog;
import org.altetix.IROSAconnect.SoundClip;
import org.altetix.IROSAconnect.TestDb;
import org.altetix.IROSAconnect.TestDevice;
import org.altetix.IROSAconnect.Training;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * The jobs of a running training, the same for each of the three shooting rules: the subclass
 * names the target box, the receiver box and the hits it sends.
 */
public abstract class TrainingRun {

    protected static TestDevice box;
    protected static TestDevice display;
    protected static MainFrame frame;

    /** Starts the receiver stand-in of the kind, the scoreboard stand-in and the program. */
    protected static void startProgram(String kind) throws Exception {
        box = new TestDevice(kind, "tty" + kind + "Rules");
        display = new TestDevice("display", "ttyDisplayRules");
        TestDevice.announce(box, display);
        frame = Gui.startProgram();
        box.connect(frame);
    }

    /** A test that failed halfway leaves no dialog and no training behind for the next one. */
    @After
    public void endWhatIsLeftOpen() throws Exception {
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window != frame && window.isShowing()) {
                Gui.run(window::dispose);
            }
        }
        if (!(frame.contentPanel instanceof LogoPanel)) {
            rules.heatStatus.setActiveShootingResult(null);
            Gui.run(() -> frame.controller.refresh());
        }
    }

    @AfterClass
    public static void stopBoxes() {
        box.stop();
        display.stop();
    }

    /** The target box the training is run on. */
    protected abstract String targetBox();

    /** Shots in one serial. */
    protected abstract int serialSize();

    /** The line typed on the box for a good hit as shot number n (from 1) of its serial. */
    protected abstract String goodHit(int n);

    /** The line typed on the box for a weaker hit as shot number n of its serial. */
    protected abstract String weakerHit(int n);

    /** The text of the message that asks to choose a shooter. */
    protected abstract String chooseMessage();

    protected AbstractShootingRules rules;
    protected JTable table;

    protected void startTraining(String name) throws Exception {
        rules = Training.start(frame, name, targetBox());
        table = Gui.waitFor(JTable.class);
    }

    /**
     * Types the hits and waits until the rules have handled each, or until a hit ends with a
     * message to answer.
     */
    protected void shoot(ShootingResult result, String... lines) throws Exception {
        for (String line : lines) {
            int shots = Training.count(result);
            box.type(line);
            Training.waitShots(result, shots + 1);
            // handleShot holds the rules' lock until its transaction is done
            Thread handled = new Thread(() -> {
                synchronized (rules) {
                    rules.hashCode();
                }
            });
            handled.setDaemon(true);
            handled.start();
            for (int i = 0; i < 100 && handled.isAlive() && !Gui.isShown(JOptionPane.class); i++) {
                handled.join(20);
            }
        }
    }

    /** Shoots a full serial of good hits, with one weaker hit last when asked. */
    protected void shootSerial(ShootingResult result, boolean weakerLast) throws Exception {
        for (int n = 1; n <= serialSize(); n++) {
            shoot(result, weakerLast && n == serialSize() ? weakerHit(n) : goodHit(n));
        }
    }

    @Test
    public void shootersAreAddedAndRemovedAndNoFinishesTheTraining() throws Exception {
        startTraining("Hinzufügen");
        Training.shooter("Add");
        Training.shooter("Remove");

        Training.ask(rules, "addShooterToGame");
        ShooterManagerDialog chooser = Gui.waitFor(ShooterManagerDialog.class);
        Training.select(chooser.shooterTable, "Add");
        Gui.click(chooser, "Auswählen");
        ShootingConfigDialog config = Gui.waitFor(ShootingConfigDialog.class);
        JSpinner count = Gui.field(config, "countSpinner");
        Gui.run(() -> count.setValue(0));
        Gui.click(config, "Fertig");
        assertEquals("Ein Training muss aus mindestens einer Zehner-Schuss-Serie bestehen.", Gui.message());
        Gui.run(() -> count.setValue(2));
        Gui.click(config, "Fertig");
        Gui.waitHidden(config);
        Training.add(rules, "Remove", 1, true);

        assertEquals(2, table.getRowCount());
        assertEquals(2, Training.result(table, "Add").getShotSerials().size());
        String ofHeat = "from org.altetix.irosaConnect.common.model.ShootingResult where heatStatus.id = ?";
        long heatId = rules.heatStatus.getId();
        assertEquals(2, TestDb.count(ofHeat, heatId));

        Training.select(table, "Remove");
        Training.ask(rules, "removeShooterToGame");
        Training.yes();
        Gui.run(() -> { });
        assertEquals(1, table.getRowCount());
        assertEquals(1, rules.heatStatus.getShootingResults().size());
        assertEquals(1, TestDb.count(ofHeat, heatId));

        // Nein finishes the heat and its results
        AbstractHeatStatus heat = rules.heatStatus;
        Training.close(rules, JOptionPane.NO_OPTION);
        assertTrue(frame.contentPanel instanceof LogoPanel);
        assertTrue(frame.newGameButton.isEnabled() && frame.shooterButton.isEnabled() && frame.gameManagerButton.isEnabled());
        assertEquals(1, TestDb.count("from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus where finished = ? and id = ?", true, heatId));
        assertEquals(1, TestDb.count(ofHeat + " and shootingStatus = ?", heatId, 100));
    }

    @Test
    public void aShooterStartsOnlyWhenChosenAndHisHitsAreScoredUntilTheRanking() throws Exception {
        startTraining("Wertung");
        Training.shooter("First");
        Training.shooter("Second");
        Training.shooter("Third");
        // the second option counts whole rings, so equal hits give equal averages on every box
        Training.add(rules, "First", 2, false);
        Training.add(rules, "Second", 1, false);
        Training.add(rules, "Third", 1, false);

        Gui.run(() -> table.clearSelection());
        Training.ask(rules, "startNextShooting");
        assertEquals(chooseMessage(), Gui.message());

        Gui.run(() -> frame.controller.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "switchSound")));
        SoundClip sound = Gui.field(frame.controller, "shotSound");
        Object clip = sound.clip;

        Training.begin(table, rules, "First");
        // the box was switched to the rules' mode without complaint
        assertFalse(Gui.isShown(JOptionPane.class));
        ShootingResult first = Training.result(table, "First");
        assertSame(first, rules.heatStatus.getActiveShootingResult());
        assertEquals(30, first.getShootingStatus());
        shoot(first, goodHit(1));
        assertNotSame(clip, sound.clip);
        Gui.run(() -> frame.controller.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "switchSound")));
        assertScored(first, 1);
        for (int n = 2; n <= serialSize(); n++) {
            shoot(first, goodHit(n));
        }
        // the next serial when one is full
        assertSame(first.getShotSerials().get(1), first.getActiveShotSerial());
        shootSerial(first, false);
        Training.finished(rules);
        assertEquals(100, first.getShootingStatus());

        Training.begin(table, rules, "Second");
        shootSerial(Training.result(table, "Second"), false);
        Training.finished(rules);
        Training.begin(table, rules, "Third");
        shootSerial(Training.result(table, "Third"), true);
        Training.finished(rules);

        // equal averages share a rank
        assertEquals(1, first.getRank());
        assertEquals(1, Training.result(table, "Second").getRank());
        assertEquals(2, Training.result(table, "Third").getRank());
        Training.close(rules, JOptionPane.YES_OPTION);
    }

    /** Checks the statistics, the table and the target after the first good hit of the result. */
    protected abstract void assertScored(ShootingResult result, int shots) throws Exception;

    @Test
    public void aShooterIsPausedResumedAndStoppedEarly() throws Exception {
        startTraining("Pause");
        Training.shooter("Pause");
        Training.add(rules, "Pause", 2, true);
        Training.begin(table, rules, "Pause");
        ShootingResult result = Training.result(table, "Pause");
        shootSerial(result, false);
        Training.command(rules, "breakGame");
        assertEquals(35, result.getShootingStatus());
        assertNull(rules.heatStatus.getActiveShootingResult());
        assertEquals("Unterbrochen", Training.value(table, result, 1));

        Training.begin(table, rules, "Pause");
        assertEquals(30, result.getShootingStatus());
        shoot(result, goodHit(1));
        Training.ask(rules, "stopActiveShooting");
        Training.yes();
        Gui.run(() -> { });
        assertEquals(100, result.getShootingStatus());
        assertEquals(1, result.getRank());
        assertEquals("Beendet", Training.value(table, result, 1));
        Training.close(rules, JOptionPane.YES_OPTION);
    }

    @Test
    public void onlyAFinishedResultPrintsAndTheSerialWindowFollowsTheShooter() throws Exception {
        startTraining("Serien");
        Training.shooter("Serial");
        Training.add(rules, "Serial", 1, true);
        Gui.run(() -> table.clearSelection());
        Training.ask(rules, "print");
        assertEquals("Bitte ein Ergebnis auswählen.", Gui.message());
        Training.select(table, "Serial");
        Training.ask(rules, "print");
        assertTrue(Gui.message().startsWith("<html>Das Schussprogramm ist noch nicht beendet."));

        Training.command(rules, "openCloseSerialWindow");
        ShootingResultFrame serials = Gui.waitFor(ShootingResultFrame.class);
        assertTrue(rules.listeners.contains(serials));
        Training.begin(table, rules, "Serial");
        assertSame(Training.result(table, "Serial"), Gui.field(serials, "shootingResult"));
        Training.command(rules, "openCloseSerialWindow");
        assertFalse(serials.isShowing());

        Training.command(rules, "breakGame");
        Training.close(rules, JOptionPane.YES_OPTION);
        assertTrue(frame.contentPanel instanceof LogoPanel);
        assertEquals(0, TestDb.count("from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus where finished = ? and name = ?", true, "Serien"));
    }
}
