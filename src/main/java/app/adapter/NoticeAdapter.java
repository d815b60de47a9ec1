/*
 * Binds a list of notice entities to RecyclerView rows. Each row shows a notice's read flag,
 * degree, send time, sender and plain-text content, and the last position uses a footer layout
 * whose text follows footerState. getItemViewType picks the layout for each position,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it in. A row tap
 * goes to the registered OnNoticeClickListener as the bound position. The notice list is held by
 * reference, so the caller's changes appear once the caller notifies the adapter.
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

import com.lorrato.android.R;
import com.lorrato.android.entity.NoticeVo;

import app.util.DateFormatUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 通知适配器
 */
public class NoticeAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts and to look up resources and screen width while binding.
     */
    public Context context;
    public OnNoticeClickListener listener;

    /**
     * Receives the adapter position of a tapped notice row, and callers look the notice up in
     * their own list by that index.
     */
    public interface OnNoticeClickListener {
        void onNoticeClick(int position);
    }
    public List<NoticeVo> notices = new ArrayList<>();
    public int viewTypeNormal = 0;
    public int viewTypeLoading = 1;
    public int viewTypeFooter = 2;
    /**
     * Selects the footer text in onBindViewHolder: 1 shows the load-more text, 0 the loading text,
     * and any other value clears it.
     */
    public int footerState;

    /**
     * Stores the caller's list itself rather than a copy, and starts the footer in the load-more
     * state.
     */
    public NoticeAdapter(Context context, ArrayList notices) {
        this.context = (Context) context;
        this.notices = notices;
        footerState = 1;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the other callbacks, which use notices directly, are
        // never reached with a null list.
        return notices != null ? notices.size() : 0;
    }

    public void setListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index gets type 1 and so the footer layout; with 5 notices, positions 0 to
        // 3 are notice rows and position 4 is the footer, so that entry is never bound as a
        // notice.
        if (position == notices.size() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets the footer holder, which covers the 0 and 1 values returned
        // by getItemViewType.
        if (viewType == 0) {
            View root = LayoutInflater.from(context).inflate(R.layout.notice_item, parent, false);
            RecyclerView.ViewHolder holder = new NoticeViewHolder(root);
            return holder;
        } else {
            View rootview = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false);
            RecyclerView.ViewHolder holder = new NoticeFooterViewHolder(rootview);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder noticeHolder = (NoticeViewHolder) holder;
            NoticeVo notice = (NoticeVo) notices.get(position);
            if (noticeHolder == null || notice == null) {
                return;
            }
            // A read flag of "1" hides the dot with INVISIBLE rather than GONE, so the dot's space
            // in the row is kept.
            if ("1".equals(notice.getIsRead())) {
                noticeHolder.statusIcon.setVisibility(View.INVISIBLE);
            } else {
                noticeHolder.statusIcon.setVisibility(View.VISIBLE);
            }
            // Every field is set in both branches because holders are recycled, and skipping the
            // else would leave the previous notice's text in the row.
            if (!TextUtils.isEmpty(notice.getTitle())) {
                noticeHolder.titleView.setText(notice.getTitle());
            } else {
                noticeHolder.titleView.setText("");
            }
            // Degrees "2" and "3" show a badge 35dp or 55dp wide, and the title's max width is the
            // screen width minus 54dp, the badge width and 10dp: 54 + 35 + 10 = 99dp for degree 2
            // and 54 + 55 + 10 = 119dp for degree 3.
            if ("2".equals(notice.getDegree())) {
                noticeHolder.degreeView.setVisibility(View.VISIBLE);
                noticeHolder.degreeView.setText("重要");
                noticeHolder.degreeView.setTextColor(context.getResources().getColor(R.color.clock_main));
                noticeHolder.degreeView.setBackgroundResource(R.drawable.border_blue_bg);
                noticeHolder.degreeView.setWidth(DensityUtils.dp2px(context, 35));
                noticeHolder.titleView.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 99));
            } else if ("3".equals(notice.getDegree())) {
                noticeHolder.degreeView.setVisibility(View.VISIBLE);
                noticeHolder.degreeView.setText("非常重要");
                noticeHolder.degreeView.setTextColor(context.getResources().getColor(R.color.white));
                noticeHolder.degreeView.setBackgroundResource(R.drawable.login_enable_bg);
                noticeHolder.degreeView.setWidth(DensityUtils.dp2px(context, 55));
                noticeHolder.titleView.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 119));
            } else {
                // Any other degree, including null, hides the badge and gives the title only the
                // base 54dp margin.
                noticeHolder.degreeView.setVisibility(View.GONE);
                noticeHolder.titleView.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 54));
            }
            if (!TextUtils.isEmpty(notice.getSendTime())) {
                // sendTime is a seconds string that is parsed, multiplied by 1000 into
                // milliseconds and turned back into a string for the formatter, so "60" becomes
                // "60000"; a non-numeric value makes Long.valueOf throw NumberFormatException.
                noticeHolder.timeView.setText(DateFormatUtils.formatTimestamp("" + (Long.valueOf(notice.getSendTime()) * 1000), "yyyy.MM.dd HH:mm:ss"));
            } else {
                noticeHolder.timeView.setText("");
            }
            // Caps the department name at a third of the screen width, which is 360px on a 1080px
            // wide screen.
            noticeHolder.departView.setMaxWidth(DensityUtils.getScreenWidth(context) / 3);
            if (!TextUtils.isEmpty(notice.getSendOrganizationName())) {
                noticeHolder.departView.setText(notice.getSendOrganizationName());
            } else {
                noticeHolder.departView.setText("");
            }
            if (!TextUtils.isEmpty(notice.getSendName())) {
                noticeHolder.nameView.setText(notice.getSendName());
            } else {
                noticeHolder.nameView.setText("");
            }

            if (!TextUtils.isEmpty(notice.getNoHtmlContent())) {
                noticeHolder.contentView.setText(notice.getNoHtmlContent());
            } else {
                noticeHolder.contentView.setText("");
            }
            // The listener is read at click time, so setting it after binding still takes effect,
            // while the position is the one captured at bind time.
            noticeHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onNoticeClick(position);
                    }
                }
            });

        } else if (holder instanceof NoticeFooterViewHolder) {
            NoticeFooterViewHolder footerHolder = (NoticeFooterViewHolder) holder;
            // The footer is rebound only when the adapter is notified, so a setFooterState call
            // alone does not change the text on screen.
            switch (footerState) {
                case 1:
                    // 可加载更多
                    footerHolder.footerText.setText("加载更多");
                    break;
                case 0:
                    // 加载中
                    footerHolder.footerText.setText("加载中...");
                    break;
                default:
                    footerHolder.footerText.setText("");
                    break;
            }
        }

    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree for every
     * item.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public ImageView statusIcon;
        public TextView titleView;
        public TextView degreeView;
        public TextView timeView;
        public TextView departView;
        public TextView nameView;
        public TextView contentView;
        public RelativeLayout rootLayout;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.notice_status);
            titleView = (TextView) itemView.findViewById(R.id.notice_title);
            degreeView = (TextView) itemView.findViewById(R.id.notice_degree);
            timeView = (TextView) itemView.findViewById(R.id.notice_time);
            departView = (TextView) itemView.findViewById(R.id.notice_depart);
            nameView = (TextView) itemView.findViewById(R.id.notice_name);
            contentView = (TextView) itemView.findViewById(R.id.notice_content);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_root);
        }
    }

    public class NoticeFooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public NoticeFooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.footer_view);
        }
    }

    /**
     * Only stores the state, and the caller must notify the adapter before the footer row is
     * rebound with the new text.
     */
    public void setFooterState(int state){
        this.footerState = state;
    }
}
