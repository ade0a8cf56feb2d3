/*
 * NullPointerException subtype with a fixed message for an unset image mode.
 */
package com.quadetec.rdvmedecinmulticlient.utils.mapmarker.exception;

public class NullImageModeException extends NullPointerException {

	public NullImageModeException() {
		super("Image mode has not been set");
	}
}
