package com.syvovio.bigdata.mllife.ui.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract wheel adapter whose items are text: each item is the item layout with its text view set to
 * getItemText(index). The text views it made are kept, so the caller can resize the current one.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /** index of the item drawn in maxsize, the others in minsize (0 = the layout's size) */
    protected int currentIndex;
    protected int maxsize;
    protected int minsize;

    private List<DataSetObserver> datasetObservers;
    private ArrayList<View> textViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0, 0, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text views of the items made so far. */
    public ArrayList<View> getTestViews() {
        return textViews;
    }

    /**
     * Returns the text of the item.
     * @param index the item index
     * @return the text to show
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = itemView(convertView, parent);
        TextView text = textView(view);
        text.setText(getItemText(index));
        if (maxsize > 0) {
            text.setTextSize(index == currentIndex ? maxsize : minsize);
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = itemView(convertView, parent);
        textView(view).setText("");
        return view;
    }

    private View itemView(View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        View view = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        textViews.add(textView(view));
        return view;
    }

    private TextView textView(View view) {
        return (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
