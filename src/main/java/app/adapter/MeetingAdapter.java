/*
 * Lists meetings in a RecyclerView with a load-more footer as the last row. The final position of
 * the meetings list is always rendered by FooterHolder, whose text follows loadState, so the
 * list's last entry is never shown as a meeting. Meeting rows show a time range, a coloured status
 * tag, the theme and the room name. Each row also shows either cancel and detail buttons or a
 * single detail button, and taps on these are forwarded by position to OnMeetingActionListener.
 * Callers change loadState through setLoadState and must refresh the footer for its text to
 * follow.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.MeetingMineItemVo;

import app.util.DateFormatUtils;
import app.util.DensityUtils;

import java.util.ArrayList;

public class MeetingAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<MeetingMineItemVo> meetings = new ArrayList<>();
    /**
     * Footer states: 0 is loading, 1 is more to load and 2 is nothing more.
     */
    public int stateLoading = 0;
    public int stateLoadMore = 1;
    public int stateNoMore = 2;
    /**
     * Starts at 1, so a new footer reads as load more.
     */
    public int loadState = 1;
    public MeetingAdapter(Context context, ArrayList<MeetingMineItemVo> meetings) {
        this.context = context;
        this.meetings = meetings;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the last one, which the footer occupies; a null list
        // throws here.
        return meetings.size();
    }

    public OnMeetingActionListener listener;

    public void setOnMeetingActionListener(OnMeetingActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer whatever that entry holds; with a single entry, the only
        // row is the footer.
        if (position == meetings.size() - 1) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.meeting_item, viewGroup, false);
            MeetingHolder meetingHolder = new MeetingHolder(view);
            return meetingHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_view, viewGroup, false);
            FooterHolder footerHolder = new FooterHolder(view);
            return footerHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MeetingHolder) {
            MeetingHolder meetingHolder = (MeetingHolder) viewHolder;
            MeetingMineItemVo meetingMineItemVo = meetings.get(position);
            // A null entry returns before any view is set, so the recycled row keeps whatever it
            // last showed.
            if (meetingMineItemVo == null || meetingHolder == null) {
                return;
            }
            // Builds the date, weekday and start-end times. Example: with start time part
            // "09:30:00" and finish time part "11:00:00", the text is the start date part, 周, the
            // weekday character from DateFormatUtils, four spaces, then "09:30-11:00".
            StringBuilder timeBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(meetingMineItemVo.getStartTimeChina())) {
                String[] startTimes = meetingMineItemVo.getStartTimeChina().split(" ");
                if (startTimes != null && startTimes.length > 1) {
                    timeBuilder.append(startTimes[0]).append(" ");
                    timeBuilder.append("周").append(DateFormatUtils.weekdayChar(startTimes[0])).append("    ");
                    // The time part must be at least five characters long or substring throws;
                    // only hours and minutes are kept.
                    timeBuilder.append(startTimes[1].substring(0, 5));
                }
            }
            // The end time is appended even when the start was missing, which gives text such as
            // "-11:00".
            if (!TextUtils.isEmpty(meetingMineItemVo.getFinishTimeChina())) {
                String[] endTimes = meetingMineItemVo.getFinishTimeChina().split(" ");
                if (endTimes != null && endTimes.length > 1) {
                    timeBuilder.append("-").append(endTimes[1].substring(0, 5));
                }
            }

            meetingHolder.timeView.setText(timeBuilder.toString());

            // Statuses "1", "2" and "3" each set their own text colour, bordered background and
            // label; an empty or any other value hides the tag.
            if (!TextUtils.isEmpty(meetingMineItemVo.getStatus())) {
                meetingHolder.statusView.setVisibility(View.VISIBLE);
                if ("2".equals(meetingMineItemVo.getStatus())) {
                    meetingHolder.statusView.setTextColor(context.getResources().getColor(R.color.textColorLight));
                    meetingHolder.statusView.setBackgroundResource(R.drawable.border_gray_bg);
                    meetingHolder.statusView.setText("已结束");
                } else if ("3".equals(meetingMineItemVo.getStatus())) {
                    meetingHolder.statusView.setTextColor(context.getResources().getColor(R.color.clock_main));
                    meetingHolder.statusView.setBackgroundResource(R.drawable.border_blue_bg);
                    meetingHolder.statusView.setText("未开始");
                } else if ("1".equals(meetingMineItemVo.getStatus())) {
                    meetingHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorRed));
                    meetingHolder.statusView.setBackgroundResource(R.drawable.border_red_bg);
                    meetingHolder.statusView.setText("进行中");
                } else {
                    meetingHolder.statusView.setVisibility(View.GONE);
                }
            } else {
                meetingHolder.statusView.setVisibility(View.GONE);
            }
            meetingHolder.titleView.setText(meetingMineItemVo.getTheme());
            meetingHolder.roomView.setText(meetingMineItemVo.getConferenceRoomName());
            // Rows whose status is not "2" and whose isSendPeople is "1" get the cancel and detail
            // pair; all other rows get the single detail button. Both detail buttons report
            // onDetail.
            if (!"2".equals(meetingMineItemVo.getStatus()) && "1".equals(meetingMineItemVo.getIsSendPeople())) {
                meetingHolder.twoOptionLayout.setVisibility(View.VISIBLE);
                meetingHolder.detailView1.setVisibility(View.GONE);
            } else {
                meetingHolder.twoOptionLayout.setVisibility(View.GONE);
                meetingHolder.detailView1.setVisibility(View.VISIBLE);
            }
            // Each listener reports the position captured at this bind.
            meetingHolder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(position);
                    }
                }
            });

            // The room label is sized to its measured text plus 10 pixels, and the title gets the
            // width left after 84dp and the room label. Example: on a 1080-pixel screen where
            // dip2px turns 84dp into 252 pixels, room text 150 pixels wide gives a 160-pixel label
            // and a 1080 - 252 - 150 - 10 = 668 pixel title limit. The room name must not be null
            // here.
            int roomWidth = (int) meetingHolder.roomView.getPaint().measureText(meetingMineItemVo.getConferenceRoomName());
            // The room view's parent must be a RelativeLayout for this cast to succeed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) meetingHolder.roomView.getLayoutParams();
            layoutParams.width = roomWidth + 10;
            meetingHolder.roomView.setLayoutParams(layoutParams);
            int titleWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 84.0F) - roomWidth - 10;
            meetingHolder.titleView.setMaxWidth(titleWidth);

            meetingHolder.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetail(position);
                    }
                }
            });

            meetingHolder.detailView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetail(position);
                    }
                }
            });
        } else if (viewHolder instanceof FooterHolder) {
            // Any state other than 0 or 1 leaves the footer blank.
            FooterHolder footerHolder = (FooterHolder) viewHolder;
            if (loadState == stateLoading) {
                footerHolder.footerView.setText("加载中...");
            } else if (loadState == stateLoadMore) {
                footerHolder.footerView.setText("加载更多");
            } else {
                footerHolder.footerView.setText("");
            }
        }
    }

    /**
     * Only stores the state; the footer text changes when the footer row is bound again, for
     * example after notifyItemChanged on the last position.
     */
    public void setLoadState(int state) {
        this.loadState = state;
    }

    /**
     * Holds the views of one meeting row from meeting_item.
     */
    public class MeetingHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView statusView;
        public TextView titleView;
        public TextView roomView;
        public LinearLayout twoOptionLayout;
        public TextView detailView1;
        public TextView cancelView;
        public TextView detailView;

        public MeetingHolder(@NonNull View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.meeting_time);
            statusView = (TextView) itemView.findViewById(R.id.meeting_status);
            titleView = (TextView) itemView.findViewById(R.id.meeting_titile);
            roomView = (TextView) itemView.findViewById(R.id.meeting_room);
            twoOptionLayout = (LinearLayout) itemView.findViewById(R.id.two_option);
            detailView1 = (TextView) itemView.findViewById(R.id.meeting_detail1);
            cancelView = (TextView) itemView.findViewById(R.id.meeting_cancel);
            detailView = (TextView) itemView.findViewById(R.id.meeting_detail);
        }
    }

    /**
     * Both callbacks receive the adapter position captured at bind time.
     */
    public interface OnMeetingActionListener {
        void onDetail(int position);
        void onCancel(int position);
    }

    /**
     * Holder for the last row, which shows the load state text.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public TextView footerView;
        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            footerView = (TextView) itemView.findViewById(R.id.footer_view);
        }
    }
}
