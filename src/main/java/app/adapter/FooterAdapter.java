/*
 * Abstract base for lists whose last entry is a footer. It counts the list, types the last
 * position as the footer and all others as items, and holds a footer state and footer holder;
 * subclasses create and bind the views.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;

import java.util.List;

public abstract class FooterAdapter extends RecyclerView.Adapter {

    public int typeItem = 0;
    public int typeFooter = 1;
    public int typeExtra = 2;

    /**
     * Starts at 1; it is only stored and returned here, so its meaning comes from the subclasses
     * that read it when binding.
     */
    public int footerState = 1;

    public Context context;

    /**
     * The footer uses the last slot of this list, so that slot is counted like any item.
     */
    public List<Object> items;

    public FooterAdapter(Context context, List<Object> items) {

        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {

        if (items != null) {
            return items.size();
        } else {
            return 0;
        }

    }

    // the last position is the footer (type 1), all others are items (type 0)
    @Override
    public int getItemViewType(int position) {

        if (items.size() - 1 == position) {
            return 1;
        } else {
            return 0;
        }

    }

    public void setFooterState(int state) {
        this.footerState = state;
    }

    public int getFooterState() {
        return this.footerState;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView.findViewById(R.id.footer_view);
        }

    }

}
