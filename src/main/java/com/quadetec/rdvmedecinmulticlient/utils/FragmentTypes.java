/*
 * Enumerates two fragment variants, BASIC and INVERSE.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

public enum FragmentTypes {
    BASIC,
    INVERSE
}
