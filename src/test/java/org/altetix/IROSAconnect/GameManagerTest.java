/*
 * Drives the stored-training manager of the running program with one simulated box connected. A
 * once-per-class setup stores three trainings through the real wizard: one closed with Yes that
 * keeps three entries and scored hits, one with a single entry closed with No that the tests later
 * find only among finished trainings, and a biathlon training without entries. The tests share
 * this data, the main window and two captured results, and JUnit sets no order among them, so the
 * deletion and resume tests check what is there instead of assuming it.
 */
package org.altetix.IROSAconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.concurrent.FutureTask;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Ergebnisse verwalten: stored trainings are listed, shown, printed, deleted and resumed.
 */
public class GameManagerTest {

    /**
     * Announced before the program starts, connected once the main window exists, and stopped
     * after all tests.
     */
    private static TestDevice junior;
    private static MainFrame frame;
    /**
     * Captured before the typed hits; printing it should fill one page.
     */
    private static ShootingResult finished;
    /**
     * Its entry was added with 30 instead of 1, and printing it takes two pages.
     */
    private static ShootingResult longResult;

    /** Stores three trainings through the program: one kept, one finished, one biathlon. */
    @BeforeClass
    public static void storeTrainings() throws Exception {
        junior = new TestDevice("junior", "ttyManager");
        TestDevice.announce(junior);
        frame = Gui.startProgram();
        junior.connect(frame);

        AbstractShootingRules rules = Training.start(frame, "Gespeichert", "IROSA JUNIORplus");
        JTable table = Gui.waitFor(JTable.class);
        Training.shooter("Fertig");
        Training.shooter("Offen");
        Training.shooter("Lang");
        Training.add(rules, "Fertig", 1, true);
        Training.add(rules, "Offen", 1, true);
        Training.add(rules, "Lang", 30, true);
        // Only the entry begun here gets the hits typed below, so the other open entry can still
        // be begun by the resume test.
        Training.begin(table, rules, "Fertig");
        finished = Training.result(table, "Fertig");
        longResult = Training.result(table, "Lang");
        for (int i = 0; i < 10; i++) {
            junior.type("treffer 00F8");
        }
        Training.finished(rules);
        // Closed with Yes, this training stays among the unfinished ones listed by default and can
        // be loaded again.
        Training.close(rules, JOptionPane.YES_OPTION);

        rules = Training.start(frame, "Abgeschlossen", "IROSA JUNIORplus");
        Training.shooter("Ende");
        Training.add(rules, "Ende", 1, true);
        // Closed with No, it counts as finished: listed only after the filter click, and not
        // loadable.
        Training.close(rules, JOptionPane.NO_OPTION);

        rules = Training.start(frame, "Biathlon", "IROSA JUNIORplus Biathlon");
        Training.close(rules, JOptionPane.YES_OPTION);
    }

    /** A test that failed halfway leaves no dialog open for the next one. */
    @After
    public void closeWhatIsLeftOpen() throws Exception {
        // Other showing dialogs are disposed directly; the manager is closed through the
        // controller command instead, sent only while the controller's gameManagerDialog field is
        // set.
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window instanceof javax.swing.JDialog && window.isShowing() && !(window instanceof GameManagerDialog)) {
                Gui.run(window::dispose);
            }
        }
        if (Gui.field(frame.controller, "gameManagerDialog") != null) {
            Gui.run(() -> frame.controller.actionPerformed(new ActionEvent(frame, 0, "closeGameManager")));
        }
    }

    @AfterClass
    public static void stopBox() {
        junior.stop();
    }

    /**
     * The command opens a modal dialog, so waiting for it would block until the dialog closed.
     */
    private static GameManagerDialog open() throws Exception {
        Gui.start(() -> frame.controller.actionPerformed(new ActionEvent(frame, 0, "openGameManager")));
        return Gui.waitFor(GameManagerDialog.class);
    }

    /**
     * Waiting until hidden matters because waitFor returns the first showing manager, and a
     * lingering one would be found by the next open.
     */
    private static void close(GameManagerDialog manager) throws Exception {
        Gui.click(manager, "Schließen");
        Gui.waitHidden(manager);
    }

    /** Selects the training's row; null selects nothing. */
    private static void select(GameManagerDialog manager, String name) throws Exception {
        // Clearing first means a null or unknown name selects nothing; column 1 holds the training
        // name, and with several matches the last stays selected.
        Gui.run(() -> {
            manager.gameTable.clearSelection();
            for (int row = 0; row < manager.gameTable.getRowCount(); row++) {
                if (manager.gameTable.getValueAt(row, 1).equals(name)) {
                    manager.gameTable.setRowSelectionInterval(row, row);
                }
            }
        });
    }

    /**
     * A selection made in code sends no mouse event, so this sends the release a click would end
     * with, at point 1,1 with one click, for listeners acting on releases.
     */
    private static void release(JTable table) throws Exception {
        Gui.run(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)));
    }

    @Test
    public void trainingsAreListedByFilterAndName() throws Exception {
        GameManagerDialog manager = open();
        // the active box's unfinished trainings
        assertEquals(2, manager.gameTable.getRowCount());
        JLabel date = (JLabel) manager.gameTable.prepareRenderer(manager.gameTable.getCellRenderer(0, 0), 0, 0);
        assertEquals("24.12.2026", date.getText().trim());
        // The filter click adds the finished trainings, counted in the database as heats with
        // finished set.
        Gui.click(manager, "keine beendeten Wettbewerbe");
        // Click only queues the press, so this empty run returns once the queued click has run on
        // the event thread.
        Gui.run(() -> { });
        assertEquals(2 + TestDb.count("from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus where finished = ?", true),
                manager.gameTable.getRowCount());
        Gui.run(() -> manager.searchField.setText("Bia"));
        Gui.click(manager, "Finden");
        Gui.run(() -> { });
        assertEquals(1, manager.gameTable.getRowCount());
        assertEquals("Biathlon", manager.gameTable.getValueAt(0, 1));

        // Closing through the close box must also reset the dialog, which the reopened manager
        // shows by its enabled check box.
        Gui.run(() -> manager.dispatchEvent(new java.awt.event.WindowEvent(manager, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        Gui.waitHidden(manager);
        GameManagerDialog again = open();
        assertTrue(again.activeUnitCheckBox.isEnabled());
        close(again);
    }

    @Test
    public void detailsShowTheHeatItsResultsSerialsAndShots() throws Exception {
        GameManagerDialog manager = open();
        // With nothing selected Details asks for exactly one training, and a biathlon training is
        // refused with its own message.
        Gui.run(() -> manager.gameTable.clearSelection());
        Gui.click(manager, "Details");
        assertEquals("Bitte wählen Sie nur einen Wettbewerb aus.", Gui.message());
        select(manager, "Biathlon");
        Gui.click(manager, "Details");
        assertEquals("Es können keine Dateils von Biathlon-Wettbewerben angezeigt werden.", Gui.message());

        select(manager, "Gespeichert");
        Gui.click(manager, "Details");
        GameDetailsFrame details = Gui.waitFor(GameDetailsFrame.class);
        // The details window nests tabs; the results table has one row per entry, three here.
        HeatStatusTabs heat = (HeatStatusTabs) details.tabbedPane.getSelectedComponent();
        assertTrue(Gui.find(heat, HeatInfoPanel.class) != null);
        ShootingResultPanel results = (ShootingResultPanel) heat.tabbedPane.getSelectedComponent();
        JTable table = Gui.field(results, "table");
        assertEquals(3, table.getRowCount());

        // The entry that got the hits shows one serial; selecting a cell of it and releasing puts
        // its single shot, scored 10.0, on the target panel.
        Training.select(table, "Fertig");
        release(table);
        JTable serials = results.detailPanel.resultTable;
        assertEquals(1, serials.getRowCount());
        Gui.run(() -> serials.changeSelection(0, 2, false, false));
        release(serials);
        TargetPanel target = (TargetPanel) results.chartPanel;
        assertEquals(1, target.shots.size());
        assertEquals(10.0, ((org.altetix.irosaConnect.common.receiver.shot.Shot) target.shots.get(0)).getRingRound(), 0);

        Training.select(table, "Offen");
        Gui.click(details, "Drucken");
        assertTrue(Gui.message().startsWith("<html>Das Schussprogramm ist noch nicht beendet."));
        Gui.click(details, "Schließen");
        Gui.waitHidden(details);
        close(manager);
    }

    /** Prints the result as a print job would, page by page, and returns the number of pages. */
    private static int print(ShootingResult result) {
        // Calls print with page index 0, 1, 2 and on until it answers NO_SUCH_PAGE, so for a
        // two-page result indexes 0 and 1 print, index 2 ends the loop and 2 is returned. The cap
        // of 10 ends the loop for a printable that never answers NO_SUCH_PAGE.
        ResultPrintable printable = new ResultPrintable(result);
        BufferedImage page = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        PageFormat format = new PageFormat();
        int pages = 0;
        while (pages < 10) {
            Graphics2D g = page.createGraphics();
            int answer = printable.print(g, format, pages);
            g.dispose();
            if (answer == Printable.NO_SUCH_PAGE) {
                break;
            }
            pages++;
        }
        return pages;
    }

    /** Stores the target class of the trainings' box. */
    private static void targetClass(String name) {
        // An HQL bulk update in its own session, committed before the dialog reads the box again.
        org.hibernate.classic.Session s = TestDb.begin();
        s.createQuery("update org.altetix.irosaConnect.common.model.TargetBox set targetClass = :name where targetName = :box")
                .setString("name", name).setString("box", "IROSA JUNIORplus").executeUpdate();
        s.getTransaction().commit();
    }

    @Test
    public void aTargetClassThatCannotBeCreatedLeavesOnlyTheTargetOut() throws Exception {
        // A class that cannot be loaded makes Details warn that the target picture cannot be
        // drawn, yet the window, the serial table and a one-page printout still work.
        targetClass("org.altetix.irosaConnect.common.receiver.target.KeineScheibe");
        try {
            GameManagerDialog manager = open();
            select(manager, "Gespeichert");
            Gui.click(manager, "Details");
            assertEquals("Das Schussbild kann nicht dargestellt werden.", Gui.message());
            GameDetailsFrame details = Gui.waitFor(GameDetailsFrame.class);
            HeatStatusTabs heat = (HeatStatusTabs) details.tabbedPane.getSelectedComponent();
            ShootingResultPanel results = (ShootingResultPanel) heat.tabbedPane.getSelectedComponent();
            JTable table = Gui.field(results, "table");
            Training.select(table, "Fertig");
            release(table);
            assertEquals(1, results.detailPanel.resultTable.getRowCount());
            assertEquals(1, print(results.getSelectedResult()));
            Gui.click(details, "Schließen");
            Gui.waitHidden(details);
            close(manager);
        } finally {
            // Restored in finally because the database is shared with the other tests of this
            // class.
            targetClass("org.altetix.irosaConnect.common.receiver.target.IrosaJuniorPlusTarget");
        }
    }

    /**
     * The same result printed twice must give the same page count; the timeout fails the test
     * rather than letting it hang if printing never ends.
     */
    @Test(timeout = 30000)
    public void resultsArePrintedTwiceInARow() throws Exception {
        assertEquals(2, print(longResult));
        assertEquals(1, print(finished));
        assertEquals(1, print(finished));
    }

    @Test
    public void aTrainingIsDeletedWithAllItsResults() throws Exception {
        // Counted first, so the checks below depend only on what this deletion removes.
        int results = TestDb.count("from org.altetix.irosaConnect.common.model.ShootingResult");
        int serials = TestDb.count("from org.altetix.irosaConnect.common.model.AbstractShotSerial");
        GameManagerDialog manager = open();
        Gui.click(manager, "keine beendeten Wettbewerbe");
        Gui.run(() -> manager.gameTable.clearSelection());
        Gui.click(manager, "Löschen");
        assertEquals("Makieren Sie das zu löschende Training, bevor Sie auf den Knopf drücken.", Gui.message());

        select(manager, "Abgeschlossen");
        Gui.click(manager, "Löschen");
        // Confirms the deletion; the empty run lets the table refresh before its rows are checked.
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.run(() -> { });
        for (int row = 0; row < manager.gameTable.getRowCount(); row++) {
            assertFalse("Abgeschlossen".equals(manager.gameTable.getValueAt(row, 1)));
        }
        close(manager);
        assertEquals(0, TestDb.count("from org.altetix.irosaConnect.common.model.game.Game where name = ?", "Abgeschlossen"));
        assertEquals(0, TestDb.count("from org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus where name = ?", "Abgeschlossen"));
        // The deleted training had one entry, so one result and one serial go along with its game
        // and heat.
        assertEquals(results - 1, TestDb.count("from org.altetix.irosaConnect.common.model.ShootingResult"));
        assertEquals(serials - 1, TestDb.count("from org.altetix.irosaConnect.common.model.AbstractShotSerial"));
    }

    @Test
    public void anUnfinishedTrainingIsResumedAndScoresAgain() throws Exception {
        GameManagerDialog manager = open();
        Gui.click(manager, "keine beendeten Wettbewerbe");
        Gui.run(() -> { });
        select(manager, "Abgeschlossen");
        // The deletion test may have removed this training already, so the refusal to load a
        // finished one is checked only if a row was selected.
        if (manager.gameTable.getSelectedRow() >= 0) {
            Gui.click(manager, "Laden");
            assertEquals("Ein \"fertiges\" Training kann nicht wieder geladen werden.", Gui.message());
        }
        select(manager, "Gespeichert");
        Gui.click(manager, "Laden");
        assertEquals("Daten wurde erfolgreich geladen.", Gui.message());
        Gui.run(() -> { });
        assertTrue(frame.contentPanel instanceof SplitPanel);
        assertEquals("IROSAconnect 0.2.0003 - Training : Gespeichert", frame.getTitle());
        JTable table = Gui.waitFor(JTable.class);
        assertEquals(3, table.getRowCount());

        // Read by reflection, since this loaded training was not started through Training.start.
        AbstractShootingRules rules = Gui.field(frame.controller.getReceiver(), "shootingRules");
        Training.begin(table, rules, "Offen");
        ShootingResult open = Training.result(table, "Offen");
        junior.type("treffer 00F8");
        Training.waitShots(open, 1);
        // The score may lag the shot, so the sum is polled up to 100 times, 20 ms apart, about two
        // seconds in all.
        for (int i = 0; i < 100 && open.getSumQuali() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(10.0, open.getSumQuali(), 0);
        Training.command(rules, "breakGame");
        Training.close(rules, JOptionPane.YES_OPTION);
        // After breaking the game and closing with Yes, no active result remains in the heat.
        assertNull(rules.heatStatus.getActiveShootingResult());
    }
}
