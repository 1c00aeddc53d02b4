/*
 * Declares a checked exception with no fields or constructors of its own.
 */
package org.altetix.IROSAconnect;

public final class SimpleException extends Exception {

}
