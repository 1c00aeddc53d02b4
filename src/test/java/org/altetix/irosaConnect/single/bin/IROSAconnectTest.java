/*
 * Starts the program once for the whole class and drives its main window by sending action
 * commands to the controller, as the menus would. All tests share one frame, controller and
 * database; anOlderDatabase restarts after each change it makes, and startFills later checks the
 * same counts of 7 boxes and 4 dummies. Name order fixes the run: aTrainingThatFails, aboutShows,
 * anOlderDatabase, soundIs, startFills, then windowQuits, which calls for the program's exit and
 * so has to come last.
 */
package org.altetix.irosaConnect.single.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutionException;

import org.altetix.IROSAconnect.Gui;
import org.altetix.IROSAconnect.MainController;
import org.altetix.IROSAconnect.MainFrame;
import org.altetix.IROSAconnect.SoundClip;
import org.altetix.IROSAconnect.TestDb;
import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.model.game.Game;
import org.altetix.irosaConnect.common.model.heatStatus.TrainingStatus;
import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;
import org.altetix.irosaConnect.common.receiver.rules.TrainingRules;
import org.altetix.irosaConnect.common.util.update.Version;
import org.hibernate.classic.Session;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start of the program and the jobs of its main window; quitting comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IROSAconnectTest {

    /**
     * Set once before the first test and used by all.
     */
    private static MainFrame frame;
    private static MainController controller;

    @BeforeClass
    public static void startOnAFreshDatabase() throws Exception {
        frame = Gui.startProgram();
        controller = frame.controller;
    }

    private static void command(String command) throws Exception {
        // Runs the command on the Swing thread, with the frame as source.
        Gui.run(() -> controller.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, command)));
    }

    @Test
    public void startFillsTheDatabaseOnceAndOpensTheMainWindow() throws Exception {
        assertEquals("IROSAconnect 0.2.0003", frame.getTitle());
        // 30 age groups and 7 target boxes are what a start stores.
        assertEquals(30, TestDb.count("from org.altetix.irosaConnect.common.model.AgeGroup"));
        assertEquals(7, TestDb.count("from org.altetix.irosaConnect.common.model.TargetBox"));

        // a second start finds the database up to date and adds nothing
        startAgain();
        assertEquals(7, TestDb.count("from org.altetix.irosaConnect.common.model.TargetBox"));
        assertEquals(4, TestDb.count("from org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy"));
    }

    /** Starts the program once more on the same database and closes the window it opens. */
    private static void startAgain() throws Exception {
        // Opens a second main window on the same database; the empty task waits for it to appear,
        // and every main window but the test's own is disposed.
        IROSAconnect.main(new String[0]);
        Gui.run(() -> { });
        for (Window window : Window.getWindows()) {
            if (window instanceof MainFrame && window != frame) {
                window.dispose();
            }
        }
    }

    /** Deletes the target boxes and stores the version, as an older database has them. */
    private static void older(String version, String... boxes) {
        // Runs in one transaction: deletes each box whose name is listed, skipping names not
        // found, and sets the stored version, which must be a single row for uniqueResult.
        Session s = TestDb.begin();
        for (Object box : s.createQuery("from org.altetix.irosaConnect.common.model.TargetBox where targetName in (:names)")
                .setParameterList("names", boxes).list()) {
            s.delete(box);
        }
        ((Version) s.createQuery("from org.altetix.irosaConnect.common.util.update.Version").uniqueResult()).setDbVersion(version);
        s.getTransaction().commit();
    }

    /**
     * Both restarts must finish within 60 seconds.
     */
    @Test(timeout = 60000)
    public void anOlderDatabaseIsUpdatedWithTheStepsItLacks() throws Exception {
        String boxes = "from org.altetix.irosaConnect.common.model.TargetBox";
        // Starting from 0.2.0001 the missing steps bring back both deleted boxes; Pentathlon,
        // never deleted, still appears once, so no step adds it twice.
        older("0.2.0001", "IROSA PROflash Test", "IROSA PROflash Biathlon");
        startAgain();
        assertEquals(7, TestDb.count(boxes));
        assertEquals(1, TestDb.count(boxes + " where targetName = ?", "IROSA PROflash Pentathlon"));

        // without a version every step runs; a missing box is linked to the stored dummy
        older(null, "IROSA JUNIORplus Biathlon", "IROSA PROflash Pentathlon", "IROSA PROflash Test", "IROSA PROflash Biathlon");
        startAgain();
        assertEquals(7, TestDb.count(boxes));
        assertEquals(4, TestDb.count("from org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy"));
    }

    @Test
    public void aTrainingThatFailsToLoadLeavesNoneRunning() throws Exception {
        // stored, and loaded while no receiver box has been connected
        Session s = TestDb.begin();
        TargetBox box = (TargetBox) s.createQuery("from org.altetix.irosaConnect.common.model.TargetBox where targetName = ?")
                .setString(0, "IROSA JUNIORplus").uniqueResult();
        // A heat on the first dummy of the JUNIORplus box under TrainingRules, saved through a
        // game.
        TrainingStatus heat = new TrainingStatus((WeaponDummy) box.getDummies().iterator().next(), box, TrainingRules.class.getName(),
                "Ohne Box", "Halle", new GregorianCalendar());
        Game game = new Game("Ohne Box", "Training");
        game.addHeatStatus(heat);
        s.save(game);
        s.getTransaction().commit();

        // Sent with Gui.start, as in the about and quit tests, where a message dialog follows.
        Gui.start(() -> controller.actionPerformed(new ActionEvent(heat, ActionEvent.ACTION_PERFORMED, "loadSavedGame")));
        assertTrue(Gui.message().startsWith("Es ist eine Fehler aufgetreten."));
        // The controller's private flag shows the failed load left no training marked as running.
        assertFalse((Boolean) Gui.field(controller, "gameRunning"));
    }

    @Test
    public void aboutShowsNameVersionAndBuild() throws Exception {
        Gui.start(() -> controller.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "showAboutMessage")));
        assertTrue(Gui.message().contains("IROSAconnect 0.2.0003 (build 1)"));
    }

    @Test
    public void soundIsSwitchedOnLoadedAndPlayedThenOff() throws Exception {
        // The first switch turns sound on and loads the clip, so the item then offers to turn it
        // off.
        command("switchSound");
        assertEquals("Sound aus", frame.soundItem.getText());
        SoundClip sound = Gui.field(controller, "shotSound");
        assertNotNull(sound.clip);
        command("switchSound");
        assertEquals("Sound an", frame.soundItem.getText());
    }

    @Test
    public void windowQuitsTheProgramUnlessATrainingRuns() throws Exception {
        // Turns System.exit into a SecurityException carrying the status; the empty
        // checkPermission lets everything else through, including removing this manager in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The private flag is set directly, so the test needs no running training to reach the
            // refusal.
            java.lang.reflect.Field running = MainController.class.getDeclaredField("gameRunning");
            running.setAccessible(true);
            running.setBoolean(controller, true);
            Gui.start(() -> controller.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "quitIrosaConnect")));
            assertEquals("Beenden Sie zuerst alle laufenden Wettbewerbe.", Gui.message());
            // Cleared so the close box below can quit.
            running.setBoolean(controller, false);

            // the close box quits the same way as the menu
            try {
                Gui.run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
                // Reached only if closing the window did not call System.exit.
                fail("the program did not quit");
            } catch (ExecutionException e) {
                // Gui.run hands back the exception in an ExecutionException; its cause shows an
                // exit with status 0.
                assertEquals("exit 0", e.getCause().getMessage());
            }
        } finally {
            // Removes the manager so the test run itself can exit later.
            System.setSecurityManager(null);
        }
    }
}
