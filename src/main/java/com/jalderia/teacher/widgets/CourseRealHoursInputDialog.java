/*
 * Dialog that asks for a course's actual hours after it ends and hands the text to an
 * ICourseRealHoursInputListener. The content view and all click handlers are set up in the
 * constructor; the radio group's preset handler is set in onStart. Submitting typed hours goes
 * through three checks first, while the two leave buttons submit a fixed string resource directly;
 * each successful submit dismisses the dialog.
 */
package com.jalderia.teacher.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalderia.teacher.R;
import com.prileria.layouts.dialogs.FixedWidthDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * 课程结束后，输入真实课时
 */
public class CourseRealHoursInputDialog extends FixedWidthDialog {
	private Button submit;
	private Button cancle;
	private Button studentLeave;
	private Button teacherLeave;
	private EditText editHours;
	private RadioGroup radioGroup;

	/**
	 * The layout is set in the constructor rather than onCreate, so the views exist as soon as the
	 * dialog is constructed.
	 */
	public CourseRealHoursInputDialog(final Context context,
			final ICourseRealHoursInputListener courseRealHoursInputListener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_courserealhoursinput);
		submit = (Button) findViewById(R.id.sure);
		cancle = (Button) findViewById(R.id.cancle);
		studentLeave = (Button) findViewById(R.id.studentLeave);
		teacherLeave = (Button) findViewById(R.id.teacherLeave);
		editHours = (EditText) findViewById(R.id.courserealhoursinputdialog_edittext);
		radioGroup = (RadioGroup) findViewById(R.id.courserealhoursinputdialog_radiogroup);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseRealHoursInputDialog.this.dismiss();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw text is passed on unchanged; the checks below only reject values, they
				// never reformat them.
				final String hours = editHours.getText().toString();
				// The checks run in this order: blank, zero (also "0.0"), then more than two decimal
				// places. For example, "1.255" is rejected and "1.25" passes. "2." passes because
				// split drops the trailing empty part.
				if (StringUtils.isBlank(hours)) {
					Toast.makeText(getContext(), "请填写实际课时", Toast.LENGTH_SHORT)
							.show();
					return;
				}else if(hours.matches("0+(\\.0*)?")){
					Toast.makeText(getContext(), "课时不能为0", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (hours.contains(".")
						&& hours.split("[.]").length > 1
						&& hours.split("[.]")[1].length() > 2) {
					// For example "1.255" splits into "1" and "255", and three digits exceed the
					// limit.
					Toast.makeText(getContext(), "小数不能超过2位", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				courseRealHoursInputListener.submit(hours);
				dismiss();
			}
		});

		studentLeave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The leave buttons bypass the hours checks: the resource text is written into the
				// field and submitted as the hours value.
				editHours.setText(context.getResources().getString(
						R.string.studentLeave));
				courseRealHoursInputListener
						.submit(editHours.getText().toString());
				dismiss();
			}
		});

		teacherLeave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editHours.setText(context.getResources().getString(
						R.string.teacherLeave));
				courseRealHoursInputListener
						.submit(editHours.getText().toString());
				dismiss();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart, so each start of the dialog installs the handler again; picking a preset
		// fills the field but does not submit.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.courserealhoursinputdialog_radiobutton_1_0:
							editHours.setText("1.0");
							break;
						case R.id.courserealhoursinputdialog_radiobutton_1_5:
							editHours.setText("1.5");
							break;
						case R.id.courserealhoursinputdialog_radiobutton_2_0:
							editHours.setText("2.0");
							break;
						case R.id.courserealhoursinputdialog_radiobutton_2_5:
							editHours.setText("2.5");
							break;
						case R.id.courserealhoursinputdialog_radiobutton_3_0:
							editHours.setText("3.0");
							break;
						// Any other id, including -1 when the check is cleared, falls back to
						// "1.0".
						default:
							editHours.setText("1.0");
							break;
						}
					}
				});
	}

	/**
	 * This dialog calls only submit; the cancel button just dismisses without calling cancle.
	 */
	public static interface ICourseRealHoursInputListener {
		public void submit(String realHours);

		public void cancle();
	}
}
