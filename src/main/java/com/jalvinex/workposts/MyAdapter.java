/*
 * Feeds a RecyclerView from a list of OneNew items, showing each item's title and content in a row
 * and passing taps on a row to an optional callback. Callers set the list, the row layout and the
 * callback. Rows are inflated from the chosen layout in onCreateViewHolder and filled in
 * onBindViewHolder.
 */
package com.jalvinex.workposts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private List<OneNew> dataList = new ArrayList<>();
    /**
     * Read only when a view holder is created, so setmLayout should come before rows are built;
     * rows already built keep the old layout.
     */
    private int mLayout = R.layout.row_artical;
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onClick(OneNew oneNew);
    }

    public void setDataList(List<OneNew> dataList) {
        // The given list is kept by reference, and notifyDataSetChanged redraws every row.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setmLayout(int mLayout) {
        this.mLayout = mLayout;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final OneNew oneNew = dataList.get(position);
        holder.title.setText(oneNew.getTitle());
        holder.content.setText(oneNew.getContent());
        // A new listener is set on each bind, so a recycled row reports the item it now shows and
        // not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onClick(oneNew);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, content;

        ViewHolder(View itemView) {
            super(itemView);
            // Whatever layout is chosen must hold views with these two ids.
            title = itemView.findViewById(R.id.rowTitle);
            content = itemView.findViewById(R.id.rowContent);
        }
    }
}
