/*
 * The icon filter that TitanTheme puts under nb.imageicon.filter. The platform runs every icon
 * through it, so icons fit the dark theme: each pixel keeps its alpha, hue and saturation, and its
 * brightness is inverted, which turns light pixels dark and dark outlines light.
 */
package org.ralrevo.laf;

import java.awt.image.RGBImageFilter;

public class DarkIconFilter extends RGBImageFilter {

    public DarkIconFilter() {
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {
        float[] hsb = java.awt.Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
        return (rgb & 0xFF000000) | (java.awt.Color.HSBtoRGB(hsb[0], hsb[1], 1f - hsb[2]) & 0xFFFFFF);
    }
}
