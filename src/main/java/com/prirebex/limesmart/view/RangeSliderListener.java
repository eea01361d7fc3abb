package com.prirebex.limesmart.view;

/**
 * Receives the start and end minute (0 to 1440) chosen on a {@link MaterialRangeSlider}.
 */
public interface RangeSliderListener {

    /**
     * Called on every down and move of the start thumb.
     */
    void onStartChanged(int minute);

    void onEndChanged(int minute);
}
