/*
 * Binds a list of conference staff records into rows that show an avatar and a name, except the
 * final position, which becomes a search entry by hiding the avatar and name and showing the
 * search view. Avatar paths that don't begin with http are prefixed with the server base URL
 * before Glide loads them, and an empty avatar loads a default drawable. Taps on an avatar and on
 * the search entry go through the same listener with the bound position, so the receiver compares
 * that position with the last index to tell them apart.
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
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.entity.ConferenceStaffDetailVo;

import java.util.ArrayList;

public class AttendeeAdapter2 extends RecyclerView.Adapter {

    public Context context;
    /**
     * Replaced by the constructor argument; its size sets the row count, and its last position is
     * always shown as the search entry rather than as a person.
     */
    public ArrayList<ConferenceStaffDetailVo> attendees = new ArrayList<>();

    public AttendeeAdapter2(Context context, ArrayList<ConferenceStaffDetailVo> attendees) {
        this.context = context;
        this.attendees = attendees;
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    public OnAttendeeClickListener onAttendeeClickListener;

    public void setOnAttendeeClickListener(OnAttendeeClickListener onAttendeeClickListener) {
        this.onAttendeeClickListener = onAttendeeClickListener;
    }

    public interface OnAttendeeClickListener {
        /**
         * Receives the bound position; the last index means the search entry was tapped.
         */
        public void onAttendeeClick(int postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.attendee_select_item, parent, false);

        AttendeeViewHolder holder = new AttendeeViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AttendeeViewHolder) {

            AttendeeViewHolder resultHolder = (AttendeeViewHolder) holder;

            final ConferenceStaffDetailVo attendee = attendees.get(position);

            // Each branch sets all three visibilities because holders are recycled, and a row
            // would otherwise keep the layout from the other branch.
            if (position != attendees.size() - 1) {
                resultHolder.avatarView.setVisibility(View.VISIBLE);
                resultHolder.nameView.setVisibility(View.VISIBLE);
                resultHolder.searchView.setVisibility(View.GONE);

                String avatar = attendee.getAvatar();

                if (!TextUtils.isEmpty(avatar)) {
                    // The check ignores case, so paths starting with http or https in any case are
                    // used unchanged; a path such as "img/a.png" instead becomes the base URL
                    // followed by "img/a.png".
                    if (!avatar.toLowerCase().startsWith("http")) {
                        avatar = ServerConfig.wapBaseUrl + avatar;
                    }

                }

                Glide.with(context)
                        .load(TextUtils.isEmpty(avatar) ? R.drawable.chat_default_peson : avatar)
                        .into(resultHolder.avatarView);

                resultHolder.nameView.setText(attendee.getName());

                resultHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onAttendeeClickListener != null) {
                            // position is the value captured when this row was last bound.
                            onAttendeeClickListener.onAttendeeClick(position);
                        }
                    }
                });
            } else {
                resultHolder.avatarView.setVisibility(View.GONE);
                resultHolder.nameView.setVisibility(View.GONE);
                resultHolder.searchView.setVisibility(View.VISIBLE);

                resultHolder.searchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onAttendeeClickListener != null) {
                            onAttendeeClickListener.onAttendeeClick(position);
                        }
                    }
                });
            }


        }
    }

    public class AttendeeViewHolder extends RecyclerView.ViewHolder {

        public CircleView avatarView;

        public TextView nameView;

        public TextView searchView;

        public AttendeeViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.attendee_avatar);
            nameView = itemView.findViewById(R.id.attendee_name);
            searchView = itemView.findViewById(R.id.attendee_search);
        }
    }
}
