package org.altetix.IROSAconnect;

/**
 * Exception with a message.
 *
 */
public final class ResultException extends Exception
{
    /**
     * Creates a new exception with the given message.
     */
    public ResultException(String msg)
    {
	// Carries only a message; no cause is chained.
	super(msg);
    }
}
