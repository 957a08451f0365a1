// Stand-in for the support library's LinearLayoutManager (not served here): holds the row's
// settings for the RecyclerView stand-in, which always lays its items out horizontally.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;

    RecyclerView recyclerView;
    boolean stackFromEnd;
    int pendingPosition = -1;
    int pendingOffset;

    /**
     * The context is ignored. The library's constructor sets a vertical row, but this stub stays
     * horizontal.
     */
    public LinearLayoutManager(Context context) {
    }

    /** The row is always horizontal, the one orientation the screens use. */
    public void setOrientation(int orientation) {
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    /** Puts item position at the start edge plus offset at the next layout. */
    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    /** The index-th item on screen, counted from the left. */
    public View getChildAt(int index) {
        if (recyclerView == null) {
            return null;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View c = recyclerView.getChildAt(i);
            if (c.getRight() > 0 && c.getLeft() < recyclerView.getWidth() && index-- == 0) {
                return c;
            }
        }
        return null;
    }

    public int getPosition(View view) {
        return recyclerView.getChildPosition(view);
    }
}
