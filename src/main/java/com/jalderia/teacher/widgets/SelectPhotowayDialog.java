/*
 * Dialog offering a choice between picking a photo and using the camera, reporting the choice to
 * the listener passed in the constructor. onCreate sets the content view and sizes it to 80% of
 * the screen width.
 */
package com.jalderia.teacher.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalderia.teacher.R;
import com.prileria.android.net.os.JoyeEnvironment;

public class SelectPhotowayDialog extends Dialog {

    public interface ISelectPhotowayListener {
        void onSelectUsePhotoClickListener();

        void onSelectUseCameraClickListener();
    }

    private ISelectPhotowayListener selectPhotowayListener;

    public SelectPhotowayDialog(Context ctx, ISelectPhotowayListener selectPhotowayListener) {
        super(ctx, R.style.dialog);
        this.selectPhotowayListener = selectPhotowayListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the view has no layout params until setContentView attaches
        // it to the window.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photoway_dialog, null);
        setContentView(dialogView);

        // Read only after setContentView, which gives the view its layout params; reading them
        // earlier would return null.
        ViewGroup.LayoutParams lp = dialogView.getLayoutParams();
        int width = JoyeEnvironment.Instance.getScreenWidth();
        // For example, a 1080 px wide screen gives a dialog 864 px wide.
        lp.width = (int) (width * 0.8);
        dialogView.setLayoutParams(lp);

        dialogView.findViewById(R.id.dialog_use_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the click does nothing and the dialog stays open.
                if (selectPhotowayListener != null) {
                    selectPhotowayListener.onSelectUsePhotoClickListener();
                    SelectPhotowayDialog.this.dismiss();
                }
            }
        });

        dialogView.findViewById(R.id.dialog_use_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectPhotowayListener != null) {
                    selectPhotowayListener.onSelectUseCameraClickListener();
                    SelectPhotowayDialog.this.dismiss();
                }
            }
        });
    }
}
