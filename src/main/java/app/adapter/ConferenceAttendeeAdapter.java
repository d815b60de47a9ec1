/*
 * Shows a flat, mixed list of department rows (ConferenceOrgVo) and staff rows
 * (ConferenceStaffDetailVo) in a RecyclerView, and picks each row's layout from the entry's
 * runtime type. The adapter keeps no selection or expansion logic of its own. A tap on a checkbox
 * or on a department's expand area is passed, as an adapter position, to a
 * ConferenceSelectListener. The list given to the constructor is kept by reference. A checkbox tap
 * is followed by a full redraw, so any change the listener made to those entries shows at once.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.entity.ConferenceOrgVo;
import com.lorrato.android.entity.ConferenceStaffDetailVo;

import app.network.ServerConfig;

import java.util.ArrayList;

public class ConferenceAttendeeAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Entries of both row types, in display order. The constructor replaces this empty list with
     * the caller's list.
     */
    public ArrayList<Object> items = new ArrayList<>();
    private ArrayList<ConferenceOrgVo> tmpOrgAllItems = new ArrayList<>();
    public ConferenceSelectListener selectListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps totalItems by reference, not as a copy, so later edits by the caller appear after a
     * notify call.
     */
    public ConferenceAttendeeAdapter(Context context, ArrayList<Object> totalItems, ArrayList<ConferenceOrgVo> orgAllItems) {
        this.context = context;
        this.items = totalItems;
    }

    /**
     * 设置点击事件的回调
     *
     * @param listener
     */
    public void setSelectListener(ConferenceSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Type codes: 0 for a department entry, 1 for a staff entry, 2 for any other object. The order
     * of the checks matters only if one class extends the other.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        if (obj instanceof ConferenceOrgVo) {
            return 0;
        }
        if (obj instanceof ConferenceStaffDetailVo) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View item = null;
        switch (viewType) {
            case 0:
                item = LayoutInflater.from(context).inflate(R.layout.attendee_depart_item, parent, false);
                holder = new ConferenceDepartHolder(item);
                break;
            case 1:
                item = LayoutInflater.from(context).inflate(R.layout.attendee_item, parent, false);
                holder = new ConferenceStaffHolder(item);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder returns null for type codes other than 0 and 1, so this guard skips
        // binding in that case.
        if (holder == null) return;

        if (holder instanceof ConferenceDepartHolder) {
            final ConferenceDepartHolder depart = (ConferenceDepartHolder) holder;
            ConferenceOrgVo org = (ConferenceOrgVo) items.get(position);
            depart.nameText.setText(org.getName());
            if (org.getIsExtend()) {
                depart.extendIcon.setBackgroundResource(R.drawable.depart_closed);
            } else {
                depart.extendIcon.setBackgroundResource(R.drawable.depart_extend);
            }

            // Full selection wins. part_select is drawn only when getIsSelect() is false and
            // isPartSelect() is true; when both flags are false the box is empty.
            if (org.getIsSelect()) {
                depart.selectIcon.setBackgroundResource(R.drawable.box_selected);
            } else if (org.isPartSelect()) {
                depart.selectIcon.setBackgroundResource(R.drawable.part_select);
            } else {
                depart.selectIcon.setBackgroundResource(R.drawable.box_unselected);
            }
            // 部门选择按钮
            depart.selectIcon.setOnClickListener(new View.OnClickListener() {
                // position is the one captured at bind time. Every tap ends in
                // notifyDataSetChanged, which rebinds all rows, so each listener is replaced with
                // one that holds the current position.
                @Override  
                public void onClick(View v) {
                    // 请求修改
                    dispatchSelect(position);
                    // 修改选中
                    notifyDataSetChanged();
                }
            });
            // 点击展开或收缩
            depart.extendLayout.setOnClickListener(new View.OnClickListener() {
                @Override  
                public void onClick(View v) {
                    // Expanding or collapsing is left wholly to the listener. No redraw happens
                    // here, so the rows change only when the listener notifies the adapter.
                    if (selectListener != null) {
                        selectListener.onExpandDepart(position);
                    }
                }
            });
        }

        if (holder instanceof ConferenceStaffHolder) {
            final ConferenceStaffHolder staff = (ConferenceStaffHolder) holder;
            final ConferenceStaffDetailVo staffDetail = (ConferenceStaffDetailVo) items.get(position);
            staff.nameText.setText(staffDetail.getName());

            // Relative avatar paths get ServerConfig.wapBaseUrl in front. The prefix test is
            // case-insensitive, so a path that starts with "Http" is left as it is. For example,
            // "/img/a.png" becomes wapBaseUrl + "/img/a.png".
            String imgUrl = staffDetail.getAvatar();
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.toLowerCase().startsWith("http")) {
                imgUrl = ServerConfig.wapBaseUrl + imgUrl;
            }
            // A null or empty path loads the default person drawable instead of a URL.
            Glide.with(context).load(TextUtils.isEmpty(imgUrl) ? R.drawable.chat_default_peson : imgUrl).into(staff.avatarView);

            // 人员选择按钮
            if (staffDetail.getIsSelect()) {
                staff.selectIcon.setBackgroundResource(R.drawable.select);
            } else {
                staff.selectIcon.setBackgroundResource(R.drawable.select_not);
            }
            staff.selectIcon.setOnClickListener(new View.OnClickListener() {
                // A staff tap goes through the same dispatchSelect as a department tap. The
                // listener tells the two apart only by the entry at that position.
                @Override
                public void onClick(View v) {
                    // 请求修改
                    dispatchSelect(position);
                    // 修改选中
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Both checkbox kinds end up in onSelectDepart. With no listener set, the tap changes nothing,
     * but the caller still redraws the whole list.
     */
    public void dispatchSelect(int position) {
        if (selectListener != null) {
            selectListener.onSelectDepart(position);
        }
    }



    /**
     * Views of one staff row inflated from attendee_item, looked up once when the holder is
     * created.
     */
    public class ConferenceStaffHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public CircleView avatarView;
        public TextView nameText;

        public ConferenceStaffHolder(View view) {
            super(view);
            // 人员选中标识
            selectIcon = view.findViewById(R.id.attendee_select);
            // 人员头像
            avatarView = view.findViewById(R.id.attendee_avatar);
            // 人员姓名
            nameText = view.findViewById(R.id.attendee_name);
        }
    }

    /**
     * Views of one department row from attendee_depart_item. extendLayout is the tap target for
     * expanding, and extendIcon only shows the state.
     */
    public class ConferenceDepartHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public TextView nameText;
        public ImageView extendIcon;
        public LinearLayout extendLayout;

        public ConferenceDepartHolder(View view) {
            super(view);

            // 部门选择按钮
            selectIcon = view.findViewById(R.id.depart_select);
            // 部门名称
            nameText = view.findViewById(R.id.depart_name);
            // 是否展开
            extendIcon = view.findViewById(R.id.depart_extend_img);
            // 点击展开布局
            extendLayout = view.findViewById(R.id.depart_extend);
        }
    }

    /**
     * Callback contract. Each position is an index into items, captured when the row was last
     * bound.
     */
    public interface ConferenceSelectListener {

        void onSelectDepart(int position);

        void onExpandDepart(int position);
    }
}
