/*
 * Base ListView adapter: a subclass gives the row layout id and fills each row in bind. Rows are
 * inflated only when the list has none to recycle.
 */
package com.tortenex.gamecenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a list, each from the given layout, filled by bind.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    private final int layoutId;
    /**
     * Starts empty, so the list shows no rows before setData is called.
     */
    private List<T> data = new ArrayList<>();

    protected RowAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives already inflated. bind must therefore set every view it touches,
        // or values from the row's previous record stay on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        bind(convertView, getItem(position));
        return convertView;
    }

    protected abstract void bind(View row, T record);
}
