/*
 * Stand-in for IndicatorSeekBar's seek parameters (com.warkiz.widget, under its shrunk name d): what
 * one seek step reports.
 */
package com.warkiz.widget;

public class d {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    public d(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
