/*
 * Checked exception that carries only a message text.
 */
package org.altetix.IROSAconnect;

public final class SettingsException extends Exception {
public SettingsException(String text) {
	super(text);
}
}
