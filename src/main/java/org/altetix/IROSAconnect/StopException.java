package org.altetix.IROSAconnect;

/**
 * Stopp-Exception.
 */
public final class StopException extends Exception{

}
