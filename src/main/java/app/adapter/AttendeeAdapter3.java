/*
 * Renders a list of conference staff entries in a RecyclerView, one row per
 * ConferenceStaffDetailVo showing a name and a round avatar. onCreateViewHolder inflates the row
 * and AttendeeViewHolder looks up its child views once. onBindViewHolder fills those views and
 * wires the row tap to the OnAttendeeClickListener given through setOnItemClickListener. The
 * adapter reads the caller's list directly, so later edits to that list appear only after the
 * adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.entity.ConferenceStaffDetailVo;

import java.util.ArrayList;

import app.network.ServerConfig;

public class AttendeeAdapter3 extends RecyclerView.Adapter {

    public Context context;
    /**
     * Overwritten by the constructor, which keeps the caller's list reference rather than a copy.
     */
    public ArrayList<ConferenceStaffDetailVo> attendees = new ArrayList<>();
    /**
     * Optional; while it is null, row taps do nothing.
     */
    public OnAttendeeClickListener listener;

    public AttendeeAdapter3(Context context, ArrayList<ConferenceStaffDetailVo> attendees) {
        this.context = context;
        this.attendees = attendees;
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }


    public void setOnItemClickListener(OnAttendeeClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendee_item, parent, false);
        AttendeeViewHolder holder = new AttendeeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof AttendeeViewHolder) {
            AttendeeViewHolder holder = (AttendeeViewHolder) holder1;

            ConferenceStaffDetailVo vo = attendees.get(position);
            holder.nameView.setText(vo.getName());

            String avatarUrl = vo.getAvatar();
            if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.toLowerCase().startsWith("http")) {
                avatarUrl = ServerConfig.wapBaseUrl + avatarUrl;
            }
            // A null or empty path falls back to the default person drawable, so a recycled row
            // never keeps the previous attendee's picture.
            Glide.with(context).load(TextUtils.isEmpty(avatarUrl) ? R.drawable.chat_default_peson : avatarUrl).into(holder.avatarView);
            // The selection marker in the row layout is hidden on every bind; this list offers no
            // selection.
            holder.selectView.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position this row had when it was bound.
                        listener.onItemSelected(position);
                    }
                }
            });
        }
    }

    public class AttendeeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public ImageView selectView;
        public CircleView avatarView;
        public TextView nameView;

        public AttendeeViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            selectView = (ImageView) itemView.findViewById(R.id.attendee_select);
            avatarView = (CircleView) itemView.findViewById(R.id.attendee_avatar);
            nameView = (TextView) itemView.findViewById(R.id.attendee_name);
        }
    }

    public interface OnAttendeeClickListener {
        void onItemSelected(int position);
    }
}
