/*
 * Checked exception with one fixed message about a ten-shot limit.
 */
package org.altetix.IROSAconnect;

public final class TooManyShotsException extends Exception {

    public TooManyShotsException() {
        super("You can't store more then ten shots in a serial");
    }

}
