package org.altetix.IROSAconnect;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs actions on the event thread as the program does, and answers the modal
 * dialogs they open.
 */
public final class Gui {

    /** Starts the program on an empty database and returns its main window. */
    public static MainFrame startProgram() throws Exception {
        TestDb.fresh();
        org.altetix.irosaConnect.single.bin.IROSAconnect.main(new String[0]);
        MainFrame frame = waitFor(MainFrame.class);
        // the main window is read on this thread only once the event thread has built it
        run(() -> { });
        return frame;
    }

    /** Starts the action on the event thread without waiting, so that it may open modal dialogs. */
    public static FutureTask<Object> start(Runnable action) {
        FutureTask<Object> task = new FutureTask<Object>(action, null);
        EventQueue.invokeLater(task);
        return task;
    }

    /** Waits for an action started with {@link #start}; its exception fails the test. */
    public static void finish(FutureTask<Object> task) throws Exception {
        task.get(30, TimeUnit.SECONDS);
    }

    /** Runs the action on the event thread and waits for it. */
    public static void run(Runnable action) throws Exception {
        finish(start(action));
    }

    /** Waits for a showing option pane, answers it with the option and returns its message. */
    public static String answer(int option) throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        Window window = SwingUtilities.getWindowAncestor(pane);
        // A dialog answered at once, before its modal loop has settled, can leave a caller off the
        // event thread waiting for good; a person never answers that fast.
        Thread.sleep(150);
        EventQueue.invokeAndWait(() -> pane.setValue(Integer.valueOf(option)));
        waitHidden(window);
        return message;
    }

    /** Waits for a showing option pane, closes it and returns its message. */
    public static String message() throws Exception {
        return answer(JOptionPane.OK_OPTION);
    }

    /** Waits for a showing window of the type, or holding a component of the type. */
    public static <T> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    Component found = type.isInstance(window) ? window : find(window, type);
                    if (found != null) {
                        return type.cast(found);
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    /** Whether a window of the type, or holding a component of the type, is shown now. */
    public static boolean isShown(Class<?> type) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && (type.isInstance(window) || find(window, type) != null)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the window is hidden. */
    public static void waitHidden(Window window) throws Exception {
        for (int i = 0; i < 300 && window.isShowing(); i++) {
            Thread.sleep(50);
        }
    }

    /** Clicks the button with the text in the container, on the event thread, without waiting. */
    public static void click(Container container, String text) throws Exception {
        AbstractButton button = button(container, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        EventQueue.invokeLater(button::doClick);
    }

    public static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first showing component of the type in the container. */
    public static <T> Component find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Reads a field of the object, whatever its access. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits for a showing dialog that holds a button with the text. */
    public static JDialog dialogWith(String buttonText) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && button((JDialog) window, buttonText) != null) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + buttonText);
    }

    /** Waits for a showing dialog with the title. */
    public static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }
}
