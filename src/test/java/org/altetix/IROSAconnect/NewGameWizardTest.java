package org.altetix.IROSAconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import org.altetix.irosaConnect.common.model.TargetBox;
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

    /** Opens the wizard from the main window and goes to page 1. */
    static NewGameDialog openWizard(MainFrame frame) throws Exception {
        Gui.start(() -> frame.controller.actionPerformed(new ActionEvent(frame.newGameButton, 0, "startNewGame")));
        NewGameDialog dialog = Gui.waitFor(NewGameDialog.class);
        Gui.click(dialog, "Weiter");
        return dialog;
    }

    static void fill(NewGameDialog dialog, String name, String date, String box) throws Exception {
        Gui.run(() -> {
            CreateGame1Page page = dialog.createGame1Page;
            page.nameField.setText(name);
            page.placeField.setText("Schießhalle");
            page.dateField.setText(date);
            for (int i = 0; i < page.targetBoxCombo.getItemCount(); i++) {
                if (((TargetBox) page.targetBoxCombo.getItemAt(i)).getTargetName().equals(box)) {
                    page.targetBoxCombo.setSelectedIndex(i);
                }
            }
        });
    }

    /** Creates and starts a training on the box through the wizard and returns its rules. */
    static AbstractShootingRules startTraining(MainFrame frame, String name, String box) throws Exception {
        NewGameDialog dialog = openWizard(frame);
        fill(dialog, name, "24.12.2026", box);
        Gui.click(dialog, "Weiter");
        Gui.click(dialog, "Weiter");
        Gui.waitHidden(dialog);
        Gui.run(() -> { });
        return Gui.field(frame.controller.getReceiver(), "shootingRules");
    }

    /** Closes the running training and keeps it for later. */
    static void closeTraining(MainFrame frame, AbstractShootingRules rules) throws Exception {
        Gui.start(() -> rules.actionPerformed(new ActionEvent(frame, 0, "cancelGame")));
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.run(() -> { });
    }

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
        AbstractShootingRules rules = startTraining(frame, "Abendtraining", "IROSA JUNIORplus");
        assertTrue(rules instanceof TrainingRules);
        assertTrue(frame.contentPanel instanceof SplitPanel);
        assertEquals("IROSAconnect 0.2.0003 - Training : Abendtraining", frame.getTitle());
        assertEquals("Training wurde gestartet.", frame.statusPanel.messageField.getText());
        assertEquals(TrainingRules.class.getName(), rulesOf("Abendtraining"));
        closeTraining(frame, rules);
        assertTrue(frame.contentPanel instanceof LogoPanel);

        rules = startTraining(frame, "Biathlon stehend", "IROSA JUNIORplus Biathlon");
        assertTrue(rules instanceof JuniorBiathlonTrainingRules);
        assertEquals(JuniorBiathlonTrainingRules.class.getName(), rulesOf("Biathlon stehend"));
        closeTraining(frame, rules);
        TestDevice.disconnect(frame);

        proflash.connect(frame);
        rules = startTraining(frame, "Laser-Biathlon", "IROSA PROflash Biathlon");
        assertTrue(rules instanceof ProFlashBiathlonTrainingRules);
        assertEquals(ProFlashBiathlonTrainingRules.class.getName(), rulesOf("Laser-Biathlon"));
        closeTraining(frame, rules);
        TestDevice.disconnect(frame);
    }

    @Test
    public void thePageChecksNameAndDateAndCancelSavesNothing() throws Exception {
        junior.connect(frame);
        int heats = TestDb.count("from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus");
        NewGameDialog dialog = openWizard(frame);
        // only the boxes of the connected receiver are offered
        assertEquals(2, dialog.createGame1Page.targetBoxCombo.getItemCount());

        fill(dialog, "Falsches Datum", "31.02.2026", "IROSA JUNIORplus");
        Gui.click(dialog, "Weiter");
        assertTrue(Gui.message().contains("Das Datum hat kein korrektes Format."));
        fill(dialog, " ", "01.02.2026", "IROSA JUNIORplus");
        Gui.click(dialog, "Weiter");
        assertEquals("Bitte geben Sie eine Bezeichnung für das Training ein.", Gui.message());
        assertTrue(dialog.createGame1Page.isShowing());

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
        FutureTask<Object> manager = Gui.start(() -> frame.controller.actionPerformed(new ActionEvent(frame, 0, "openGameManager")));
        GameManagerDialog games = Gui.waitFor(GameManagerDialog.class);
        Gui.click(games, "Neu");
        NewGameDialog dialog = Gui.waitFor(NewGameDialog.class);
        Gui.click(dialog, "Weiter");
        fill(dialog, "Vorbereitet", "02.01.2027", "IROSA PROflash Gewehr");
        Gui.click(dialog, "Weiter");
        Gui.click(dialog, "Weiter");
        Gui.waitHidden(dialog);
        Gui.run(() -> { });
        boolean listed = false;
        for (int row = 0; row < games.gameTable.getRowCount(); row++) {
            listed |= "Vorbereitet".equals(games.gameTable.getValueAt(row, 1));
        }
        assertTrue(listed);
        assertTrue(frame.contentPanel instanceof LogoPanel);
        Gui.click(games, "Schließen");
        Gui.finish(manager);
    }
}
