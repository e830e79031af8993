/*
 * Renders section entries (ObjChuyenMuc) as list rows, each with a title and an icon loaded by the
 * shared ImageLoader using the app's display options. getView reuses recycled rows through a
 * ViewHolder kept as the default tag and stores the bound item under a tag keyed by the row layout
 * id.
 */
package com.telrovio.thanhniennews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BoxChuyenMucAdapter extends TypedListAdapter<ObjChuyenMuc> {
    private final Context mContext;

    public BoxChuyenMucAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (AppPreferenceManager.modeNight) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_btn_chuyen_muc,
                        parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_btn_chuyen_muc,
                        parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row as it was, with neither tags nor views updated.
        ObjChuyenMuc item = getItem(position);
        if (item != null) {
            // The keyed tag keeps the section next to the ViewHolder in the default tag. Code that
            // has only the row view can read the bound section without replacing the holder.
            convertView.setTag(R.layout.item_btn_chuyen_muc, item);
            if (item.getTitle() != null) {
                holder.mTextView.setText(item.getTitle());
            }
            // The icon is requested only for a non-null URL. A null title leaves the recycled
            // row's previous text in place; a null icon URL clears the icon.
            if (item.getSectionicon() != null) {
                ImageLoader.getInstance().displayImage(item.getSectionicon(),
                        holder.mImageViewIcon, AppPreferenceManager.getOptionImage());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.mImageViewIcon);
                holder.mImageViewIcon.setImageDrawable(null);
            }

        }
        return convertView;
    }

    /**
     * Looks up the row's child views once when the row is inflated, so recycled rows skip the
     * search on each bind.
     */
    private class ViewHolder {
        public ImageView mImageViewIcon;
        public TextView mTextView;
        public ImageView mImageViewIconDrag;

        public ViewHolder(View view) {
            mTextView = (TextView) Views.findViewById(view, R.id.name_chuyen_muc);
            mImageViewIcon = (ImageView) Views.findViewById(view, R.id.icon_chuyen_muc);
            mImageViewIconDrag = (ImageView) Views.findViewById(view, R.id.icon_drag_chuyen_muc);
        }
    }
}
