/*
 * Drives a receiver over a serial connection and sorts the text lines it sends back. A subclass
 * calls sendCommand, which writes a command and blocks until routeMessage hands over a reply
 * matching one of the given regular expressions, or until the timeout runs out. Lines that report
 * hits bypass that hand-over: they are parsed by the subclass's createShot and go to the active
 * shooting rules. Both methods synchronize on the receiver and share pendingMessage and
 * waitingCount, using wait and notifyAll to pass a reply from one to the other.
 */
package org.altetix.irosaConnect.common.receiver;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.altetix.IROSAconnect.AppConfig;
import org.altetix.IROSAconnect.MessageException;
import org.altetix.IROSAconnect.SerialPortConnection;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;
import org.altetix.irosaConnect.common.receiver.shot.IrosaProFlashPistoleShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Abstract base class for IROSA receiver
 *
 */
public abstract class Receiver {
    /**
     * Holds at most one reply not yet taken by sendCommand; null means the slot is free.
     */
    private String pendingMessage;
    /**
     * Number of sendCommand calls currently waiting; routeMessage only stores replies while it is
     * above zero.
     */
    private int waitingCount;
    private AbstractShootingRules shootingRules;
    private boolean rulesActive;
    private Logger logger;
    private int timeoutMillis;

    public SerialPortConnection connection;

    /**
     * @param connector SerialPortConnection to a receiver
     */
    public Receiver(SerialPortConnection connector) {
        super();

        connection = connector;
        connection.receiver = this;
        pendingMessage = null;
        waitingCount = 0;
        logger = Logger.getRootLogger();
        try {
            // The reply timeout comes from the target.timeout property in milliseconds and falls
            // back to 5000 when the property is missing or not an integer.
            String timeoutConfig = AppConfig.getProperty("target.timeout");
            if (timeoutConfig == null) {
                timeoutMillis = 5000;
            } else {
                timeoutMillis = Integer.parseInt(timeoutConfig);
            }
        } catch (NumberFormatException e) {
            logger.error("Wrong format of target.timeout in main property file. target.timeout must be integer.", e);
            timeoutMillis = 5000;
        }
    }

    public abstract Shot createShot(String message);

    public final void setShootingRules(AbstractShootingRules rules) {
        shootingRules = rules;
        // No method in this class clears rulesActive again.
        rulesActive = true;
    }

    /**
     * Sends a command and waits until a reply matches one of the expected patterns.
     *
     * @param toSend data (must be enclosed with \r\n)
     * @param receive alternative results
     * @return result received
     */
    @SneakyThrows
    final protected synchronized String sendCommand(String toSend, String[] receive) {
        connection.send(toSend);
        // Counted before waiting, so that routeMessage, which only stores replies while
        // waitingCount is above zero, keeps this reply rather than discarding it.
        waitingCount++;
        long timeWork = System.currentTimeMillis();

        while (true) {
            while (pendingMessage == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Wait for new message");
                }
                if (System.currentTimeMillis() > timeWork + timeoutMillis) {
                    waitingCount--;
                    throw new MessageException("Keine Antwort bekommen.");
                }
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Wait for 50 millsec");
                    }
                    // wait releases the monitor, letting routeMessage run and store a reply; the
                    // 50 ms poll means the timeout is checked at least that often.
                    wait(50);
                } catch (InterruptedException e) {
                    logger.error("Can't wait(50) in receiver", e);
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Have new message");
            }
            for (int i = 0; i < receive.length; i++) {
                // String.matches needs the whole trimmed line to fit the pattern, not just a part
                // of it.
                if (pendingMessage.matches(receive[i])) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("new message matchs");
                    }
                    String result = pendingMessage;
                    pendingMessage = null;
                    waitingCount--;
                    if (logger.isDebugEnabled()) {
                        logger.debug("Notify all and return");
                    }
                    // Clearing the slot and notifying wakes a routeMessage call that is holding a
                    // newer reply until the slot is free.
                    notifyAll();
                    return result;
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("New message dosen't match. Check Timeout and wait for 200millsec");
            }
            // A non-matching reply stays in the slot, since another waiting call may expect it;
            // this loop then re-checks it every 200 ms until a match or the timeout, e.g. for up
            // to about 5 s with the default.
            if (System.currentTimeMillis() > timeWork + timeoutMillis) {
                waitingCount--;
                // With no caller left to take it, the message is dropped so that it does not hold
                // back the next reply.
                if (waitingCount == 0) {
                    pendingMessage = null;
                }
                throw new MessageException("Keine Antwort bekommen.");
            }
            try {
                wait(200);
            } catch (InterruptedException e) {
                logger.error("Can't wait(200) in receiver", e);
            }
        }
    }

    /**
     * Handles a message from the receiver: hits are passed to the running
     * shooting rules, other messages answer a waiting sendCommand call.
     *
     * @param message
     */
    final public synchronized void routeMessage(String message) {
        // Trimming first lets the prefix checks and the stored reply ignore surrounding whitespace
        // such as the line ending.
        String msg = message.trim();

        if (logger.isDebugEnabled()) {
            logger.debug("Want to set a new Message: " + msg);
            logger.debug("Wait for empty message String");
        }

        logger.info("Routing for new Message: " + msg);
        // Hit prefixes are tested before the general invalid-message branch below, so a line
        // beginning with "Ungültig, Signal" counts as a hit and reaches the rules instead of
        // producing the warning.
        if (msg.toLowerCase().startsWith("treffer f")
                || msg.toLowerCase().startsWith("ungültig, signal")
                || msg.toLowerCase().startsWith("treffer von")
                || msg.toLowerCase().startsWith("schuss nr: ")) {
            if (logger.isDebugEnabled()) {
                logger.debug("New message is a hit: " + msg);
            }

            if (shootingRules != null) {
                try {
                    Shot shot = createShot(msg);
                    // Flash-pistol shots whose microsecond value exceeds 1000 are dropped without
                    // sound or handling.
                    if ((shot instanceof IrosaProFlashPistoleShot) && (((IrosaProFlashPistoleShot) shot).getMicroSec() > 1000)) {
                        // Skip shot (do nothing)
                    }
                    else {
                        shootingRules.window.playShotSound();
                        shootingRules.handleShot(shot);
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug("New hit message was parsed and sended to the running game. (" + msg + ")");
                    }
                }
                catch (Exception e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Unexpected hit message. Can not parse the message: " + msg, e);
                    }

                    // Any failure while building or handling the shot is shown to the user and the
                    // shot is discarded; nothing is rethrown to the caller.
                    shootingRules.window.showMessage("<html>" + e.getMessage() + "<br>Der Schuss wurde verworfen.");
                }
            }
            else {
                if (logger.isDebugEnabled()) {
                    logger.info("Can not process hit because no running game: " + msg);
                }
            }
            notifyAll();
        } else if (msg.toLowerCase().matches("^ung.?ltig.*")) {
            if (logger.isDebugEnabled()) {
                logger.error("Not valid hit: " + msg);
            }

            if (rulesActive) {
                shootingRules.window.showMessage("<html>Der letzte Schuss wurde verworfen.<br><br>Er hat zu einem ungültigen Ergebnis geführt.");
            }
        } else if (waitingCount > 0) {
            // Waits for the slot to free but gives up one second before the command timeout, e.g.
            // after 4000 ms with the default 5000, so the newer reply is stored before the waiting
            // sendCommand times out.
            long stoptime = System.currentTimeMillis() + timeoutMillis - 1000;

            while (pendingMessage != null) {
                try {
                    wait(500);
                } catch (InterruptedException e) {
                    logger.error("Thread.sleep ERROR", e);
                }

                if (stoptime < System.currentTimeMillis()) {
                    break;
                }
            }

            // If the slot is still taken after that deadline, the older reply is logged and then
            // replaced.
            if (pendingMessage != null) {
                logger.error("Timeout: Overwrite the old messsage in the receiver now: " + pendingMessage);
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Save new message to local message string: " + msg);
            }
            pendingMessage = msg;

            notifyAll();

            return;
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("No method is waiting for reply. Don't route message: " + msg);
                notifyAll();
            } else {
                logger.warn("Message was ignored: " + msg);
                notifyAll();
            }
        }
    }

}
