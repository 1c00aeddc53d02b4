package org.altetix.IROSAconnect;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Test helper: runs the device stand-in of stubs/ on a pseudo-terminal, types hits on it and
 * collects what it prints.
 */
public final class TestDevice {

    public final String port;
    private final Process process;
    private final List<String> output = new Vector<String>();

    public TestDevice(String kind, String name) throws Exception {
        port = new File(System.getProperty("java.io.tmpdir"), name + "-" + ProcessHandle.current().pid()).getPath();
        File script = new File(System.getProperty("basedir"), "stubs/irosa_device.py");
        process = new ProcessBuilder("python3", script.getPath(), kind, port).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null;) {
                    output.add(line);
                }
            } catch (IOException e) {
                // the stand-in has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        for (int i = 0; i < 100 && !new File(port).exists(); i++) {
            Thread.sleep(50);
        }
    }

    /** Names the ports for nrjavaserial; to be called before its port list is first read. */
    public static void announce(TestDevice... devices) {
        StringBuilder ports = new StringBuilder();
        for (TestDevice device : devices) {
            ports.append(ports.length() > 0 ? ":" : "").append(device.port);
        }
        System.setProperty("gnu.io.rxtx.SerialPorts", ports.toString());
    }

    /** Types a line on the stand-in's standard input. */
    public void type(String line) throws IOException {
        OutputStream in = process.getOutputStream();
        in.write((line + "\n").getBytes("UTF-8"));
        in.flush();
    }

    /** Waits until the stand-in has printed a line containing the text. */
    public boolean printed(String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String line : output.toArray(new String[0])) {
                if (line.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    public void stop() {
        process.destroy();
    }

    /** Chooses this box's port in the main window and connects it. */
    public void connect(MainFrame frame) throws Exception {
        javax.swing.JButton button = Gui.field(frame, "connectButton");
        Gui.run(() -> frame.portModel.setSelectedItem(port));
        Gui.run(button::doClick);
    }

    /** Disconnects the box of the main window. */
    public static void disconnect(MainFrame frame) throws Exception {
        javax.swing.JButton button = Gui.field(frame, "connectButton");
        Gui.run(button::doClick);
    }
}
