/*
 * Shows a selectable list of conference attendees, sorted so that entries sharing a capital letter
 * sit together. Each bind sets the name and avatar and shows a select icon that toggles the item's
 * isSelect flag. It also stores group start/end flags in a SectionBean on the row's tag.
 * positionForLetter maps a letter to the first matching row, for jumping to a letter group.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.entity.ConferenceStaffDetailVo;
import com.lorrato.android.entity.SectionBean;

import java.util.ArrayList;

import app.network.ServerConfig;

public class AttendeeAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The initial empty list is replaced by the constructor's argument; the adapter keeps that
     * reference.
     */
    public ArrayList<ConferenceStaffDetailVo> attendees = new ArrayList<>();
    public SelectListener listener;

    public AttendeeAdapter(Context context, ArrayList<ConferenceStaffDetailVo> attendees) {
        this.context = context;
        this.attendees = attendees;
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    /**
     * Compares the capital at currentIndex with the one offset rows away. An index at or past the
     * end counts as a boundary. Example with capitals A, A, B: (1, +1) compares A with B and
     * returns true, while (0, +1) returns false. An offset reaching below zero is not guarded, so
     * callers must not pass -1 at index 0.
     */
    public Boolean isGroupBoundary(int currentIndex, int offset) {
        int index = currentIndex + offset;
        if (index >= attendees.size()) {
            return true;
        }
        return !attendees.get(currentIndex).getCapital().equals(attendees.get(index).getCapital());
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onItemSelected(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.attendee_item, parent, false);
        return new AttendeeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AttendeeViewHolder) {
            final AttendeeViewHolder attendeeViewHolder = (AttendeeViewHolder) holder;
            ConferenceStaffDetailVo vo = attendees.get(position);

            attendeeViewHolder.nameView.setText(vo.getName());

            // glide avatar
            String model = vo.getAvatar();
            // Relative avatar paths get the server base URL prefixed. The lower-cased "http" check
            // also matches "https" and mixed-case schemes. An empty value loads the default person
            // drawable instead.
            if (!TextUtils.isEmpty(model) && !model.toLowerCase().startsWith("http")) {
                model = ServerConfig.wapBaseUrl + model;
            }
            Glide.with(context).load(TextUtils.isEmpty(model) ? R.drawable.chat_default_peson : model).into(attendeeViewHolder.avatarView);

            if (vo.getIsSelect()) {
                attendeeViewHolder.selectView.setBackgroundResource(R.drawable.select);
            } else {
                attendeeViewHolder.selectView.setBackgroundResource(R.drawable.select_not);
            }

            // The listener captures the bound vo and position. After flipping the flag it notifies
            // the SelectListener and then rebinds every row, so the icon and section tags are
            // redrawn from the updated data.
            attendeeViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vo.setIsSelect(!vo.getIsSelect());
                    notifySelectChanged(position);
                    notifyDataSetChanged();
                }
            });

            updateSectionTag(attendeeViewHolder, position);
        }
    }

    public void notifySelectChanged(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /**
     * 更新 section分组 holder tag数据
     */
    public final void updateSectionTag(RecyclerView.ViewHolder holder, int position) {
        SectionBean bean;
        // Recycled rows reuse the SectionBean already on their tag rather than allocating a new
        // one. Any other tag type would fail the cast.
        if (holder.itemView.getTag() == null) {
            bean = new SectionBean();
        } else {
            bean = (SectionBean) holder.itemView.getTag();
        }
        // The first and last rows skip the comparison that would fall outside the list. A
        // single-item list takes the first branch, and isGroupBoundary(0, +1) returns true because
        // index 1 equals the size.
        if (position == 0) {
            //第一个
            bean.isGroupStart = true;
            bean.isGroupEnd = isGroupBoundary(position, +1);

        } else if (position == attendees.size() - 1) {
            //最后一个
            bean.isGroupStart = isGroupBoundary(position, -1);
            bean.isGroupEnd = true;
        } else {
            //中间
            bean.isGroupStart = isGroupBoundary(position, -1);
            bean.isGroupEnd = isGroupBoundary(position, +1);
        }
        holder.itemView.setTag(bean);
    }

    public class AttendeeViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectView;
        public CircleView avatarView;
        public TextView nameView;

        public AttendeeViewHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.attendee_select);
            avatarView = itemView.findViewById(R.id.attendee_avatar);
            nameView = itemView.findViewById(R.id.attendee_name);
        }
    }

    /**
     * 根据首字母定位
     */
    public int positionForLetter(int first) {
        for (int i = 0; i < getItemCount(); i++) {
            // The capital's first character is upper-cased and compared with the int code, so
            // positionForLetter('B') matches on 66. Returns the first matching index, or -1 when
            // no attendee starts with that letter.
            if (attendees.get(i).getCapital().toUpperCase().charAt(0) == first) {
                return i;
            }
        }
        return -1;
    }
}
