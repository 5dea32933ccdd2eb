package com.evsanor.pressreader.android.core.hotzone.model;

/**
 * A hotspot (a venue offering free reading over its Wi-Fi) found by a search.
 */
public class HotSpotInfo {
    public String title;
}
