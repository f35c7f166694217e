// Small stand-in for the Android support library class android.support.v7.widget.RecyclerView,
// written for this app's build; it is not the support library itself. It is a vertical
// LinearLayout with no recycling and no scrolling: whenever an adapter is set or reports a
// change, every row is created and bound again and added as a child, one child per item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Only a LinearLayoutManager's orientation is used. */
    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (layout instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layout).orientation);
        }
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null && adapter.recyclerView == this) {
            adapter.recyclerView = null;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        showRows();
    }

    private void showRows() {
        removeAllViews();
        if (adapter != null) {
            addRows(adapter);
        }
    }

    private <VH extends ViewHolder> void addRows(Adapter<VH> rows) {
        for (int position = 0; position < rows.getItemCount(); position++) {
            VH holder = rows.onCreateViewHolder(this, 0);
            rows.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    /** Supplies and fills the row views; rows are always view type 0. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebuilds every row of the RecyclerView showing this adapter, if any. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showRows();
            }
        }
    }

    /** Holds the view of one row. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Decides how rows are arranged; see LinearLayoutManager. */
    public abstract static class LayoutManager {
    }
}
