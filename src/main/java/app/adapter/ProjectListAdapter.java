/*
 * Binds paged project results. Every position but the last is a ProjectListItemVo row, and the
 * last is a footer whose text follows footerState. Each row shows the status, number, level and
 * company tags, title, company and a cooperation result badge, and taps on the row, mark and trace
 * views go to a ProjectActionListener with the project id. Tapping the project number copies it to
 * the clipboard. The caller switches the status display with setMode and updates the footer with
 * setFooterState, and both are read only during binding.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.ProjectListItemVo;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Positions other than the last are cast to ProjectListItemVo, so every element before the
     * last must be one; the last element only reserves the footer slot.
     */
    public List<Object> items;

    public ProjectActionListener actionListener;

    public void setActionListener(ProjectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ProjectActionListener {
        /**
         * Gets the project id and name when the row itself is tapped.
         */
        void onItemClick(String projectId, String projectTitle);

        void onMarkClick(String projectId);

        void onTraceClick(String projectId);
    }

    public int footerStateItem = 0;
    public int typeFooter = 1;
    public int typeExtra = 2;

    /**
     * 0 shows the flow status name as it is; any other value shows the project status name on the
     * abnormal background.
     */
    public int mode = 0;

    /**
     * 0 shows the loading text, 1 the load-more prompt, and any other value the all-loaded text;
     * starts at 1.
     */
    public int footerState = 1;

    public ProjectListAdapter(Context context, List<Object> items) {

        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {

        if (items == null) {
            return 0;
        } else {
            return items.size();
        }

    }

    // the last position is the footer (type 1), all others are projects (type 0)
    @Override
    public int getItemViewType(int position) {

        // A one-element list therefore has only the footer and no project rows.
        if (items.size() - 1 == position) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {

            View view = LayoutInflater.from(context).inflate(R.layout.project_list_item, parent, false);

            ProjectViewHolder holder = new ProjectViewHolder(view);

            return holder;

        } else {

            // Every type other than 0, which here means only the last position, gets the footer
            // layout.
            View footer = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false);

            ProjectFooterViewHolder holder = new ProjectFooterViewHolder(footer);

            return holder;

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ProjectViewHolder) {

            ProjectViewHolder holder = (ProjectViewHolder) viewHolder;

            final ProjectListItemVo item = (ProjectListItemVo) items.get(position);

            // 状态
            if (mode == 0) {
                holder.statusView.setText(item.getFlowstatusName());
            } else {
                holder.statusView.setBackgroundResource(R.drawable.pro_abnormal_bg);
                String abnormalValue = item.getProStatusName();

                if(!TextUtils.isEmpty(abnormalValue)) {
                    // Names of up to two characters get two spaces on each side, so "AB" becomes "
                    // AB  ".
                    if(abnormalValue.length() <= 2) {
                        abnormalValue = "  " + abnormalValue + "  ";
                    }
                }

                holder.statusView.setText(abnormalValue);
            }

            // 编号
            holder.codeView.setText(item.getProjectNumber());

            // 项目级别
            holder.titleTagView.setText(item.getProLevelName());

            // A null level name is measured as five spaces, so the tag still gets a width.
            String levelContent = item.getProLevelName() == null ? "     " : item.getProLevelName();
            int fontSize = (int) holder.titleTagView.getPaint().measureText(levelContent);
            // The width in pixels is the measured text width plus 14, so text measuring 30 gives
            // 44.
            holder.titleTagView.setWidth(fontSize + 14);

            // 项目标题
            holder.titleView.setText(item.getName());

            // 公司级别
            String companyLevel = item.getCompanyLevelName();

            holder.companyTagView.setText(companyLevel);

            // Only A+, A, B, C and D choose a background; any other company level keeps the
            // background from the layout or from an earlier bind.
            if ("A+".equals(item.getCompanyLevelName())) {
                holder.companyTagView.setBackgroundResource(R.drawable.protag_red_bg);
            } else if ("A".equals(item.getCompanyLevelName())) {
                holder.companyTagView.setBackgroundResource(R.drawable.a_bg);
            } else if ("B".equals(item.getCompanyLevelName())) {
                holder.companyTagView.setBackgroundResource(R.drawable.b_bg);
            } else if ("C".equals(item.getCompanyLevelName())) {
                holder.companyTagView.setBackgroundResource(R.drawable.c_bg);
            } else if ("D".equals(item.getCompanyLevelName())) {
                holder.companyTagView.setBackgroundResource(R.drawable.d_bg);
            }

            // Uses the level tag's measurement, not the company text, so both tags get the same
            // width.
            holder.companyTagView.setWidth(fontSize + 14);

            // 公司名称
            holder.companyView.setText(item.getCompanyName());

            // 合作模式 | 属性
            if ("35".equals(item.getModeCooperation())) {
                holder.resultView.setVisibility(View.GONE);
            } else if ("36".equals(item.getModeCooperation())) {
                // In cooperation mode 36, project status 1 shows the red 中 badge, status 2 the
                // black 落 badge, and any other status, including null, the green 竞 badge.
                holder.resultView.setVisibility(View.VISIBLE);

                if (!"2".equals(item.getProjectStatus())) {
                    if ("1".equals(item.getProjectStatus())) {
                        holder.resultView.setText("中");
                        holder.resultView.setBackgroundResource(R.drawable.protag_red_bg);
                    } else {
                        holder.resultView.setText("竞");
                        holder.resultView.setBackgroundResource(R.drawable.protag_green_bg);

                    }
                } else {
                    holder.resultView.setText("落");
                    holder.resultView.setBackgroundResource(R.drawable.protag_black_bg);
                }
            } else if ("37".equals(item.getModeCooperation())) {
                // Mode 37 follows the same status rules, with 选 and 比 in place of 中 and 竞.
                holder.resultView.setVisibility(View.VISIBLE);

                if (!"2".equals(item.getProjectStatus())) {
                    if ("1".equals(item.getProjectStatus())) {
                        holder.resultView.setText("选");
                        holder.resultView.setBackgroundResource(R.drawable.protag_red_bg);
                    } else {
                        holder.resultView.setText("比");
                        holder.resultView.setBackgroundResource(R.drawable.protag_green_bg);

                    }
                } else {
                    holder.resultView.setText("落");
                    holder.resultView.setBackgroundResource(R.drawable.protag_black_bg);
                }
            } else {
                // Any cooperation mode other than 36 or 37, including null, hides the badge.
                holder.resultView.setVisibility(View.GONE);
            }

            // Each bind installs new listeners that capture this row's item, replacing the ones
            // from any earlier bind of a recycled holder.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (actionListener != null) {
                        actionListener.onItemClick(item.getId(), item.getName());
                    }

                }
            });

            holder.markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (actionListener != null) {
                        actionListener.onMarkClick(item.getId());
                    }
                }
            });

            holder.traceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (actionListener != null) {
                        actionListener.onTraceClick(item.getId());
                    }
                }
            });

            holder.codeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the project number as plain text to the system clipboard and confirms
                    // with a short toast centred on screen.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", item.getProjectNumber());
                    cm.setPrimaryClip(mClipData);
                    Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                    toast.setText("已复制");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            });

        }

        if (viewHolder instanceof ProjectFooterViewHolder) {

            ProjectFooterViewHolder resultHolder = (ProjectFooterViewHolder) viewHolder;

            // The footer text reflects footerState only when the footer position is bound again.
            if (footerState == 0) {
                resultHolder.footerView.setText("加载中...");
            } else if (footerState == 1) {
                resultHolder.footerView.setText("加载更多");
            } else {
                resultHolder.footerView.setText("加载完成");
            }

        }

    }

    /**
     * Only stores the state; the footer row must be rebound for the new text to appear.
     */
    public void setFooterState(int state) {

        this.footerState = state;

    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void setMode(int mode) {

        this.mode = mode;

    }

    public class ProjectFooterViewHolder extends RecyclerView.ViewHolder {

        public TextView footerView;

        public ProjectFooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView.findViewById(R.id.footer_view);
        }

    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {

        public TextView statusView;

        public TextView codeView;

        public TextView resultView;

        public TextView titleTagView;

        public TextView titleView;

        public TextView companyTagView;

        public TextView companyView;

        public TextView traceView;

        public TextView markView;

        /**
         * The root of the row, which receives the whole-row tap.
         */
        public RelativeLayout rootView;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.pro_item_prostatus);
            codeView = itemView.findViewById(R.id.pro_item_procode);
            resultView = itemView.findViewById(R.id.pro_item_proresult);
            titleTagView = itemView.findViewById(R.id.pro_item_titletag);
            titleView = itemView.findViewById(R.id.pro_item_title);
            companyTagView = itemView.findViewById(R.id.pro_item_companytag);
            companyView = itemView.findViewById(R.id.pro_item_company);
            traceView = itemView.findViewById(R.id.pro_item_trace);
            markView = itemView.findViewById(R.id.pro_item_mark);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }

}
