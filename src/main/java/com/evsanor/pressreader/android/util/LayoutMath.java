package com.evsanor.pressreader.android.util;

/**
 * Grid arithmetic for publication cells.
 */
public final class LayoutMath {

    private LayoutMath() {
    }

    /**
     * The width of one of visibleCount cells when columns cells with spacing between them share
     * availableWidth. Example: spacing 24, 3 columns, 1008 px give (1008 - 48) / 3 = 320.
     */
    public static int itemWidth(int spacing, int visibleCount, int availableWidth, int columns) {
        return (availableWidth - spacing * (columns - 1)) / visibleCount;
    }
}
