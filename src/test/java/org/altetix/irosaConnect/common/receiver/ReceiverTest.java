package org.altetix.irosaConnect.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.altetix.IROSAconnect.Gui;
import org.altetix.IROSAconnect.LogoPanel;
import org.altetix.IROSAconnect.MainController;
import org.altetix.IROSAconnect.MainFrame;
import org.altetix.IROSAconnect.MessageException;
import org.altetix.IROSAconnect.SectionPanel;
import org.altetix.IROSAconnect.TestDevice;
import org.altetix.IROSAconnect.TimingSettingsPanel;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connecting the receiver boxes over a pseudo-terminal, their settings, and the routing of what
 * they send.
 */
public class ReceiverTest {

    private static TestDevice junior;
    private static TestDevice proflash;
    private static TestDevice display;
    private static MainFrame frame;
    private static MainController controller;
    private static JButton connectButton;

    @BeforeClass
    public static void startBoxesAndProgram() throws Exception {
        junior = new TestDevice("junior", "ttyJunior");
        proflash = new TestDevice("proflash", "ttyProflash");
        display = new TestDevice("display", "ttyDisplay");
        TestDevice.announce(junior, proflash, display);
        frame = Gui.startProgram();
        controller = frame.controller;
        connectButton = Gui.field(frame, "connectButton");
    }

    @AfterClass
    public static void stopBoxes() {
        junior.stop();
        proflash.stop();
        display.stop();
    }

    @Test
    public void portListShowsTheBoxes() {
        List<Object> ports = new Vector<Object>();
        for (int i = 0; i < frame.portModel.getSize(); i++) {
            ports.add(frame.portModel.getElementAt(i));
        }
        assertTrue(ports.contains(junior.port));
        assertTrue(ports.contains(proflash.port));
    }

    @Test
    public void connectIdentifiesTheBoxAndDisconnectRestoresTheWindow() throws Exception {
        proflash.connect(frame);
        assertTrue(controller.getReceiver() instanceof IrosaProFlashPistoleReceiver);
        assertEquals("disconnect", connectButton.getActionCommand());
        assertTrue(frame.newGameButton.isEnabled());
        assertTrue(frame.receiverButton.isEnabled());
        assertFalse(frame.masterDataMenu.isEnabled());

        // The same button toggles: its action command flips between "connect" and "disconnect",
        // and disconnecting brings back the logo panel and re-enables master data.
        Gui.run(connectButton::doClick);
        assertEquals("connect", connectButton.getActionCommand());
        assertTrue(frame.contentPanel instanceof LogoPanel);
        assertTrue(frame.masterDataMenu.isEnabled());
        assertFalse(frame.newGameButton.isEnabled());

        junior.connect(frame);
        assertTrue(controller.getReceiver() instanceof IrosaJuniorPlusReceiver);
        Gui.run(connectButton::doClick);
        // the same box again
        junior.connect(frame);
        assertEquals("disconnect", connectButton.getActionCommand());
        Gui.run(connectButton::doClick);
    }

    /** The threads that keep a connection alive. */
    private static List<Thread> keepAliveThreads() {
        // A snapshot of live threads whose stack has a run frame in a class ending in
        // SerialPortConnection; comparing two snapshots isolates the threads started in between.
        List<Thread> threads = new Vector<Thread>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith("SerialPortConnection") && frame.getMethodName().equals("run")) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void withoutAPortOrAFirmwareThereIsNoConnection() throws Exception {
        List<Thread> before = keepAliveThreads();
        for (String port : new String[] { "Bitte Port wählen...", display.port }) {
            Gui.run(() -> frame.portModel.setSelectedItem(port));
            // Started without waiting, because the error message blocks the click until
            // Gui.message takes it.
            Gui.start(connectButton::doClick);
            assertTrue(Gui.message().startsWith("Es konnte keine Verbidung zur Zielbox hergestellt werden."));
            assertEquals("connect", connectButton.getActionCommand());
        }
        // the thread started for the port without a firmware answer ends as well
        List<Thread> started = keepAliveThreads();
        started.removeAll(before);
        // Exactly one new thread is expected, so the placeholder entry must open no connection
        // thread at all; that thread must then end within 7 s.
        assertEquals(1, started.size());
        started.get(0).join(7000);
        assertFalse(started.get(0).isAlive());
    }

    @Test
    public void settingsAreSentToTheBox() throws Exception {
        junior.connect(frame);
        try {
            // Started without waiting because the properties dialog holds the call until it is
            // closed.
            Gui.start(() -> controller.actionPerformed(new ActionEvent(frame.receiverButton, 0, "openReceiverProperty")));
            JDialog dialog = Gui.waitFor(JDialog.class);
            TimingSettingsPanel panel = Gui.waitFor(TimingSettingsPanel.class);
            Gui.run(() -> {
                panel.hitDelayField.setText("3");
                // "zwei" is not a number, so a first message names the battery field; then a
                // summary follows in which an auto-off of 0 reads as deactivated.
                panel.batteryDelayField.setText("zwei");
                panel.autoOffField.setText("0");
            });
            Gui.click(dialog, "speichern");
            assertTrue(Gui.message().contains("Anzeigedauer des Batteriestatus"));
            String summary = Gui.message();
            assertTrue(summary.contains("gespeichert"));
            assertTrue(summary.contains("Der Treffer wird für 3sek angezeigt."));
            assertTrue(summary.contains("Automatisches Abschaltet der Zielbox wurde deaktiviert."));

            // out of range
            Gui.run(() -> {
                // 30 lies above the 25-second limit, so applying is refused with the range
                // message.
                panel.hitDelayField.setText("30");
                panel.batteryDelayField.setText("");
                panel.autoOffField.setText("");
            });
            Gui.click(dialog, "übernehmen");
            assertEquals("min: 1sek; max:25sek", Gui.message());

            // Closed through a window-closing event rather than a button.
            Gui.run(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            Gui.waitHidden(dialog);
        } finally {
            Gui.run(connectButton::doClick);
        }
    }

    /** Rules that only keep the shots they are handed. */
    static final class KeepingRules extends AbstractShootingRules {
        final List<Shot> shots = new Vector<Shot>();

        @Override
        public void handleShot(Shot shot) {
            shots.add(shot);
        }

        @Override
        public SectionPanel createView() {
            return new LogoPanel();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }

        @Override
        public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        }
    }

    @Test
    public void messagesAreRoutedToTheirReceiver() throws Exception {
        junior.connect(frame);
        try {
            IrosaJuniorPlusReceiver receiver = (IrosaJuniorPlusReceiver) controller.getReceiver();
            KeepingRules rules = new KeepingRules();
            rules.window = controller;
            receiver.setShootingRules(rules);

            // a hit typed on the box reaches the rules
            junior.type("treffer 00f8");
            for (int i = 0; i < 100 && rules.shots.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("00F8", ((IrosaJuniorPlusShot) rules.shots.get(0)).getShowPosition());

            // a hit line that cannot be read is dropped with a message
            receiver.routeMessage("Treffer für nichts");
            assertTrue(frame.getTitle().contains("Der Schuss wurde verworfen."));
            // an invalid shot is reported
            receiver.routeMessage("Ungültig, zu schwach");
            assertTrue(frame.getTitle().contains("Der letzte Schuss wurde verworfen."));
            assertEquals(1, rules.shots.size());

            // a reply nobody waits for is dropped, and the next command gets its own reply
            receiver.routeMessage("Betriebs als Biathlonscheibe liegend.");
            receiver.setTargetMode();
            // so is a reply that fits no pattern once its caller has given up
            Thread waiting = new Thread(() -> {
                try {
                    receiver.sendCommand("#X\r\n", new String[] { "Nie" });
                } catch (Exception e) {
                    // no reply: the caller gives up
                }
            });
            waiting.start();
            Thread.sleep(500);
            junior.type("Fremde Antwort");
            waiting.join(7000);
            long start = System.currentTimeMillis();
            receiver.setTargetMode();
            assertTrue(System.currentTimeMillis() - start < 2000);

            // two callers at once: each takes its own reply, whichever arrives first
            Thread other = new Thread(receiver::setBiathlonStanding);
            other.start();
            receiver.setBiathlonLying();
            other.join(6000);
            assertFalse(other.isAlive());

            // no reply at all: the PROflash command finds no answer from a JUNIORplus box
            try {
                // A ProFlash receiver on the JUNIORplus connection gets no answer to its save
                // command and must fail with this MessageException rather than return.
                new IrosaProFlashPistoleReceiver(receiver.connection).saveSettings();
                fail("a command without reply returned");
            } catch (Exception e) {
                assertTrue(e instanceof MessageException);
                assertEquals("Keine Antwort bekommen.", e.getMessage());
            }
        } finally {
            // Disconnects even when an assertion failed, so later tests start from a disconnected
            // window.
            Gui.run(connectButton::doClick);
        }
    }
}
