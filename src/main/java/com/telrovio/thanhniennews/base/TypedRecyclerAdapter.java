package com.telrovio.thanhniennews.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView counterpart of TypedListAdapter; subclasses create and bind the view holders.
 */
public abstract class TypedRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> dataSet = new ArrayList<T>();

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public T getItem(int position) {
        // No range check here: an out-of-range position throws IndexOutOfBoundsException.
        return dataSet.get(position);
    }

    public List<T> getData() {
        return new ArrayList<T>(dataSet);
    }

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

    public void add(T item) {
        // Does not notify; call a notify method after adding.
        dataSet.add(item);
    }

    /**
     * Return the stable ID for the item at <code>position</code>. If {@link #hasStableIds()}
     * would
     * return false this method should return {@link #NO_ID}. The default implementation of
     * this method returns {@link #NO_ID}.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

}
