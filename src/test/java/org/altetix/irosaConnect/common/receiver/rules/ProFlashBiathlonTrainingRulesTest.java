/*
 * Runs the tests of TrainingRun and BiathlonRun on the PROflash Biathlon box through the proflash
 * receiver, where a hit line gives the crossing position and the rules decide hit or miss from the
 * ring. It adds a test that the same line can hit for one shooter and miss for another, depending
 * on the flag passed to Training.add.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.altetix.IROSAconnect.Gui;
import org.altetix.IROSAconnect.BiathlonStatisticPanel;
import org.altetix.IROSAconnect.TargetPanel;
import org.altetix.IROSAconnect.Training;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A biathlon training under ProFlashBiathlonTrainingRules on an IROSA PROflash box: the ring decides
 * hit or miss.
 */
public class ProFlashBiathlonTrainingRulesTest extends BiathlonRun {

    @BeforeClass
    public static void start() throws Exception {
        startProgram("proflash");
    }

    @Override
    protected String targetBox() {
        return "IROSA PROflash Biathlon";
    }

    @Override
    protected String goodHit(int n) {
        // The box does not number targets, so n is unused and every shot of a serial sends the
        // same line.
        return "treffer 31 31";
    }

    @Override
    protected String weakerHit(int n) {
        return "treffer 40 40";
    }

    @Override
    protected void assertScored(ShootingResult result, int shots) throws Exception {
        // The average per shot may be off by up to 0.95, so anything from 9.05 to 10.95 passes; a
        // single shot summing 10.3 gives 10.3.
        assertEquals(10.0, result.getSumQuali() / shots, 0.95);
        assertEquals(shots + " von " + shots, Training.value(table, result, 7));
        assertEquals(shots + " / " + shots, ((JLabel) Gui.field(Gui.waitFor(BiathlonStatisticPanel.class), "hitsValueLabel")).getText());
        assertEquals(shots, Gui.waitFor(TargetPanel.class).shots.size());
    }

    /**
     * Needs at least one shot in the active serial, else get(-1) throws; the test calls it only
     * after shoot.
     */
    private Shot lastShot(ShootingResult result) {
        return result.getActiveShotSerial().getShots().get(result.getActiveShotSerial().getShots().size() - 1);
    }

    @Test
    public void aHitNeedsRingFourStandingAndRingEightProne() throws Exception {
        startTraining("Grenze");
        Training.shooter("Standing");
        Training.shooter("Prone");
        Training.add(rules, "Standing", 1, true);
        Training.add(rules, "Prone", 1, false);

        Training.begin(table, rules, "Standing");
        ShootingResult standing = Training.result(table, "Standing");
        // ring 5 or 6, and ring 2 or 3
        shoot(standing, "treffer 36 36", "treffer 40 40");
        assertTrue(standing.getActiveShotSerial().getShots().get(0).isHit());
        assertFalse(lastShot(standing).isHit());
        // Standing is ended and confirmed before Prone begins.
        Training.ask(rules, "stopActiveShooting");
        Training.yes();

        Training.begin(table, rules, "Prone");
        ShootingResult prone = Training.result(table, "Prone");
        shoot(prone, "treffer 31 31", "treffer 36 36");
        assertTrue(prone.getActiveShotSerial().getShots().get(0).isHit());
        assertFalse(lastShot(prone).isHit());
        Training.ask(rules, "stopActiveShooting");
        Training.yes();
        Training.close(rules, JOptionPane.YES_OPTION);
    }
}
