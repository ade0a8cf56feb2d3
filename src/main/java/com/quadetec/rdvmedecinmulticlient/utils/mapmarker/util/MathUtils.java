package com.quadetec.rdvmedecinmulticlient.utils.mapmarker.util;

public class MathUtils {

	// Pythagorean theorem: remaining side of a right triangle
	public static float calculateSide(float hypot, float opposite) {
		return (float) Math.sqrt(Math.pow(hypot, 2) - Math.pow(opposite, 2));
	}
}
