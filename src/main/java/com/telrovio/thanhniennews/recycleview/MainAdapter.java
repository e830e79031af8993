/*
 * Feeds a sectioned RecyclerView from one list of mixed objects, showing match schedules, match
 * results or a standings table. The element type drives every callback. Each schedule or result
 * object becomes a section whose rows are its inner list. A list of standings objects forms a
 * single section whose rows are the list entries themselves. Header and row binding both test that
 * type, fill the matching texts, and show one of two layouts that live in the same inflated view;
 * setData swaps the list and has the library recount and rebind.
 */
package com.telrovio.thanhniennews.recycleview;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.object.ObjDataTranDau;
import com.telrovio.thanhniennews.object.ObjKetQuaTranDau;
import com.telrovio.thanhniennews.object.ObjXepHang;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;

import java.util.ArrayList;

public class MainAdapter extends SectionedRecyclerViewAdapter<MainAdapter.MainVH> {

    /**
     * Activity handed to UIUtils.getDefaultTypeFace by both holder constructors; the holders are
     * inner classes so they can read it.
     */
    private final BaseActivity mContext;
    /**
     * Mixed list whose element type picks the mode: each ObjDataTranDau or ObjKetQuaTranDau
     * element is one section, while ObjXepHang elements are the rows of one table section.
     */
    private ArrayList<Object> ListDataTranDau;
    /**
     * When true and the list holds schedules or results, only the first element is shown, as the
     * single section.
     */
    private boolean isBoxItem = false;

    /**
     * One row view that holds both a match layout and a standings layout; onBindViewHolder shows
     * one and hides the other, so a recycled holder can switch modes. Typefaces are set here once
     * per holder instead of on every bind.
     */
    public class ViewHolderItem extends MainVH {

        final TextView textDoiTrai;
        final TextView textDoiPhai;
        final TextView textGiua;
        final LinearLayout mLinearLichKetQua;
        final LinearLayout mLinearXepHang;
        final TextView textHang;
        final TextView textDoi;
        final TextView textTran;
        final TextView textDiem;
        final LinearLayout mLinearLayout;

        public ViewHolderItem(View view) {
            super(view);
            mLinearLayout = Views.findViewById(view, R.id.bg_view_item);

            //mLinear lich ket qua
            mLinearLichKetQua = Views.findViewById(view, R.id.layout_lichketqua);
            //mLinear xep hang
            mLinearXepHang = Views.findViewById(view, R.id.layout_xephang);
            //linear item Lich va ket qua

            textDoiTrai = Views.findViewById(view, R.id.doi_trai);
            textDoiPhai = Views.findViewById(view, R.id.doi_phai);
            textGiua = Views.findViewById(view, R.id.ketqua_giua);
            textGiua.setTypeface(UIUtils.getDefaultTypeFace(mContext, 1));
            textDoiPhai.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            textDoiTrai.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));

            //linear item xep hang
            textHang = Views.findViewById(view, R.id.value_hang);
            textDoi = Views.findViewById(view, R.id.value_doi);
            textTran = Views.findViewById(view, R.id.value_tran);
            textDiem = Views.findViewById(view, R.id.value_diem);
            textHang.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            textDoi.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            textTran.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            textDiem.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));

        }
    }

    /**
     * Header view with the same two-layout pair as the item holder; the title and date are only
     * filled for match headers.
     */
    public class ViewHolderSection extends MainVH {
        final TextView titleName;
        final TextView textDate;
        final LinearLayout mLinearLichKetQuaHeader;
        final LinearLayout mLinearXepHangHeader;
        public ViewHolderSection(View view) {
            super(view);
            //for lich ket qua
            titleName = Views.findViewById(view, R.id.title);
            titleName.setTypeface(UIUtils.getDefaultTypeFace(mContext, 1));
            textDate = Views.findViewById(view, R.id.date_section);
            textDate.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            mLinearLichKetQuaHeader = Views.findViewById(view, R.id.layoutlich_ketqua_header);
            mLinearXepHangHeader = Views.findViewById(view, R.id.layout_xephang_header);
        }
    }

    public MainAdapter(BaseActivity context, boolean isBoxItem) {
        mContext = context;
        ListDataTranDau = new ArrayList<>();
        this.isBoxItem = isBoxItem;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show on the next rebind;
     * notifyDataSetChanged makes the library recount sections and rows.
     */
    public void setData(ArrayList<Object> listDataTranDau){
        ListDataTranDau = listDataTranDau;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        if(ListDataTranDau.size()>0){
            if(ListDataTranDau.get(0) instanceof ObjXepHang){
                return 1;
            }
            if(isBoxItem){
                return 1;
            }
            return ListDataTranDau.size();
        }
        return 0;
    }

    @Override
    public int getItemCount(int section) {
        // The size guard returns 0 for a section index past the end of the list. For standings,
        // section 0 holds an ObjXepHang and the count is the whole list size, so twenty entries
        // give twenty rows.
        if(ListDataTranDau.size()>section){
            if(ListDataTranDau.get(section) instanceof ObjDataTranDau){
                return ((ObjDataTranDau) ListDataTranDau.get(section)).getSchedule().size();
            }else if(ListDataTranDau.get(section) instanceof ObjKetQuaTranDau){
                return ((ObjKetQuaTranDau) ListDataTranDau.get(section)).getResults().size();
            }else if(ListDataTranDau.get(section) instanceof ObjXepHang){
                return ListDataTranDau.size();
            }
            return 0;
        }
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section) {
        // Only header holders are bound here; the size check keeps get(section) off an empty list.
        if(holder instanceof ViewHolderSection){
            final ViewHolderSection header = (ViewHolderSection) holder;
            if(ListDataTranDau.size()>0){
                if(ListDataTranDau.get(section) instanceof ObjDataTranDau){
                    ObjDataTranDau objLichTranDau = (ObjDataTranDau)ListDataTranDau.get(section);

                    header.titleName.setText(objLichTranDau.getSerie_name());

                    String newDate = objLichTranDau.getDate();
                    header.textDate.setText(newDate);

                    header.mLinearLichKetQuaHeader.setVisibility(View.VISIBLE);
                    header.mLinearXepHangHeader.setVisibility(View.GONE);

                }else if(ListDataTranDau.get(section) instanceof ObjKetQuaTranDau){
                    ObjKetQuaTranDau objKetQuaTranDau = (ObjKetQuaTranDau)ListDataTranDau.get(section);


                    header.titleName.setText(objKetQuaTranDau.getSerie_name());

                    String newDate = objKetQuaTranDau.getDate();
                    header.textDate.setText(newDate);

                    header.mLinearLichKetQuaHeader.setVisibility(View.VISIBLE);
                    header.mLinearXepHangHeader.setVisibility(View.GONE);

                }else if(ListDataTranDau.get(section) instanceof ObjXepHang){
                    // A standings header has no per-section title or date; only the table header
                    // layout is switched on.
                    header.mLinearLichKetQuaHeader.setVisibility(View.GONE);
                    header.mLinearXepHangHeader.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(MainVH holder, final int section, final int position, int absolutePosition) {
        if(holder instanceof ViewHolderItem){
            final ViewHolderItem item = (ViewHolderItem)holder;
            if(ListDataTranDau.size()>0){
                if(ListDataTranDau.get(section) instanceof ObjDataTranDau){

                    // Match mode: the row position indexes this section's schedule list, and the
                    // middle text shows the time.
                    ObjDataTranDau objLichTranDau = (ObjDataTranDau)ListDataTranDau.get(section);
                    item.textDoiPhai.setText(objLichTranDau.getSchedule().get(position).getRight_team());
                    item.textDoiTrai.setText(objLichTranDau.getSchedule().get(position).getLeft_team());


                    String newTime="";


                    newTime = objLichTranDau.getSchedule().get(position).getTime();


                    item.textGiua.setText(newTime);

                    item.mLinearLichKetQua.setVisibility(View.VISIBLE);
                    item.mLinearXepHang.setVisibility(View.GONE);
                    // Counting within the section, even rows are grey and odd rows white, so every
                    // section starts grey at position 0. Both branches set a colour because a
                    // recycled view keeps its previous one.
                    if(position % 2 == 0){
                        item.mLinearLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    }else{
                        item.mLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                }else if(ListDataTranDau.get(section) instanceof ObjKetQuaTranDau){
                    // Results mode mirrors schedule mode, but the middle text is the score.
                    ObjKetQuaTranDau objKetQuaTranDau = (ObjKetQuaTranDau)ListDataTranDau.get(section);
                    item.textDoiPhai.setText(objKetQuaTranDau.getResults().get(position).getRight_team());
                    item.textDoiTrai.setText(objKetQuaTranDau.getResults().get(position).getLeft_team());
                    item.textGiua.setText(objKetQuaTranDau.getResults().get(position).getScore());

                    item.mLinearLichKetQua.setVisibility(View.VISIBLE);
                    item.mLinearXepHang.setVisibility(View.GONE);
                    if(position % 2 == 0){
                        item.mLinearLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    }else{
                        item.mLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                }else if(ListDataTranDau.get(position) instanceof ObjXepHang){
                    // Standings mode indexes the outer list by row position, not by section,
                    // because the whole list forms the rows of section 0: row 4 shows the fifth
                    // ObjXepHang.
                    ObjXepHang objXepHang = (ObjXepHang)ListDataTranDau.get(position);

                    item.textHang.setText(objXepHang.getPosition());
                    item.textDoi.setText(objXepHang.getTeam());
                    item.textTran.setText(objXepHang.getTotal_matches());
                    item.textDiem.setText(objXepHang.getTotal_score());

                    item.mLinearLichKetQua.setVisibility(View.GONE);
                    item.mLinearXepHang.setVisibility(View.VISIBLE);
                    // The stripes are swapped here: even rows are white and odd rows grey.
                    if(position % 2 == 0){
                        item.mLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }else{
                        item.mLinearLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    }
                }


            }


        }
    }

    @Override
    public int getItemViewType(int section, int position, int absolutePosition) {
        // Rows in section index 1 get view type 0; all other rows use the library's default type.
        if (section == 1) {
            return 0;
        } else {
            return super.getItemViewType(section, position, absolutePosition);
        }
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_HEADER builds an item holder.
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                // attachToRoot is false so that RecyclerView attaches the view itself.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_header, parent, false);
                return new ViewHolderSection(view);
            }
            case VIEW_TYPE_ITEM:
            default: {
                // The item layout must contain both the match views and the standings views that
                // ViewHolderItem looks up.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_main, parent, false);
                return new ViewHolderItem(view);
            }
        }
    }


    /**
     * Common base for both holders, so the adapter's generic type and every callback accept either
     * one; the callbacks tell them apart with instanceof.
     */
    public class MainVH extends RecyclerView.ViewHolder {
        public MainVH(View view) {
            super(view);
        }
    }

}
