/*
 * NullPointerException subtype with a fixed message for an unset marker image.
 */
package com.quadetec.rdvmedecinmulticlient.utils.mapmarker.exception;

public class NullImageException extends NullPointerException {

	public NullImageException() {
		super("Image for marker has not been set");
	}
}
