/*
 * NullPointerException subtype with a fixed message for an unset marker style.
 */
package com.quadetec.rdvmedecinmulticlient.utils.mapmarker.exception;

public class NullMarkerStyleException extends NullPointerException {

	public NullMarkerStyleException() {
		super("Marker style has not been set");
	}
}
