/*
 * Binds a list of drawable resource ids to a RecyclerView, one ImageView per position. Views come
 * from the overridable segment hook. onBindViewHolder only swaps the picture, so a subclass can
 * change an item's size and scaling without touching binding.
 */
package com.ixnedex.aieradultedition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** The scroll's segments side by side at the list's height, so they read as one painting. */
public class TuAdapter extends RecyclerView.Adapter<TuAdapter.ViewHolder> {
    /**
     * Drawable resource ids in display order; position n shows list.get(n), and the item count is
     * the list size.
     */
    private final List<Integer> list;
    private final Context context;

    public TuAdapter(List<Integer> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets its view from segment, so a subclass override changes every item.
        return new ViewHolder(segment(context));
    }

    /** 一段画卷：高同列表，宽按图片比例 */
    protected ImageView segment(Context context) {
        ImageView image = new ImageView(context);
        // With WRAP_CONTENT width and MATCH_PARENT height, the item's height is fixed by the list
        // and its width is left to the image.
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // adjustViewBounds lets the wrapped width follow the picture's aspect ratio at that
        // height; FIT_XY then fills exactly those bounds.
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled holders only get a new resource, so any other per-item state would carry over.
        holder.image.setImageResource(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
