package com.jalderia.teacher.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose row Vus are initialised with the row's data. Such a Vu may pick its layout
 * from the data (sender, message type), so rows are not recycled: every getView creates a new Vu.
 * The caller's list is kept as is: refill it in place and notify.
 */
public abstract class BasePresenterStatusAdapter<T, V extends VuStatus<T>> extends BaseAdapter {

    protected List<T> data;
    /**
     * The Vu of the row being bound; read it only inside onBindListItemVu.
     */
    protected V vu;
    private final Context ctx;

    public BasePresenterStatusAdapter(List<T> data, Context ctx) {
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            vu = getVuClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("can not create vu " + getVuClass(), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("can not create vu " + getVuClass(), e);
        }
        vu.init(LayoutInflater.from(ctx), parent, getItem(position));
        View view = vu.getView();
        view.setTag(vu);
        onBindListItemVu(position);
        return view;
    }

}
