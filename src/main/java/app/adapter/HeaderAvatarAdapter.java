/*
 * Shows a strip of circular avatars for the GroupChooseUserObj entries in a caller-owned list.
 * Each avatar is loaded through Glide with one shared set of options that falls back to the
 * default person picture. Avatar values that don't start with "http" are first joined to the
 * configured base URL. addItem and removeItem edit the same list and refresh every row.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.lorrato.android.entity.GroupChooseUserObj;

import app.network.ServerConfig;

import java.util.ArrayList;

public class HeaderAvatarAdapter extends RecyclerView.Adapter<HeaderAvatarAdapter.AvatarViewHolder> {
    private Context context;
    /**
     * Placeholder and error both show the default person picture, and the disk cache keeps all
     * forms of the image.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.chat_default_peson).
            error(R.drawable.chat_default_peson).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Held by reference from the constructor, so the caller and this adapter share one list.
     */
    private ArrayList<GroupChooseUserObj> items;

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.header_item,
                parent, false);
        AvatarViewHolder holder = new AvatarViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public HeaderAvatarAdapter(Context c, ArrayList<GroupChooseUserObj> tempList) {
        context = c;
        items = tempList;
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, final int i) {
        GroupChooseUserObj item = items.get(i);
        RequestBuilder requestBuilder;
        // A null entry or a null avatar loads the bundled default picture with the same options.
        if (item == null || item.getAvatar() == null) {
            Integer resourceId = R.drawable.chat_default_peson;
            requestBuilder = Glide.with(context).load(resourceId);
            requestBuilder = requestBuilder.apply(options);
        } else {
            // Any value not starting with "http", ignoring case, is treated as a server path and
            // prefixed with ServerConfig.wapBaseUrl. For example, "/img/a.png" becomes the base
            // URL followed by "/img/a.png".
            if (TextUtils.isEmpty(item.getAvatar().toString()) || !(item.getAvatar().toString().toLowerCase()).startsWith("http")) {
                requestBuilder = Glide.with(context).load(ServerConfig.wapBaseUrl + item.getAvatar());
                requestBuilder = requestBuilder.apply(options);
            } else {
                // A full URL is loaded as given, turned into a String by the concatenation.
                requestBuilder = Glide.with(context).load(item.getAvatar() + "");
                requestBuilder = requestBuilder.apply(options);
            }
        }
        // Each branch has already applied the options, so only the target is set here.
        requestBuilder.into(holder.avatar);
    }

    public void addItem(GroupChooseUserObj chooseTagItem) {
        // Appends and rebinds the whole list rather than notifying a single insert.
        items.add(chooseTagItem);
        notifyDataSetChanged();
    }

    public void removeItem(GroupChooseUserObj chooseTagItem) {
        // Removes by equals. A missing entry leaves the list unchanged but still rebinds.
        items.remove(chooseTagItem);
        notifyDataSetChanged();
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final CircleView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            // The header_item layout must hold a CircleView with id civ_head for this cast to
            // succeed.
            avatar = (CircleView) itemView.findViewById(R.id.civ_head);
        }
    }
}
