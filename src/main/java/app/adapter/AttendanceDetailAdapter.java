/*
 * Binds a list of attendance records into a vertical timeline. The first row is always the
 * clock-in record and the second the clock-out record, both read as AttendanceRecordVo. Every
 * later row is a field record read as WorkOutVo. Each row's dot colour, tags and connecting lines
 * are chosen from the record's fields. Top and bottom connector images are hidden at the ends of
 * the list so the lines join up between rows. A tap on a field record's photo is passed to the
 * registered ImageClickListener with the photo URL.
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
import com.lorrato.android.entity.AttendanceRecordVo;
import com.lorrato.android.entity.WorkOutVo;

import java.util.ArrayList;

import app.util.DateFormatUtils;

public class AttendanceDetailAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating rows and for Glide image loads.
     */
    public Context context;
    /**
     * Stored by reference from the constructor, so changes the caller makes to this list show up
     * in the adapter. The caller still has to notify the adapter. Index 0 and 1 are the
     * clock-in/clock-out slots and index 2 onward are field records.
     */
    public ArrayList<Object> items;
    /**
     * May stay null; clicks are ignored until setListener is called, because the null check runs
     * at click time.
     */
    public ImageClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AttendanceDetailAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public interface ImageClickListener {
        void onImageClick(String imgUrl);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.attr_detail_item, parent, false);
        return new AttendanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttendanceViewHolder attendanceViewHolder = (AttendanceViewHolder) holder;
        // The row's role comes from its position alone, not from the item's class. A WorkOutVo
        // placed at index 0 or 1 is skipped by the instanceof check below, leaving only the line,
        // label and icon settings made before it.
        if (position == 0) {
            //上班打卡记录
            attendanceViewHolder.topLine.setVisibility(View.GONE);

            attendanceViewHolder.bottomLine.setVisibility(View.VISIBLE);
            attendanceViewHolder.workTag.setText("上班");
            attendanceViewHolder.beyondIcon.setVisibility(View.GONE);
            Object obj = items.get(position);
            if (!(obj instanceof AttendanceRecordVo)) return;
            AttendanceRecordVo vo = (AttendanceRecordVo) obj;
            /**
             * 打卡时间 : 只有正常打卡/迟到/早退的时候才显示打卡时间（即dailyAttendance不为空）
             * 若早退和迟到均为0，显示正常打卡
             * 若早退或迟到不为0，在小标签上显示迟到或早退
             */
            if (TextUtils.isEmpty(vo.getDailyAttendance())) {
                attendanceViewHolder.clockinTime.setText("无");
                attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.circle_blue_bg);
                // Among records with no time, the checks run in a fixed order: types "1"/"2"
                // first, then clockAdd, then clockNO. A type "1" record that also has clockNO true
                // still gets the blue dot and no warning marker, because the first branch wins.
                if ("1".equals(vo.getType()) || "2".equals(vo.getType())) {
                    //外勤 - 一律显示蓝点 已文字为准
                    attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                } else if (vo.getClockAdd()) {
                    //补卡 - 一律显示蓝点 没有叹号
                    attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                } else if (vo.getClockNO()) {
                    //未打卡 - 手机 叹号标示
                    attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.circle_red_bg);
                    attendanceViewHolder.notClockTag.setVisibility(View.VISIBLE);
                    attendanceViewHolder.normalIcon.setVisibility(View.VISIBLE);
                } else {
                    attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                }
                // The late/early tag only makes sense when a time exists, so it is always hidden
                // in the no-time branch.
                attendanceViewHolder.lateEarlyTag.setVisibility(View.GONE);
            } else {
                //正常打卡/迟到/早退
                attendanceViewHolder.clockinTime.setText(vo.getDailyAttendance());
                attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                //迟到早退标记不为0 并且 type不是外勤/出差 时显示迟到
                if ("0".equals(vo.getLateOrLeaveEarly()) || "1".equals(vo.getType()) || "2".equals(vo.getType())) {
                    //正常打卡
                    attendanceViewHolder.lateEarlyTag.setVisibility(View.GONE);
                    attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.circle_blue_bg);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                } else {
                    attendanceViewHolder.lateEarlyTag.setVisibility(View.VISIBLE);
                    attendanceViewHolder.lateEarlyTag.setText("迟到");
                    attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.clock_lateearly_bg);
                    attendanceViewHolder.normalIcon.setVisibility(View.VISIBLE);
                }
            }
        } else if (position == 1) {
            //下班打卡记录
            attendanceViewHolder.topLine.setVisibility(View.VISIBLE);
            // With exactly two items the clock-out row is last, so its bottom connector is hidden;
            // with more items it links to the field rows below.
            if (position == (items.size() - 1)) {
                attendanceViewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                attendanceViewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            attendanceViewHolder.workTag.setText("下班");
            attendanceViewHolder.beyondIcon.setVisibility(View.GONE);
            Object obj = items.get(position);
            if (!(obj instanceof AttendanceRecordVo)) return;
            AttendanceRecordVo vo = (AttendanceRecordVo) obj;
            /**
             * 打卡时间 : 只有正常打卡/迟到/早退的时候才显示打卡时间（即dailyAttendance不为空）
             * 若早退和迟到均为0，显示正常打卡
             * 若早退或迟到不为0，在小标签上显示迟到或早退
             */
            if (TextUtils.isEmpty(vo.getDailyAttendance())) {
                attendanceViewHolder.clockinTime.setText("无");
                attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.circle_blue_bg);
                if ("1".equals(vo.getType()) || "2".equals(vo.getType())) {
                    //外勤 - 一律显示蓝点 已文字为准
                    attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                } else if (vo.getClockAdd()) {
                    //补卡 - 一律显示蓝点 没有叹号
                    attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                } else if (vo.getClockNO()) {
                    //未打卡 - 手机 叹号标示
                    attendanceViewHolder.notClockTag.setVisibility(View.VISIBLE);
                    attendanceViewHolder.normalIcon.setVisibility(View.VISIBLE);
                    attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.circle_red_bg);
                } else {
                    attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                }
                attendanceViewHolder.lateEarlyTag.setVisibility(View.GONE);
            } else {
                //正常打卡/迟到/早退
                attendanceViewHolder.clockinTime.setText(vo.getDailyAttendance());
                attendanceViewHolder.notClockTag.setVisibility(View.GONE);
                // Same test as the clock-in row, but the tag text is "早退". The single
                // lateOrLeaveEarly flag is labelled according to position.
                if ("0".equals(vo.getLateOrLeaveEarly()) || "1".equals(vo.getType()) || "2".equals(vo.getType())) {
                    //正常打卡
                    attendanceViewHolder.lateEarlyTag.setVisibility(View.GONE);
                    attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.circle_blue_bg);
                    attendanceViewHolder.normalIcon.setVisibility(View.GONE);
                } else {
                    attendanceViewHolder.lateEarlyTag.setVisibility(View.VISIBLE);
                    attendanceViewHolder.lateEarlyTag.setText("早退");
                    attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.clock_lateearly_bg);
                    attendanceViewHolder.normalIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //外勤打卡记录
            Object obj = items.get(position);
            if (obj instanceof WorkOutVo) {
                WorkOutVo vo = (WorkOutVo) obj;
                // The attendance time has three zeros appended as text, scaling it by 1000 before
                // formatting, so "1700000000" is passed on as "1700000000000" with pattern
                // "HH:mm". An empty value shows "无" and skips formatting.
                attendanceViewHolder.clockinTime.setText(TextUtils.isEmpty(vo.getAttendanceTime()) ? "无" : DateFormatUtils.formatTimestamp(vo.getAttendanceTime()+"000","HH:mm"));
                if (!TextUtils.isEmpty(vo.getName())) {
                    attendanceViewHolder.clockinStyle.setVisibility(View.VISIBLE);
                    attendanceViewHolder.clockinStyle.setText(vo.getName());
                } else {
                    attendanceViewHolder.clockinStyle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(vo.getImg())) {
                    attendanceViewHolder.beyondIcon.setVisibility(View.VISIBLE);
                    // Each bind loads the image into the recycled ImageView. The click handler
                    // captures this row's vo, so a tap reports the URL of the record currently
                    // bound.
                    Glide.with(context).load(vo.getImg()).into(attendanceViewHolder.beyondIcon);
                    attendanceViewHolder.beyondIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(vo.getImg());
                            }
                        }
                    });
                } else {
                    attendanceViewHolder.beyondIcon.setVisibility(View.GONE);
                }
            } else {
                // An item at index 2 or later that is not a WorkOutVo only has its photo hidden.
                // clockinTime and clockinStyle keep whatever the recycled view last showed.
                attendanceViewHolder.beyondIcon.setVisibility(View.GONE);
            }
            attendanceViewHolder.topLine.setVisibility(View.VISIBLE);
            if (position == (items.size() - 1)) {
                attendanceViewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                attendanceViewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            // Field rows always use the red dot, whatever the record holds, and hide every status
            // tag and marker.
            attendanceViewHolder.avatarView.setBackgroundResource(R.drawable.circle_red_bg);
            attendanceViewHolder.workTag.setText("外勤");
            attendanceViewHolder.notClockTag.setVisibility(View.GONE);
            attendanceViewHolder.lateEarlyTag.setVisibility(View.GONE);
            attendanceViewHolder.normalIcon.setVisibility(View.GONE);
            // Returning here skips the clockinStyle hiding below, which applies only to the
            // clock-in and clock-out rows; field rows set clockinStyle themselves above.
            return;
        }
        // Clock-in and clock-out rows never show the style text. It is hidden here because the
        // recycled view may have shown a field record's name.
        attendanceViewHolder.clockinStyle.setVisibility(View.GONE);
    }

    /**
     * Looks up every child view once per inflated row so binding only sets values; all IDs come
     * from attr_detail_item.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public ImageView topLine;
        public ImageView bottomLine;
        public TextView workTag;
        public TextView clockinTime;
        public TextView lateEarlyTag;
        public TextView notClockTag;
        public TextView clockinStyle;
        public ImageView normalIcon;
        public ImageView beyondIcon;
        public CircleView avatarView;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.circle_view);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            workTag = itemView.findViewById(R.id.detail_work_tag);
            clockinTime = itemView.findViewById(R.id.clockin_time);
            clockinStyle = itemView.findViewById(R.id.clockin_style);
            lateEarlyTag = itemView.findViewById(R.id.late_early);
            notClockTag = itemView.findViewById(R.id.not_clock);
            normalIcon = itemView.findViewById(R.id.attendance_normal);
            beyondIcon = itemView.findViewById(R.id.clockbeyond_img);
        }
    }

}
