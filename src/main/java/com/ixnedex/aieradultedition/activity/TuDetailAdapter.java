/*
 * Supplies the same list of image resources as TuAdapter but swaps the per-item view, so each
 * segment fills the list in both directions. FIT_CENTER keeps the picture's aspect ratio and
 * leaves empty bands on the shorter axis.
 */
package com.ixnedex.aieradultedition.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnedex.aieradultedition.adapter.TuAdapter;

import java.util.List;

/** One scroll segment a page, as wide and high as the list. */
public class TuDetailAdapter extends TuAdapter {

    public TuDetailAdapter(List<Integer> list, Context context) {
        super(list, context);
    }

    @Override
    protected ImageView segment(Context context) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER scales the whole picture to fit the full-size item without cropping, whatever
        // the item's shape.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }
}
