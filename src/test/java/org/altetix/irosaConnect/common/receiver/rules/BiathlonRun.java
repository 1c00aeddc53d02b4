/*
 * Adds to the shared tests of TrainingRun the jobs only a biathlon training has: connecting the
 * scoreboard and following its hits, a pause that waits for the end of a serial, and a serial
 * window that shows the active shooter's serials. Serials are fixed at five shots and the choose
 * message is set here, while each subclass still names the box and its hit lines. Every test
 * starts its own named training, adds shooters with Training.add, begins one from the table, types
 * hits through shoot and closes with Ja.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.altetix.IROSAconnect.Gui;
import org.altetix.IROSAconnect.BiathlonStatisticPanel;
import org.altetix.IROSAconnect.ShootingResultFrame;
import org.altetix.IROSAconnect.ShotSerialsPanel;
import org.altetix.IROSAconnect.Training;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.junit.Test;

/**
 * The jobs of a biathlon training beside those of every training: the scoreboard.
 */
public abstract class BiathlonRun extends TrainingRun {

    @Override
    protected int serialSize() {
        // Five shots fill a serial; shootSerial and the loop in the pause test read this, so the
        // fifth good hit is the one that ends a serial.
        return 5;
    }

    @Override
    protected String chooseMessage() {
        return "Bitte wählen Sie einen Schützen aus.";
    }

    @Test
    public void theScoreboardIsConnectedAndFollowsTheHits() throws Exception {
        startTraining("Anzeige");
        Training.shooter("Board");
        Training.add(rules, "Board", 1, true);
        Training.begin(table, rules, "Board");
        BiathlonStatisticPanel statistics = Gui.waitFor(BiathlonStatisticPanel.class);
        assertTrue(statistics.connectScoreBoardButton.isShowing());

        // Opened with ask rather than command, since the test goes on to work the Verbinden dialog
        // it brings up.
        Training.ask(rules, "connectToScoreBoard");
        JDialog connect = Gui.dialogWith("Verbinden");
        JComboBox ports = (JComboBox) Gui.find(connect, JComboBox.class);
        // Picks the port of the scoreboard device started in startProgram.
        Gui.run(() -> ports.setSelectedItem(display.port));
        Gui.click(connect, "Verbinden");
        Gui.waitHidden(connect);
        // An empty task on the Swing thread lets the events queued before it run first, so the
        // button text read next already shows the connection.
        Gui.run(() -> { });
        assertEquals("Verbindung beenden", statistics.connectScoreBoardButton.getText());
        assertTrue(display.printed("Anzeige: ooooo"));

        ShootingResult result = Training.result(table, "Board");
        shoot(result, goodHit(1), goodHit(2));
        // Hits on targets 1 and 2 turn the first two marks of the board from o to X.
        assertTrue(display.printed("Anzeige: XXooo"));

        // The same command toggles: sent again it breaks the connection.
        Training.command(rules, "connectToScoreBoard");
        assertEquals("Anzeige verbinden", statistics.connectScoreBoardButton.getText());
        Training.command(rules, "breakGame");
        Training.close(rules, JOptionPane.YES_OPTION);
    }

    @Test
    public void aBiathlonPauseWaitsForTheEndOfTheSerial() throws Exception {
        startTraining("Serienpause");
        Training.shooter("Wait");
        Training.add(rules, "Wait", 2, true);
        Training.begin(table, rules, "Wait");
        ShootingResult result = Training.result(table, "Wait");
        shoot(result, goodHit(1));
        Training.command(rules, "breakGame");
        // A break after one of five shots is refused; the title says so and the shooter keeps
        // status 30.
        assertTrue(frame.getTitle().endsWith("Sie können das Training nur zwischen den einzelnen Serien unterbrechen."));
        assertEquals(30, result.getShootingStatus());
        for (int n = 2; n <= serialSize(); n++) {
            shoot(result, goodHit(n));
        }
        // With hits 2 to 5 the serial is full, so this second break is taken.
        Training.command(rules, "breakGame");
        assertEquals(35, result.getShootingStatus());
        // resumed, the second serial ends the program, and both serials count as completed
        Training.begin(table, rules, "Wait");
        shootSerial(result, false);
        Training.finished(rules);
        assertEquals("2", ((JLabel) Gui.field(Gui.waitFor(BiathlonStatisticPanel.class), "finishedSeriesValueLabel")).getText());
        Training.close(rules, JOptionPane.YES_OPTION);
    }

    @Test
    public void theSerialWindowShowsTheSerialsOfEachShooterInTurn() throws Exception {
        startTraining("Serienfenster");
        Training.shooter("Two");
        Training.shooter("One");
        Training.add(rules, "Two", 2, true);
        Training.add(rules, "One", 1, true);
        Training.command(rules, "openCloseSerialWindow");
        ShootingResultFrame window = Gui.waitFor(ShootingResultFrame.class);
        ShotSerialsPanel serials = (ShotSerialsPanel) window.getContentPane();
        // The panel's own list, read once; the same object shows 2 and then 1 below, so it is
        // refilled in place when another shooter begins.
        java.util.Vector entries = Gui.field(serials, "entries");

        Training.begin(table, rules, "Two");
        assertEquals(2, entries.size());
        Training.command(rules, "breakGame");
        Training.begin(table, rules, "One");
        assertEquals(1, entries.size());
        // The entry holds One's first serial itself, not a copy.
        assertSame(Training.result(table, "One").getShotSerials().get(0), Gui.field(entries.get(0), "shotSerial"));

        Training.command(rules, "openCloseSerialWindow");
        Training.command(rules, "breakGame");
        Training.close(rules, JOptionPane.YES_OPTION);
    }
}
