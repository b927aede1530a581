package com.jalderia.teacher.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that builds one Vu per row from getVuClass and keeps it in the row view's tag, so
 * recycled rows reuse it. The caller's list is kept as is: refill it in place and notify.
 */
public abstract class BasePresenterAdapter<T, V extends Vu> extends BaseAdapter {

    protected List<T> data;
    /**
     * The Vu of the row being bound; read it only inside onBindListItemVu.
     */
    protected V vu;
    private final Context ctx;

    public BasePresenterAdapter(List<T> data, Context ctx) {
        this.data = data;
        this.ctx = ctx;
    }

    protected abstract Class<V> getVuClass();

    protected abstract void onBindListItemVu(int position);

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !getVuClass().isInstance(convertView.getTag())) {
            try {
                vu = getVuClass().newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("can not create vu " + getVuClass(), e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("can not create vu " + getVuClass(), e);
            }
            vu.init(LayoutInflater.from(ctx), parent);
            convertView = vu.getView();
            convertView.setTag(vu);
        } else {
            vu = (V) convertView.getTag();
        }
        onBindListItemVu(position);
        return convertView;
    }

}
