/*
 * Lists team members with avatar, name and organization, and fills one extra text view according
 * to a display mode chosen by the caller. setDisplayMode sets which attendance field that view
 * shows, and the mode is read on each bind, so rows already on screen change only after they are
 * rebound. formatDuration turns minute counts into an hours-and-minutes string, and
 * resolveAvatarUrl makes avatar paths absolute before Glide loads them with shared request
 * options.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ServerConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleImageView;
import com.lorrato.android.entity.TeamItemVo;

import java.util.ArrayList;

public class ClockDetailAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * May be null, in which case the list has no rows.
     */
    public ArrayList<TeamItemVo> items;

    /**
     * Shared by every avatar load: centre crop, high priority, full disk caching, and the default
     * person drawable while loading and on error.
     */
    public RequestOptions options = new RequestOptions().centerCrop()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.chat_default_peson)
            .error(R.drawable.chat_default_peson);

    public ClockDetailAdapter(Context context, ArrayList<TeamItemVo> items) {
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

    /**
     * Selects the time view's content: 0 and 5 hide it, 1 and 2 show morning and afternoon
     * durations, 3 the location, 4 the overtime duration and 6 the remark; other values match no
     * case, so the view is left as it was.
     */
    public int mode = 0;

    public void setDisplayMode(int mode) {

        this.mode = mode;

    }

    /**
     * Drops any fractional part, then splits the whole minutes into hours and minutes, writing
     * each only when above zero; for example "135.5" becomes 135, which is 2 hours and 15 minutes,
     * and "60" gives only the hour part. Zero yields an empty string, and the text before any dot
     * must be digits or Integer.valueOf throws.
     */
    public final String formatDuration(String minutes) {

        String value = minutes;

        if (value.contains(".")) {
            value = value.substring(0, value.indexOf("."));
        }

        int time = Integer.valueOf(value);

        int hour = time / 60;

        int minute = time % 60;

        String result = "";

        if (hour > 0) {
            result = hour + "小时";
        }

        if (minute > 0) {
            result = result + minute + "分钟";
        }

        return result;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.clock_detail_item, parent, false);

        ClockDetailViewHolder holder = new ClockDetailViewHolder(view);

        return holder;

    }

    /**
     * Returns an empty string for null or empty input, the path unchanged when its first four
     * characters are http in any case, and otherwise the path appended to the server base URL.
     */
    public final String resolveAvatarUrl(String avatar) {
        String result = "";

        if (!TextUtils.isEmpty(avatar)) {

            String prefix = avatar.substring(0, 4);

            if (prefix.toLowerCase().equals("http")) {
                result = avatar;
            } else {
                result = ServerConfig.wapBaseUrl + avatar;
            }
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only one view type is created, so every holder is a ClockDetailViewHolder.
        ClockDetailViewHolder resultHolder = (ClockDetailViewHolder) holder;

        TeamItemVo item = items.get(position);

        if (resultHolder != null && item != null) {

            resultHolder.nameView.setText(item.getRealName());

            resultHolder.orgView.setText(item.getOrganizationName());

            String avatar = resolveAvatarUrl(item.getAvatar());

            // An empty resolved path loads the default drawable instead of a URL.
            Glide.with(context)
                    .load(TextUtils.isEmpty(avatar) ? R.drawable.chat_default_peson : resolveAvatarUrl(item.getAvatar()))
                    .apply(options)
                    .into(resultHolder.avatarView);

            switch (mode) {

                case 0:
                    resultHolder.timeView.setVisibility(View.GONE);
                    break;

                case 1:

                    resultHolder.timeView.setVisibility(View.VISIBLE);

                    // Modes 1 and 2 set the main clock colour; the other modes don't set a colour.
                    resultHolder.timeView.setTextColor(context.getResources().getColor(R.color.clock_main));

                    if (item.getAttendance() != null && !TextUtils.isEmpty(item.getAttendance().getMorningDuration())) {
                        resultHolder.timeView.setText(formatDuration(item.getAttendance().getMorningDuration()));
                    } else {
                        // Cleared rather than left alone, so a recycled row doesn't show another
                        // member's value.
                        resultHolder.timeView.setText("");
                    }

                    break;

                case 2:

                    resultHolder.timeView.setVisibility(View.VISIBLE);

                    resultHolder.timeView.setTextColor(context.getResources().getColor(R.color.clock_main));

                    if (item.getAttendance() != null && !TextUtils.isEmpty(item.getAttendance().getAfternoonDuration())) {
                        resultHolder.timeView.setText(formatDuration(item.getAttendance().getAfternoonDuration()));
                    } else {
                        resultHolder.timeView.setText("");
                    }

                    break;
                case 3:

                    resultHolder.timeView.setVisibility(View.VISIBLE);

                    if (item.getAttendance() != null && !TextUtils.isEmpty(item.getAttendance().getLocation())) {
                        resultHolder.timeView.setText(item.getAttendance().getLocation());
                    } else {
                        resultHolder.timeView.setText("");
                    }

                    break;
                case 4:

                    resultHolder.timeView.setVisibility(View.VISIBLE);

                    if (item.getAttendance() != null && !TextUtils.isEmpty(item.getAttendance().getOvertimeDuration())) {
                        resultHolder.timeView.setText(formatDuration(item.getAttendance().getOvertimeDuration()));
                    } else {
                        resultHolder.timeView.setText("");
                    }

                    break;
                case 5:

                    resultHolder.timeView.setVisibility(View.GONE);

                    break;
                case 6:

                    resultHolder.timeView.setVisibility(View.VISIBLE);

                    if (item.getAttendance() != null && !TextUtils.isEmpty(item.getAttendance().getRemark())) {
                        resultHolder.timeView.setText(item.getAttendance().getRemark());
                    } else {
                        resultHolder.timeView.setText("");
                    }

                    break;
            }

        }

    }

    public class ClockDetailViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;

        public TextView nameView;

        public TextView orgView;

        public TextView timeView;

        public ClockDetailViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.clock_item_head);
            nameView = itemView.findViewById(R.id.clock_item_name);
            orgView = itemView.findViewById(R.id.clock_item_org);
            timeView = itemView.findViewById(R.id.clock_item_time);
        }

    }

}
