/*
 * After every edit, the whole text goes to the AutoComAdapter through setInput. The field's
 * drop-down is then shown or hidden from the count the adapter reports.
 */
package com.prileria.layouts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

/**
 * Refreshes the {@link AutoComAdapter} suggestions as the user types and shows them, also for the
 * first character.
 */
public class MyTextWatcher implements TextWatcher {
    private final AutoComAdapter adapter;
    private final AutoCompleteTextView view;

    public MyTextWatcher(AutoComAdapter adapter, AutoCompleteTextView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.setInput(s.toString());
        // The list opens only while the field has focus and a window token. With zero suggestions
        // an open list is closed, and a closed one is left alone.
        if (adapter.getCount() > 0 && view.hasFocus() && view.getWindowToken() != null) {
            view.showDropDown();
        } else if (view.isPopupShowing()) {
            view.dismissDropDown();
        }
    }
}
