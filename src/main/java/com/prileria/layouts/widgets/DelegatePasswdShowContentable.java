/*
 * Wires a password field and a toggle button, both found under the given parent view by fixed ids:
 * each click flips the button's selected state, and that state decides whether the password is
 * shown as plain text.
 */
package com.prileria.layouts.widgets;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.prileria.layouts.R;

public class DelegatePasswdShowContentable {

	private EditText edtPasswd;
	private View btnShowContent;
	
	public DelegatePasswdShowContentable(View parentView) {
		edtPasswd = EditText.class.cast(parentView.findViewById(R.id.dpsc_et_password));
		btnShowContent = parentView.findViewById(R.id.dpsc_btn_password_showhide);
		init();
	}
	
	private void init() {
		btnShowContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected state doubles as shown or hidden, so the button can style itself
				// from it.
				v.setSelected(!v.isSelected());
				passwordShow(v.isSelected());
			}
		});
	}
	
	public String password() {
		return edtPasswd.getText().toString();
	}
	
	public void passwordShow(boolean show) {
		if (show) {
			edtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// Keeps the cursor at the end of the text after the input type changes.
			edtPasswd.setSelection(edtPasswd.length());
		} else {
			edtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edtPasswd.setSelection(edtPasswd.length());
		}
	}
}
