/*
 * Checked exception carrying a caller-supplied message for an invalid dimension.
 */
package com.quadetec.rdvmedecinmulticlient.utils.mapmarker.exception;

public class InvalidDimensionException extends Exception {

	public InvalidDimensionException(String detailedMessage) {
		super(detailedMessage);
	}
}
