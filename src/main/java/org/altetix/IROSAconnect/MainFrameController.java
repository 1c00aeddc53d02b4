package org.altetix.IROSAconnect;

import java.awt.Frame;

import org.altetix.irosaConnect.common.receiver.Receiver;

/**
 * Main panel controller to access certain elements of the controller from the
 * specific panel instances.
 *
 */

public abstract class MainFrameController {
    /**
     * Returns the receiver instance used in the main controller.
     *
     * @return {@link Receiver} instance.
     */
    public abstract Receiver getReceiver();
    /**
     * Applies the state of the given section panel.
     *
     * @param panel the section panel to be applied
     */
    public abstract void applyState(SectionPanel panel);

    /**
     * Shows a message for the user.
     *
     * @param message the string to be shown
     */
    public abstract void showMessage(String message);

    /**
     * Shows a information message dialog.
     *
     * @param message the string to be shown
     */
    public abstract void showInfo(String message);

    /**
     * Shows a warning dialog.
     *
     * @param message the text to be shown.
     */
    public abstract void showWarning(String message);

    /**
     * Returns the application frame.
     *
     * @return the main frame
     */
    public abstract Frame getFrame();

    /**
     * Shows a error dialog box.
     *
     * @param message the message to be shown
     */
    public abstract void showError(String message);

    /**
     * Rereading all elements in the tables.
     */

    public abstract void refresh();
    /**
     * Plays the shot sound, if the sound is switched on.
     */
    public abstract void playShotSound();
}
