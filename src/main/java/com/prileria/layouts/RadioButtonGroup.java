package com.prileria.layouts;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes radio buttons exclusive without a common parent view. When one becomes checked, the others
 * are unchecked, then its own listener and the group listener are told. Unchecking is not
 * reported, nor are changes made while the group is handling one.
 */
public class RadioButtonGroup {
    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private IOnCheckedChangeListener onChangeListener;
    private boolean changing;

    public interface IOnCheckedChangeListener {
        void onCheckedChanged(RadioButtonGroup group, int checkedId);
    }

    public void setOnChangeListener(IOnCheckedChangeListener listener) {
        this.onChangeListener = listener;
    }

    /**
     * @param listener told when this button becomes checked; may be null
     */
    public void add(final RadioButton button, final CompoundButton.OnCheckedChangeListener listener) {
        buttons.add(button);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked || changing) {
                    return;
                }
                changing = true;
                try {
                    for (RadioButton other : buttons) {
                        if (other != button && other.isChecked()) {
                            other.setChecked(false);
                        }
                    }
                    if (listener != null) {
                        listener.onCheckedChanged(buttonView, true);
                    }
                    if (onChangeListener != null) {
                        onChangeListener.onCheckedChanged(RadioButtonGroup.this, button.getId());
                    }
                } finally {
                    changing = false;
                }
            }
        });
    }
}
