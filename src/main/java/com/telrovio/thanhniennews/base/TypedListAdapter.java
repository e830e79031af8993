package com.telrovio.thanhniennews.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base that keeps its items in one list; subclasses only supply getView.
 */
public abstract class TypedListAdapter<T> extends BaseAdapter {
    /**
     * Public and mutable. Edits made straight to it don't call notifyDataSetChanged.
     */
    public final List<T> dataSet = new ArrayList<T>();

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return dataSet.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's data set.
     * @return The data at the specified position.
     */
    @Override
    public T getItem(int position) {
        // A position at or past the end returns null instead of throwing. A negative position
        // still throws.
        if (dataSet != null && dataSet.size() > 0 && position < dataSet.size()) {
            return dataSet.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns a copy, so editing the result does not change the adapter.
     */
    public List<T> getData() {
        return new ArrayList<T>(dataSet);
    }

    /**
     * Copies the items in, so the adapter and the caller's list don't share storage. Passing
     * dataSet itself leaves it empty, since it is cleared first.
     */
    public void changeDataSet(List<T> dataSet) {
        this.dataSet.clear();
        this.dataSet.addAll(dataSet);
        notifyDataSetChanged();
    }

    public void clear() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        dataSet.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other mutators, this does not call notifyDataSetChanged; call it after adding.
     */
    public void add(T item) {
        dataSet.add(item);
    }

    public void remove(T item) {
        dataSet.remove(item);
        notifyDataSetChanged();
    }

    /**
     * index must be in 0..size, or add throws IndexOutOfBoundsException.
     */
    public void insert(T item, int index) {
        dataSet.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
     * You can view the AdapterView#getItemViewType(int) documentation for more details on how to
     * create an XML layout suitable for an AdapterView position.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null
     *                    and of an appropriate type before using. If it is not possible to convert
     *                    this view
     *                    to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
