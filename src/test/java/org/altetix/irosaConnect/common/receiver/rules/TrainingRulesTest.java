/*
 * Runs the shared tests of TrainingRun on the plain JUNIORplus box with ten-shot serials, where
 * every good hit sends one position line worth 10 rings. It adds a test that a single command
 * switches the shot image on and off.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.altetix.IROSAconnect.Gui;
import org.altetix.IROSAconnect.ShooterStatisticPanel;
import org.altetix.IROSAconnect.TargetPanel;
import org.altetix.IROSAconnect.Training;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A training under TrainingRules on an IROSA JUNIORplus box: ten-shot serials, rings 1 to 10.
 */
public class TrainingRulesTest extends TrainingRun {

    @BeforeClass
    public static void start() throws Exception {
        startProgram("junior");
    }

    @Override
    protected String targetBox() {
        return "IROSA JUNIORplus";
    }

    @Override
    protected int serialSize() {
        return 10;
    }

    @Override
    protected String goodHit(int n) {
        // Neither hit method uses n; TargetTest scores 00F8 at 10 and 01F0 at 9, so a weaker last
        // hit drops a serial from 100 to 99.
        return "treffer 00F8";
    }

    @Override
    protected String weakerHit(int n) {
        return "treffer 01F0";
    }

    @Override
    protected String chooseMessage() {
        return "Bitte wählen Sie einen Schützen aus.";
    }

    @Override
    protected void assertScored(ShootingResult result, int shots) throws Exception {
        assertEquals(10.0 * shots, result.getSumQuali(), 0);
        assertEquals(shots, result.getNumberOfShotsQuali());
        assertEquals(10.0 * shots, (Double) Training.value(table, result, 6), 0);
        ShooterStatisticPanel statistics = Gui.waitFor(ShooterStatisticPanel.class);
        // Formatting the expected sum with the same pattern keeps the check independent of the
        // locale's decimal sign: one hit gives 10.0 in the pattern's format.
        assertEquals(new DecimalFormat("0.0").format(10.0 * shots), ((JLabel) Gui.field(statistics, "totalRingsLabel")).getText());
        // The panel holds the result's last Shot object itself.
        assertSame(result.getLastShot(), Gui.waitFor(TargetPanel.class).lastShot);
    }

    @Test
    public void theShotImageIsSwitchedOnAndOff() throws Exception {
        startTraining("Schussbild");
        TargetPanel target = Gui.waitFor(TargetPanel.class);
        JButton button = Gui.waitFor(ShooterStatisticPanel.class).shotImageButton;
        Training.command(rules, "shootingPrintOn");
        assertEquals("Schussbild aus", button.getText());
        assertEquals(true, target.showAllShots);
        // Sent a second time, the same command switches the image back off.
        Training.command(rules, "shootingPrintOn");
        assertEquals("Schussbild an", button.getText());
        assertEquals(false, target.showAllShots);
        Training.close(rules, JOptionPane.YES_OPTION);
    }
}
