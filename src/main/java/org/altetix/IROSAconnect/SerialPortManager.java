/*
 * Opens serial connections by port name. openConnection looks up the port's CommPortIdentifier in
 * ports, starts the connection, and records it in connections together with the thread returned by
 * connect(). An unknown name logs an error and fails, and any throwable is passed on unchecked
 * through rethrow.
 */
package org.altetix.IROSAconnect;

import gnu.io.CommPortIdentifier;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public final class SerialPortManager {
    public static SerialPortManager instance;
    private Logger logger = Logger.getRootLogger();
    public Hashtable ports;
    public Hashtable connections = new Hashtable();

    /**
     * Synchronized, so only one connection is opened at a time on this manager.
     */
    public final synchronized SerialPortConnection openConnection(String port) {
        try {
            if (this.ports.containsKey(port)) {
                SerialPortConnection con = new SerialPortConnection(this, (CommPortIdentifier) this.ports.get(port));
                Thread t = con.connect();
                this.connections.put(con, t);
                return con;
            }
            this.logger.error("ComControl konnte Port nicht öffnen");
            throw new Exception("Die Verbindung mit der Empfangseinheit konnte nicht hergestellt werden.");
        } catch (Throwable th) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable reaches the caller unchanged.
        // This includes the checked Exception from the unknown-port case.
        throw (T) thrown;
    }
}
