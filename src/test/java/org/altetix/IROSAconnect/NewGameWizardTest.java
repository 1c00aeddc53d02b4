/*
 * Checks the new-training wizard in the running program with two simulated boxes. Finishing it
 * stores a game and a heat under the entered name, with the rules class chosen by the picked box,
 * and starts the training in the main window; a wrong name or date keeps the page open, cancelling
 * stores nothing, and a wizard opened from the game manager stores the training without starting
 * it.
 */
package org.altetix.IROSAconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;
import org.altetix.irosaConnect.common.receiver.rules.JuniorBiathlonTrainingRules;
import org.altetix.irosaConnect.common.receiver.rules.ProFlashBiathlonTrainingRules;
import org.altetix.irosaConnect.common.receiver.rules.TrainingRules;
import org.hibernate.classic.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Neuer Wettbewerb: the wizard creates a training and the main window starts it.
 */
public class NewGameWizardTest {

    /**
     * Announced together before the program starts; the first two tests connect the device they
     * need and disconnect it again at the end.
     */
    private static TestDevice junior;
    private static TestDevice proflash;
    private static MainFrame frame;

    @BeforeClass
    public static void startBoxesAndProgram() throws Exception {
        junior = new TestDevice("junior", "ttyWizardJunior");
        proflash = new TestDevice("proflash", "ttyWizardProflash");
        TestDevice.announce(junior, proflash);
        frame = Gui.startProgram();
    }

    @AfterClass
    public static void stopBoxes() {
        junior.stop();
        proflash.stop();
    }

    /**
     * Reads the heat stored under the name in its own session; uniqueResult throws if two heats
     * share the name, and a missing one leaves heat null, so each test uses names of its own. Also
     * asserts that the heat's game carries the same name.
     */
    private static String rulesOf(String name) {
        Session s = TestDb.begin();
        AbstractHeatStatus heat = (AbstractHeatStatus) s.createQuery(
                "from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus where name = :name")
                .setString("name", name).uniqueResult();
        String rules = heat.getRules();
        assertEquals(name, heat.getGame().getName());
        s.getTransaction().commit();
        return rules;
    }

    @Test
    public void theWizardCreatesAndStartsATrainingWithTheRulesOfTheBox() throws Exception {
        junior.connect(frame);
        AbstractShootingRules rules = Training.start(frame, "Abendtraining", "IROSA JUNIORplus");
        // The box picked decides the rules: the plain box gives TrainingRules, its biathlon entry
        // JuniorBiathlonTrainingRules and the other device's biathlon entry
        // ProFlashBiathlonTrainingRules, each also stored by class name with the heat.
        assertTrue(rules instanceof TrainingRules);
        assertTrue(frame.contentPanel instanceof SplitPanel);
        assertEquals("IROSAconnect 0.2.0003 - Training : Abendtraining", frame.getTitle());
        assertEquals("Training wurde gestartet.", frame.statusPanel.messageField.getText());
        assertEquals(TrainingRules.class.getName(), rulesOf("Abendtraining"));
        Training.close(rules, JOptionPane.YES_OPTION);
        // Closing with Yes brings the logo panel back.
        assertTrue(frame.contentPanel instanceof LogoPanel);

        rules = Training.start(frame, "Biathlon stehend", "IROSA JUNIORplus Biathlon");
        assertTrue(rules instanceof JuniorBiathlonTrainingRules);
        assertEquals(JuniorBiathlonTrainingRules.class.getName(), rulesOf("Biathlon stehend"));
        Training.close(rules, JOptionPane.YES_OPTION);
        TestDevice.disconnect(frame);

        proflash.connect(frame);
        rules = Training.start(frame, "Laser-Biathlon", "IROSA PROflash Biathlon");
        assertTrue(rules instanceof ProFlashBiathlonTrainingRules);
        assertEquals(ProFlashBiathlonTrainingRules.class.getName(), rulesOf("Laser-Biathlon"));
        Training.close(rules, JOptionPane.YES_OPTION);
        TestDevice.disconnect(frame);
    }

    @Test
    public void thePageChecksNameAndDateAndCancelSavesNothing() throws Exception {
        junior.connect(frame);
        int heats = TestDb.count("from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus");
        NewGameDialog dialog = Training.openWizard(frame);
        // only the boxes of the connected receiver are offered
        assertEquals(2, dialog.createGame1Page.targetBoxCombo.getItemCount());

        // An impossible calendar day fails the format check and a blank name is refused next; in
        // both cases the page stays open.
        Training.fill(dialog, "Falsches Datum", "31.02.2026", "IROSA JUNIORplus");
        Gui.click(dialog, "Weiter");
        assertTrue(Gui.message().contains("Das Datum hat kein korrektes Format."));
        Training.fill(dialog, " ", "01.02.2026", "IROSA JUNIORplus");
        Gui.click(dialog, "Weiter");
        assertEquals("Bitte geben Sie eine Bezeichnung für das Training ein.", Gui.message());
        assertTrue(dialog.createGame1Page.isShowing());

        // Going back, then cancelling, must return to the logo panel with the heat count
        // unchanged.
        Gui.click(dialog, "Zurück");
        Gui.run(() -> { });
        assertTrue(dialog.gameTypePage.isShowing());
        Gui.click(dialog, "Abbrechen");
        Gui.waitHidden(dialog);
        Gui.run(() -> { });
        assertTrue(frame.contentPanel instanceof LogoPanel);
        assertEquals(heats, TestDb.count("from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus"));
        TestDevice.disconnect(frame);
    }

    @Test
    public void theGameManagerCreatesATrainingWithoutStartingIt() throws Exception {
        // The manager is modal, so its command is started without waiting; finish at the end
        // surfaces any exception it threw.
        FutureTask<Object> manager = Gui.start(() -> frame.controller.actionPerformed(new ActionEvent(frame, 0, "openGameManager")));
        GameManagerDialog games = Gui.waitFor(GameManagerDialog.class);
        Gui.click(games, "Neu");
        NewGameDialog dialog = Gui.waitFor(NewGameDialog.class);
        // The first Weiter leaves the type page, and after filling, two more finish the wizard.
        Gui.click(dialog, "Weiter");
        Training.fill(dialog, "Vorbereitet", "02.01.2027", "IROSA PROflash Gewehr");
        Gui.click(dialog, "Weiter");
        Gui.click(dialog, "Weiter");
        Gui.waitHidden(dialog);
        Gui.run(() -> { });
        boolean listed = false;
        for (int row = 0; row < games.gameTable.getRowCount(); row++) {
            listed |= "Vorbereitet".equals(games.gameTable.getValueAt(row, 1));
        }
        assertTrue(listed);
        // The training is listed in the manager, but the main window still shows the logo panel,
        // so it was not started.
        assertTrue(frame.contentPanel instanceof LogoPanel);
        Gui.click(games, "Schließen");
        Gui.finish(manager);
    }
}
