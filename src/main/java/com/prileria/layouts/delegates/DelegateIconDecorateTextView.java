/*
 * Wraps a parent view that holds an icon ImageView and a ViewStub, finding both by id in the
 * constructor. initLable sets the icon, and initEditor inflates the stub with a given layout and
 * keeps the result as the editor of type T. Setters return this so calls can be chained.
 */
package com.prileria.layouts.delegates;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.layouts.BorderRelativeLayout;
import com.prileria.layouts.R;

/**
 * 左侧带有图标的文本框
 */
public class DelegateIconDecorateTextView<T extends TextView> {
    
    private View parent;
    private ImageView imgLable;
    private ViewStub vsEditorStub;
    private T editor;
    
    public DelegateIconDecorateTextView(View parent) 
    {
        this.parent = parent;
        this.imgLable = (ImageView)this.parent.findViewById(R.id.idt_img_icon);
        this.vsEditorStub = (ViewStub)this.parent.findViewById(R.id.idt_vs_textview);
    }
    
    public DelegateIconDecorateTextView<T> initLable(int resid)
    {
        this.imgLable.setImageResource(resid);
        return this;
    }
    
    public DelegateIconDecorateTextView<T> initEditor(int layoutId)
    {
        this.vsEditorStub.setLayoutResource(layoutId);
        // Unchecked cast: the root of layoutId must be a T. A ViewStub can be inflated only once,
        // so call this once per instance.
        this.editor = (T)this.vsEditorStub.inflate();
        return this;
    }
    
    public final T getEditor()
    {
        // Null until initEditor has run.
        return this.editor;
    }
    
    public DelegateIconDecorateTextView<T> setBorder(int pix, int colorid, int borders)
    {
        // Throws ClassCastException unless parent is a BorderRelativeLayout; the same holds in
        // setBackGround.
        BorderRelativeLayout borderable = BorderRelativeLayout.class.cast(parent);
        borderable.setBorderWidth(pix);
        // colorid is a color resource id, resolved here to a color value.
        borderable.setBorderColor(parent.getResources().getColor(colorid));
        borderable.setBorderInsidePadding(false);
        borderable.setBorders(borders);
        return this;
    }
    
    public DelegateIconDecorateTextView<T> setBackGround(int color) {
        BorderRelativeLayout borderable = BorderRelativeLayout.class.cast(parent);
        borderable.setBackgroundColor(color);
        return this;
    }
}
