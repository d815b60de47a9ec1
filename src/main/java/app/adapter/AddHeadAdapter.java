/*
 * Shows a row of circular avatar images, one for each ChoiceItem in a list that the caller passes
 * in and this adapter edits in place. Each bind loads the item's code as the image source through
 * Glide. The item's label picks group or person fallback options. addItem and removeItem change
 * that shared list and then refresh the whole list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;

import app.dialog.ChoiceItem;

import java.util.ArrayList;

public class AddHeadAdapter extends RecyclerView.Adapter<AddHeadAdapter.AvatarViewHolder> {
    private Context context;
    /**
     * Shared by every bind. Placeholder and error both show the default group picture, and the
     * fetched image is cached on disk in all forms.
     */
    RequestOptions defaultGroupOptions = new RequestOptions().centerCrop().placeholder(R.drawable.chat_default_group).
            error(R.drawable.chat_default_group).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Same settings as the group options, but falling back to the default person picture.
     */
    RequestOptions personOptions = new RequestOptions().centerCrop().placeholder(R.drawable.chat_default_peson).
            error(R.drawable.chat_default_peson).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * The caller's own list is held by reference, so changes made by either side appear after the
     * next notify.
     */
    private ArrayList<ChoiceItem> items;

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_addheaditem,
                parent, false);
        AvatarViewHolder holder = new AvatarViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AddHeadAdapter(Context c, ArrayList<ChoiceItem> tempList) {
        context = c;
        items = tempList;
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, final int i) {
        ChoiceItem item = items.get(i);
        RequestBuilder requestBuilder;
        RequestOptions requestOptions;
        // Both branches load the same source and differ only in the fallback picture. Label "1"
        // gets the group picture; any other label, null included, gets the person one.
        if ("1".equals(item.getLabel())) {
            // The concatenation turns the code into a String, so Glide treats it as a URL or path.
            requestBuilder = Glide.with(context).load(item.getCode() + "");
            requestOptions = defaultGroupOptions;
        } else {
            requestBuilder = Glide.with(context).load(item.getCode() + "");
            requestOptions = personOptions;
        }
        requestBuilder.apply(requestOptions).into(holder.avatar);
    }
    /**
     * Uses a whole-list refresh rather than a ranged insert notification, so every visible avatar
     * is rebound.
     */
    public void addItem(ChoiceItem chooseTagItem) {
        items.add(chooseTagItem);
        notifyDataSetChanged();
    }
    /**
     * Removes the first element equal to the argument. If none matches, the list is unchanged but
     * the rows still rebind.
     */
    public void removeItem(ChoiceItem chooseTagItem) {
        items.remove(chooseTagItem);
        notifyDataSetChanged();
    }
    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final CircleView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            // The recycler_addheaditem layout must hold a CircleView with id civ_head, or this
            // cast fails.
            avatar = (CircleView) itemView.findViewById(R.id.civ_head);
        }
    }
}
