package org.altetix.IROSAconnect;

/**
 * Checked exception whose message describes the failed validation.
 */
public final class ValidationException extends Exception {

	/**
	 * Creates a new ValidationException object.
	 * 
	 * @param description
	 *            the detail message
	 */
	public ValidationException(final String description) {

		super(description);
	}

}
