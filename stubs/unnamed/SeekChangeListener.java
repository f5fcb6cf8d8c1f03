/*
 * Stand-in for IndicatorSeekBar's change listener (com.warkiz.widget, not served on Maven Central).
 */
package unnamed;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

public interface SeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTracking(IndicatorSeekBar seekBar);

    void onStopTracking(IndicatorSeekBar seekBar);
}
