package org.r.lwm;

/**
 * Radar palettes by the names the TV renderer matches; STANDARD is the default.
 */
public enum ColorPalette {
    STANDARD, HIGH_CONTRAST, COLORBLIND, NWS_CLASSIC, MONOCHROME, RETRO
}
