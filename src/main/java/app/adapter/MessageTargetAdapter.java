/*
 * Presents message recipients, each a ChoiceItem, in a ListView with optional check boxes and
 * alphabetic section lookup. getView picks a person or group fallback avatar from the item's label
 * and loads the resolved URL with one shared set of Glide options. Check boxes show only while
 * checkMode is nonzero. setCheckMode and setItems both refresh the list at once, and sections are
 * keyed by the first character of each item's upper-cased extra value.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;

import java.util.ArrayList;

import app.dialog.ChoiceItem;
import app.util.AppUtils;

public class MessageTargetAdapter extends BaseAdapter implements SectionIndexer {
    public ArrayList<ChoiceItem> items;
    public Context context;
    public int checkMode;
    /**
     * Built once in the constructor and applied to every avatar load: center crop, high priority,
     * full disk caching, and the person avatar as placeholder and error image, even for group
     * rows.
     */
    public RequestOptions requestOptions;

    public MessageTargetAdapter(Context context, ArrayList<ChoiceItem> items, int checkMode) {

        requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.chat_default_peson)
                .error(R.drawable.chat_default_peson)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        this.context = context;
        this.items = items;
        this.checkMode = checkMode;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<ChoiceItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter draws from, not a copy.
     */
    public ArrayList<ChoiceItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Scans for the first item whose upper-cased extra starts with the section's
            // character, and returns -1 when none does.
            String sortStr = items.get(i).getExtra().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return items.get(position).getExtra().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // An empty array rather than null, so no section labels are offered.
        return new Object[0];
    }

    public static class ItemViewHolder {
        public final CircleView avatarView;
        public final TextView nameView;
        public final ImageView checkBoxView;

        public ItemViewHolder(View convertView) {
            avatarView = (CircleView) convertView.findViewById(R.id.iv_head);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            checkBoxView = (ImageView) convertView.findViewById(R.id.iv_cheakbox);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated once and reused; the holder built here is kept in the view tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tomessageadapter, parent, false);
            convertView.setTag(new ItemViewHolder(convertView));
        }

        ChoiceItem data = items.get(position);
        ItemViewHolder holder = (ItemViewHolder)convertView.getTag();

        // Label "1" marks a person, which falls back to the person avatar when the resolved
        // address is empty; any other label falls back to the group avatar.
        if ("1".equals(data.getLabel())) {
            Glide.with(context)
                    .load(!TextUtils.isEmpty(AppUtils.resolveUrl(data.getCode())) ?
                            AppUtils.resolveUrl(data.getCode()) : R.drawable.chat_default_peson)
                    .apply(requestOptions)
                    .into(holder.avatarView);
        } else {
            Glide.with(context)
                    .load(!TextUtils.isEmpty(AppUtils.resolveUrl(data.getCode())) ?
                            AppUtils.resolveUrl(data.getCode()) : R.drawable.chat_default_group)
                    .apply(requestOptions)
                    .into(holder.avatarView);
        }
        // checkMode 0 removes the box entirely; any other value shows it with the item's checked
        // state.
        holder.checkBoxView.setVisibility(checkMode == 0 ? View.GONE : View.VISIBLE);
        holder.checkBoxView.setBackground(data.isChecked() ? context.getResources().getDrawable(R.drawable.box_selected) : context.getResources().getDrawable(R.drawable.box_unselected));
        holder.nameView.setText(data.getHint());
        return convertView;
    }
}
