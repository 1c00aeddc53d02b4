/*
 * Runs the tests of TrainingRun and BiathlonRun on the JUNIORplus Biathlon box through the junior
 * receiver, where each hit line names the target it struck and counts 1. It adds a test of a box
 * whose target count runs ahead of or behind the software's: the rules warn, discard or count
 * shots again until both agree.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.altetix.IROSAconnect.Gui;
import org.altetix.IROSAconnect.BiathlonStatisticPanel;
import org.altetix.IROSAconnect.TargetPanel;
import org.altetix.IROSAconnect.Training;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A biathlon training under JuniorBiathlonTrainingRules on an IROSA JUNIORplus box: the box numbers
 * the five targets, a hit counts 1.
 */
public class JuniorBiathlonTrainingRulesTest extends BiathlonRun {

    @BeforeClass
    public static void start() throws Exception {
        startProgram("junior");
    }

    @Override
    protected String targetBox() {
        return "IROSA JUNIORplus Biathlon";
    }

    @Override
    protected String goodHit(int n) {
        // The number n goes into the line, so the box reports which of the five targets was
        // struck; the test below sends numbers out of order on purpose.
        return "schuss " + n + " 00F8";
    }

    @Override
    protected String weakerHit(int n) {
        return "fehl " + n + " 00F8";
    }

    @Override
    protected void assertScored(ShootingResult result, int shots) throws Exception {
        // Each hit counts 1, so one hit gives a sum of 1, column 7 reads "1 von 1" and the label
        // "1 / 1".
        assertEquals(shots, result.getSumQuali(), 0);
        assertEquals(shots + " von " + shots, Training.value(table, result, 7));
        assertEquals(shots + " / " + shots, ((JLabel) Gui.field(Gui.waitFor(BiathlonStatisticPanel.class), "hitsValueLabel")).getText());
        assertEquals(shots, Gui.waitFor(TargetPanel.class).shots.size());
    }

    @Test
    public void onlyTheBoxsNextTargetCountsAndAnOutOfStepBoxIsReported() throws Exception {
        startTraining("Synchron");
        Training.shooter("Sync");
        Training.add(rules, "Sync", 1, false);
        Training.begin(table, rules, "Sync");
        ShootingResult result = Training.result(table, "Sync");

        // the box is ahead: target 3 instead of 1, so two more shots are not counted
        box.type(goodHit(3));
        // Pressing OK closes the warning and hands back its text.
        String warning = Gui.answer(JOptionPane.OK_OPTION);
        assertTrue(warning, warning.contains("Schießen Sie noch 2 mal auf die Zielbox."));
        box.type(goodHit(4));
        box.type(goodHit(5));
        // Polls the title up to 100 times at 25 ms, about 2.5 seconds, for the rules to report
        // that box and software agree.
        for (int i = 0; i < 100 && !frame.getTitle().contains("wieder synchron"); i++) {
            Thread.sleep(25);
        }
        assertTrue(frame.getTitle(), frame.getTitle().contains("Zielbox und Software sind wieder synchron."));
        // Targets 3, 4 and 5 were all discarded.
        assertEquals(0, Training.count(result));
        shoot(result, goodHit(1));
        assertEquals(frame.getTitle(), 1, Training.count(result));

        // the box is one behind: the next shot counts again
        box.type(goodHit(1));
        // A second hit on target 1 puts the box one behind the software's count.
        warning = Gui.answer(JOptionPane.OK_OPTION);
        assertTrue(warning, warning.contains("Der nächste Schuss wird wieder gewertet!"));
        shoot(result, goodHit(2));
        assertEquals(2, Training.count(result));
        // Ending the shooter needs a confirmation, given by yes.
        Training.ask(rules, "stopActiveShooting");
        Training.yes();
        Training.close(rules, JOptionPane.YES_OPTION);
    }
}
