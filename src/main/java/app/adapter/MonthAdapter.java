/*
 * Shows a row of day cells, each with month and day text, a week label and a status dot, and
 * tracks one selected cell. Tapping an unselected cell stores its position in selectedIndex,
 * rebinds every cell so the old and new selections redraw, then calls OnMonthSelectListener. The
 * selected cell is highlighted with white text and drawn taller than the others. setSelectedIndex
 * only stores the value, so a caller that sets it must refresh the adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.MonthVo;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

//月历适配器
public class MonthAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MonthVo> months = new ArrayList<>();
    /**
     * -1 means no cell is selected, so every cell draws unselected.
     */
    public int selectedIndex = -1;

    public MonthAdapter(Context context, ArrayList<MonthVo> months) {
        this.context = context;
        this.months = months;
    }

    @Override
    public int getItemCount() {
        if (months != null) {
            return months.size();
        }
        return 0;
    }

    public OnMonthSelectListener listener;

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.month_item, viewGroup, false);
        WeekHolder weekHolder = new WeekHolder(view);
        return weekHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof WeekHolder) {
            final WeekHolder weekHolder = (WeekHolder) viewHolder;
            MonthVo month = months.get(position);
            // Shows the month and day joined by a dash, exactly as the getters return them.
            weekHolder.dateText.setText(month.getMonth() + "-" + month.getDay());
            weekHolder.weekText.setText(month.getWeek());
            LinearLayout.LayoutParams layoutParams;
            // Selected cells are 41 by 50 dp and others 41 by 46 dp, converted with
            // DensityUtils.dip2px; fresh params replace the old ones on every bind.
            if (selectedIndex == position) {
                weekHolder.rootView.setBackgroundResource(R.drawable.login_enable_bg);
                weekHolder.dateText.setTextColor(Color.WHITE);
                weekHolder.weekText.setTextColor(Color.WHITE);
                layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 41.0F), DensityUtils.dip2px(context, 50.0F));
            } else {
                weekHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.dividerMiddle));
                weekHolder.dateText.setTextColor(context.getResources().getColor(R.color.textColorLight));
                weekHolder.weekText.setTextColor(context.getResources().getColor(R.color.textColorLight));
                layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 41.0F), DensityUtils.dip2px(context, 46.0F));
            }
            weekHolder.rootView.setLayoutParams(layoutParams);
            // Status "1" draws a gray dot, "3" a red one and "2" a blue one, which switches to the
            // blue-white variant on the selected cell. Other values hide the dot, and INVISIBLE
            // keeps its space in the layout.
            if (!TextUtils.isEmpty(month.getStatus())) {
                weekHolder.statusView.setVisibility(View.VISIBLE);
                if ("1".equals(month.getStatus())) {
                    weekHolder.statusView.setBackgroundResource(R.drawable.circle_gray_bg);
                } else if ("2".equals(month.getStatus())) {
                    if (position == getSelectedIndex()) {
                        weekHolder.statusView.setBackgroundResource(R.drawable.circle_blue_white_bg);
                    } else {
                        weekHolder.statusView.setBackgroundResource(R.drawable.circle_blue_bg);
                    }
                } else if ("3".equals(month.getStatus())) {
                    weekHolder.statusView.setBackgroundResource(R.drawable.circle_red_bg);
                } else {
                    weekHolder.statusView.setVisibility(View.INVISIBLE);
                }
            } else {
                weekHolder.statusView.setVisibility(View.INVISIBLE);
            }

            weekHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does not change the selection.
                    // notifyDataSetChanged runs before the callback, so the listener already sees
                    // selectedIndex updated.
                    if (position != selectedIndex) {
                        if (listener != null && selectedIndex != position) {
                            selectedIndex = position;
                            notifyDataSetChanged();
                            listener.onMonthSelect(position);
                        }
                    }
                }
            });

        }
    }

    /**
     * Stores the index without redrawing; pair it with notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Holds a day cell's views. rootView must be a RelativeLayout inside a LinearLayout parent,
     * since binding gives it LinearLayout params.
     */
    public class WeekHolder extends RecyclerView.ViewHolder {
        public TextView weekText;
        public TextView dateText;
        public RelativeLayout rootView;
        public ImageView statusView;

        public WeekHolder(@NonNull View itemView) {
            super(itemView);
            weekText = (TextView) itemView.findViewById(R.id.week_txt);
            dateText = (TextView) itemView.findViewById(R.id.week_date);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            statusView = (ImageView) itemView.findViewById(R.id.meeting_status);
        }
    }

    /**
     * Receives the newly selected position after notifyDataSetChanged has been called.
     */
    public interface OnMonthSelectListener {
        void onMonthSelect(int position);
    }
}
