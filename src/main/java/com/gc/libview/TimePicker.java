/*
 * Combines three NumberPickers from an inflated layout into one hour, minute and second picker.
 * The constructor inflates the layout into this frame, then finds each wheel by id and sets its
 * range. The layout must therefore hold NumberPickers under the hour, minute and seconds ids. The
 * getters and setters pass straight through to the wheels.
 */
package com.gc.libview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.gc.utility.R;

/**
 * Hour, minute and second picker: three number wheels from the layout time_picker_widget.
 */
public class TimePicker extends FrameLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this frame, so findViewById below can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.time_picker_widget, this, true);
        hourPicker = wheel(R.id.hour, 23);
        minutePicker = wheel(R.id.minute, 59);
        secondPicker = wheel(R.id.seconds, 59);
    }

    /**
     * The range is inclusive: 0 to 23 for hours, and 0 to 59 for minutes and seconds.
     */
    private NumberPicker wheel(int id, int max) {
        NumberPicker picker = (NumberPicker) findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    /**
     * Returns the wheel's int value boxed, so the result is never null.
     */
    public Integer getCurrentHour() {
        return hourPicker.getValue();
    }

    public void setCurrentHour(int hour) {
        hourPicker.setValue(hour);
    }

    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public Integer getCurrentSecond() {
        return secondPicker.getValue();
    }

    public void setCurrentSecond(int second) {
        secondPicker.setValue(second);
    }
}
