/*
 * Backs a paged project sub-list whose last entry is always drawn as a "load more" footer instead
 * of a project card. Card rows show a ProSubListItemVo's status, code, type, title, company and
 * level tags. Taps on the card or its dispatch button are forwarded through ProActionListener. A
 * tap on the code copies it to the clipboard. The footer text follows footerState, which the
 * caller sets and then refreshes the footer row to show.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.ProSubListItemVo;

import java.util.List;

public class ProSubListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Must end with one extra entry for the footer, because the last index is always bound as the
     * footer whatever it holds. Every other entry is cast to ProSubListItemVo.
     */
    public List<Object> items;
    //业务方法回调
    public ProActionListener listener;

    /**
     * getItemViewType and onCreateViewHolder use the literals 0 and 1, which match typeItem and
     * typeFooter. No position is ever given type 2.
     */
    public int typeItem = 0;//普通Item类型
    public int typeFooter = 1;//Footer类型
    public int typeEmpty = 2;
    /**
     * Any value other than 0 or 1 shows the finished text. The default of 1 shows "加载更多".
     */
    public int footerState = 1;//0:加载中 1:加载更多 2:加载完成

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ProSubListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ProActionListener listener) {
        this.listener = listener;
    }

    /**
     * 最后一项显示为底部footerView（position == items.size() - 1）
     */
    @Override
    public int getItemViewType(int position) {
        // Even a one-item list makes index 0 the footer, so no card rows appear until the list
        // holds at least two entries.
        if (items.size() - 1 == position) {
            return 1;
        }
        return 0;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.pro_sublist1_item, parent, false);
            return new ProViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false);
            return new FooterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProViewHolder) {
            final ProViewHolder proViewHolder = (ProViewHolder) holder;
            final ProSubListItemVo item = (ProSubListItemVo) items.get(position);
            // A null entry leaves the recycled card's previous texts and click handlers in place.
            if (item == null) return;
            proViewHolder.statusView.setText(item.getBigstep());
            proViewHolder.codeView.setText(item.getContentNo());
            proViewHolder.typeView.setText(item.getPclname());
            proViewHolder.titleView.setText(item.getName());
            proViewHolder.companyView.setText(item.getCompanyName());

            String titleTag = item.getProLevelName() == null ? "" : item.getProLevelName();
            proViewHolder.titleTagView.setText(titleTag);
            // The title tag text is measured; a null level name is measured as empty text.
            float textLength = proViewHolder.titleTagView.getPaint().measureText(titleTag);
            int extraWidth = 14;
            proViewHolder.titleTagView.setWidth((int)textLength+extraWidth);

            proViewHolder.companyTagView.setText(item.getCompanyLevelName());

            // Levels are matched by exact string. Any other value, including null, keeps whatever
            // background the recycled view last had.
            if ("A+".equals(item.getCompanyLevelName())) {
                proViewHolder.companyTagView.setBackgroundResource(R.drawable.protag_red_bg);
            } else if ("A".equals(item.getCompanyLevelName())) {
                proViewHolder.companyTagView.setBackgroundResource(R.drawable.a_bg);
            } else if ("B".equals(item.getCompanyLevelName())) {
                proViewHolder.companyTagView.setBackgroundResource(R.drawable.b_bg);
            } else if ("C".equals(item.getCompanyLevelName())) {
                proViewHolder.companyTagView.setBackgroundResource(R.drawable.c_bg);
            } else if ("D".equals(item.getCompanyLevelName())) {
                proViewHolder.companyTagView.setText("D");
                proViewHolder.companyTagView.setBackgroundResource(R.drawable.d_bg);
            }

            // The company tag gets the same width as the title tag, computed from the title tag's
            // measured text rather than the company level text.
            proViewHolder.companyTagView.setWidth((int)textLength+extraWidth);

            proViewHolder.dispatchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDispatchClick(position,item.getProjectContentId(),item.getPclname(),item.getContentNo(),item.getCompanyName(),item.getLevel());
                }
            });

            proViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onInfoClick(item.getProjectContentId(),item.getProjectId());
                }
            });

            proViewHolder.codeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the content number as plain text to the primary clip and shows a
                    // centred "已复制" toast. The toast is created with null text and filled in
                    // afterwards.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", item.getContentNo());
                    cm.setPrimaryClip(mClipData);

                    Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                    toast.setText("已复制");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder fvh = (FooterViewHolder) holder;
            if (footerState == 0) {
                fvh.footerText.setText("加载中...");
            } else if (footerState == 1) {
                fvh.footerText.setText("加载更多");
            } else {
                fvh.footerText.setText("加载完成");
            }
        }
    }

    /**
     * Only stores the state; the footer shows the new text once the footer row is rebound, for
     * example after the caller notifies that position changed.
     */
    public void setFooterState(int state) {
        footerState = state;
    }

    /**
     * Wraps the footer_view layout whose single text view shows the loading state.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.footer_view);
        }
    }

    public class ProViewHolder extends RecyclerView.ViewHolder {
        public TextView statusView;
        public TextView codeView;
        public TextView typeView;
        public TextView titleTagView;
        public TextView titleView;
        public TextView companyTagView;
        public TextView companyView;
        public TextView dispatchView;
        public RelativeLayout rootView;

        public ProViewHolder(@NonNull View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.pro_sublist1_prostatus);
            codeView = itemView.findViewById(R.id.pro_sublist1_procode);
            typeView = itemView.findViewById(R.id.pro_sublist1_type);
            titleTagView = itemView.findViewById(R.id.pro_sublist1_titletag);
            titleView = itemView.findViewById(R.id.pro_sublist1_title);
            companyTagView = itemView.findViewById(R.id.pro_sublist1_companytag);
            companyView = itemView.findViewById(R.id.pro_sublist1_company);
            dispatchView = itemView.findViewById(R.id.pro_sublist1_dispatch);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * onDispatchClick receives the row position plus identifying fields for the dispatch action,
     * and onInfoClick receives the content and project IDs for opening details.
     */
    public interface ProActionListener{
        void onDispatchClick(int position, String projectContentId, String pclname, String contentNo, String companyName,String levelName);
        void onInfoClick(String projectContentId, String projectId);
    }
}
