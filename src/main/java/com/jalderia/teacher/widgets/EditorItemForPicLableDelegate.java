/*
 * Wraps a row with an image label and a ViewStub that is turned into an editor view of type T.
 * initEditor inflates the stub with the given layout; getEditor returns null until then.
 */
package com.jalderia.teacher.widgets;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.jalderia.teacher.R;
import com.prileria.layouts.BorderRelativeLayout;

public class EditorItemForPicLableDelegate<T extends View> {
    private ImageView imgLable;
    private ViewStub vsEditorStub;
    private T editor;
    private View view;

    public EditorItemForPicLableDelegate(View view) {
        this.view = view;
        imgLable = ImageView.class
                .cast(view.findViewById(R.id.u_editor_lable));
        vsEditorStub = ViewStub.class.cast(view
                .findViewById(R.id.u_editor_viewStub));
    }

    public EditorItemForPicLableDelegate<T> initLable(int resid) {
        imgLable.setImageResource(resid);
        return this;
    }

    /**
     * A ViewStub can be inflated once only, since it leaves its parent, so a second call fails.
     */
    public EditorItemForPicLableDelegate<T> initEditor(int layoutId) {

        vsEditorStub.setLayoutResource(layoutId);
        // Unchecked cast: a layout whose root is not a T fails only when the caller uses the
        // editor as T.
        editor = (T) vsEditorStub.inflate();
        return this;
    }

    public final T getEditor() {
        return editor;
    }

    public void setBorderBottom(int pix, int color) {

    }

    /**
     * Only the borders value reaches the view; the cast throws ClassCastException if the row is
     * not a BorderRelativeLayout.
     */
    public EditorItemForPicLableDelegate<T> setBorder(int pix, int color, int borders) {
        BorderRelativeLayout.class.cast(view).setBorders(borders);
        return this;
    }

    public EditorItemForPicLableDelegate<T> setBackGround(int color) {
        BorderRelativeLayout.class.cast(view).setBackgroundColor(color);
        return this;
    }

    public void setBorderBottomPaddingLeft(int length) {
        BorderRelativeLayout.class.cast(view)
                .setBorderBottomPaddingLeft(length);
    }

}
