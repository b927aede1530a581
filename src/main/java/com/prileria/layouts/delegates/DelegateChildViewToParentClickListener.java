package com.prileria.layouts.delegates;

import android.view.View;

/**
 * 代理，将子视图的点击事件指定给父视图
 */
public class DelegateChildViewToParentClickListener {
    
    private View.OnClickListener listener;
    
    /**
     * 创建
     * @param parent 父视图
     * @param listener 点击指定父视图点击事件监听
     * @param childrens 子视图数组
     */
    public DelegateChildViewToParentClickListener(final View parent, View.OnClickListener listener, View[] childrens)
    {
        // May be null; both wrappers then swallow the click. It is read on each click, so the same
        // object serves parent and children.
        this.listener = listener;

        parent.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (DelegateChildViewToParentClickListener.this.listener != null) {
                    // v is the parent; the children's wrappers below pass the parent too, so the
                    // listener always gets the parent.
                    DelegateChildViewToParentClickListener.this.listener.onClick(v);
                }
            }
        });
        
        // childrens must not be null; an empty array wires only the parent.
        for (View c : childrens) {
            c.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (DelegateChildViewToParentClickListener.this.listener != null) {
                        DelegateChildViewToParentClickListener.this.listener.onClick(parent);
                    }
                }
            });
        }
    }

}
