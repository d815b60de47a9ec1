/*
 * Shows a paged list of project records with a delivery date and assignee summary, followed by one
 * footer row whose text follows footerState. The row type depends only on position: the last entry
 * of items is always drawn as the footer, and each earlier entry is cast to ProSubList2ItemVo
 * without a check. A tap on a record goes to ProjectSubList3ItemListener with the record's ids.
 * Copying the project number and opening ProjectSubListOperatorActivity from the assignee area are
 * handled inside the adapter. setFooterState only stores the state, so the new footer text shows
 * after the adapter is notified.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.activity.ProjectSubListOperatorActivity;
import com.lorrato.android.custom.CircleImageView;
import com.lorrato.android.entity.ProSubList2ItemVo;

import app.network.ServerConfig;
import app.util.DateFormatUtils;

import java.util.List;

public class ProjectSubList3Adapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference and may be null, in which case getItemCount returns 0. The last element
     * stands in for the footer and its data is not shown.
     */
    public List<Object> items;

    /**
     * Shared by the avatar loads, so each shows the default person drawable while loading and on
     * failure.
     */
    public RequestOptions glideOptions;

    public int typeItem = 0; // 普通类型
    public int typeFooter = 1; // 脚视图
    public int typeOther = 2;

    public ProjectSubList3ItemListener itemListener;

    // 脚视图数值 0: 加载中 1：点击加载更多 2：加载完毕
    public int footerState = 1;

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public ProjectSubList3Adapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        glideOptions = new RequestOptions()
                .placeholder(R.drawable.chat_default_peson)
                .error(R.drawable.chat_default_peson);
    }

    /**
     * 设置点击事件的回调
     *
     * @param listener
     */
    public void setItemListener(ProjectSubList3ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is the footer. With 21 entries, positions 0 to 19 are records and 20
        // is the footer.
        if (items.size() - 1 == position) {
            return typeFooter;
        }
        return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than typeItem is inflated as the footer.
        if (viewType == typeItem) {
            View item = LayoutInflater.from(context).inflate(R.layout.pro_sublist3_item, parent, false);
            return new ProjectSubList3ItemHolder(item);
        } else {
            View footItem = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false);
            return new ProjectSubList3FooterHolder(footItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProjectSubList3ItemHolder) {
            final ProjectSubList3ItemHolder item = (ProjectSubList3ItemHolder) holder;
            final ProSubList2ItemVo itemVo = (ProSubList2ItemVo) items.get(position);
            // For a null entry, nothing below runs, so a reused row keeps its previous content.
            if (itemVo != null) {
                item.statusText.setText(itemVo.getBigstep());
                item.codeText.setText(itemVo.getContentNo());
                item.typeText.setText(itemVo.getPclname());
                item.titleText.setText(itemVo.getName());
                item.companyText.setText(itemVo.getCompanyName());
                String titletag = itemVo.getProLevelName();
                item.titleTagText.setText(titletag);

                // The badge width in pixels is the measured tag text plus 14. A null tag is
                // measured as four spaces so the badge keeps a small width.
                float textLength = item.titleTagText.getPaint().measureText(titletag == null ? "    " : titletag);
                item.titleTagText.setWidth((int) textLength + 14);

                item.companyTagText.setText(itemVo.getCompanyLevelName());
                // Each company level maps to its own badge drawable by an exact, case-sensitive
                // string match. The five branches cover "A+", "A", "B", "C" and "D".
                if ("A+".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.protag_red_bg);
                } else if ("A".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.a_bg);
                } else if ("B".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.b_bg);
                } else if ("C".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.c_bg);
                } else if ("D".equals(itemVo.getCompanyLevelName())){
                    item.companyTagText.setBackgroundResource(R.drawable.d_bg);
                }
                // The company badge takes the title tag's measured width, so the two badges match
                // in size.
                item.companyTagText.setWidth((int) textLength + 14);

                // 点击项目记录条目
                item.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            // The ids are read from the itemVo captured at this bind, so the tap
                            // reports the record last bound to this row.
                            itemListener.onRecordClick(itemVo.getProjectContentId(),itemVo.getProjectId());
                        }
                    }
                });

                // 项目号点击复制
                item.codeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("Label", itemVo.getContentNo());
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        // The toast is created with null text, then given its text and centred on
                        // the screen before it is shown.
                        Toast toast = Toast.makeText(context,null,Toast.LENGTH_SHORT);
                        toast.setText("已复制");
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                });

                // 部门
                item.departText.setText(itemVo.getChiefOrganization());
                // 交付时间
                String time = String.valueOf(Long.valueOf(itemVo.getEndDate())*1000);
                item.timeText.setText("交付时间:"+ DateFormatUtils.formatTimestamp(time,"yyyy.MM.dd"));
                // The count shows only the assignees in kuli. Three entries give "3人", and
                // unreceived assignees are not counted here.
                if (itemVo.getKuli()!=null&&!itemVo.getKuli().isEmpty()){
                    // 已接单数量
                    int count = itemVo.getKuli().size();
                    String str = count+"人";
                    item.countText.setVisibility(View.VISIBLE);
                    item.countText.setText(str);
                    // 圆形人像
                    item.avatarOne.setVisibility(View.INVISIBLE);
                    item.avatarTwo.setVisibility(View.INVISIBLE);
                    item.avatarThree.setVisibility(View.INVISIBLE);
                    if (itemVo.getKuli().size()>0){
                        item.avatarOne.setVisibility(View.VISIBLE);
                        String avatarUrl = itemVo.getKuli().get(0).getAvatar();
                        // A non-empty path that does not start with "http" (in any case) is joined
                        // to wapBaseUrl. An empty path loads the default drawable.
                        if (!TextUtils.isEmpty(avatarUrl)&&!avatarUrl.toLowerCase().startsWith("http")){
                            avatarUrl = ServerConfig.wapBaseUrl+avatarUrl;
                        }
                        Glide.with(context).load(TextUtils.isEmpty(avatarUrl)?R.drawable.chat_default_peson:avatarUrl).apply(glideOptions).into(item.avatarOne);
                    }
                    if (itemVo.getKuli().size()>1){
                        item.avatarTwo.setVisibility(View.VISIBLE);
                        String avatarUrl = itemVo.getKuli().get(1).getAvatar();
                        if (!TextUtils.isEmpty(avatarUrl)&&!avatarUrl.toLowerCase().startsWith("http")){
                            avatarUrl = ServerConfig.wapBaseUrl+avatarUrl;
                        }
                        Glide.with(context).load(TextUtils.isEmpty(avatarUrl)?R.drawable.chat_default_peson:avatarUrl).apply(glideOptions).into(item.avatarTwo);
                    }
                    if (itemVo.getKuli().size()>2){
                        item.avatarThree.setVisibility(View.VISIBLE);
                        String avatarUrl = itemVo.getKuli().get(2).getAvatar();
                        if (!TextUtils.isEmpty(avatarUrl)&&!avatarUrl.toLowerCase().startsWith("http")){
                            avatarUrl = ServerConfig.wapBaseUrl+avatarUrl;
                        }
                        Glide.with(context).load(TextUtils.isEmpty(avatarUrl)?R.drawable.chat_default_peson:avatarUrl).apply(glideOptions).into(item.avatarThree);
                    }

                    // 点击KULI 跳转项目
                    item.kuliLayout.setOnClickListener(new View.OnClickListener() {
                        // Attached only when the record has assignees. It opens
                        // ProjectSubListOperatorActivity with the content id under the "id" extra.
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ProjectSubListOperatorActivity.class);
                            intent.putExtra("id",itemVo.getProjectContentId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // The count uses INVISIBLE here, not GONE, so its space stays reserved.
                    item.countText.setVisibility(View.INVISIBLE);
                    item.avatarOne.setVisibility(View.INVISIBLE);
                    item.avatarTwo.setVisibility(View.INVISIBLE);
                    item.avatarThree.setVisibility(View.INVISIBLE);
                    // The listener must be cleared for reused rows. Otherwise a row that once
                    // showed a record with assignees would still open that earlier record's
                    // screen.
                    item.kuliLayout.setOnClickListener(null);
                }
            }
        }
        if (holder instanceof ProjectSubList3FooterHolder) {
            ProjectSubList3FooterHolder footer = (ProjectSubList3FooterHolder) holder;
            // Footer text by state: 0 shows loading, 1 shows load more, and any other value shows
            // finished.
            if (footerState == 0) {
                footer.footerText.setText("加载中...");
            } else if (footerState == 1) {
                footer.footerText.setText("加载更多");
            } else {
                footer.footerText.setText("加载完成");
            }
        }
    }

    /**
     * Views of one record row from pro_sublist3_item. It has no dispatch button, and it has a
     * delivery-time text and an assignee count.
     */
    public class ProjectSubList3ItemHolder extends RecyclerView.ViewHolder {

        public TextView statusText;
        public TextView codeText;  
        public TextView typeText;
        public TextView titleTagText;
        public TextView titleText;
        public TextView companyTagText;
        public TextView companyText;
        public RelativeLayout rootLayout;
        // kuli
        public TextView departText;
        public TextView timeText;
        public CircleImageView avatarOne;
        public CircleImageView avatarTwo;
        public CircleImageView avatarThree;
        public TextView countText;
        public RelativeLayout kuliLayout;

        public ProjectSubList3ItemHolder(View view) {
            super(view);

            statusText = view.findViewById(R.id.pro_sublist3_prostatus);
            codeText = view.findViewById(R.id.pro_sublist3_procode);
            typeText = view.findViewById(R.id.pro_sublist3_type);
            titleTagText = view.findViewById(R.id.pro_sublist3_titletag);
            titleText = view.findViewById(R.id.pro_sublist3_title);
            companyTagText = view.findViewById(R.id.pro_sublist3_companytag);
            companyText = view.findViewById(R.id.pro_sublist3_company);
            rootLayout = view.findViewById(R.id.root_view);
            // Kuli
            departText = view.findViewById(R.id.sublist3_kuli_depart);
            timeText = view.findViewById(R.id.sublist3_kuli_time);
            avatarOne = view.findViewById(R.id.sublist3_kuli_img1);
            avatarTwo = view.findViewById(R.id.sublist3_kuli_img2);
            avatarThree = view.findViewById(R.id.sublist3_kuli_img3);
            countText = view.findViewById(R.id.sublist3_kuli_count);
            kuliLayout = view.findViewById(R.id.sublist3_kuli_re);

        }
    }

    /**
     * Holder for the single footer row, whose text is set on each bind from footerState.
     */
    public class ProjectSubList3FooterHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public ProjectSubList3FooterHolder(View view) {
            super(view);
            footerText = view.findViewById(R.id.footer_view);
        }
    }

    /**
     * The only callback is a record tap, which passes the content id and then the project id.
     */
    public interface ProjectSubList3ItemListener {
        void onRecordClick(String id, String progectId);
    }


    /**
     * Stores the state only. The footer shows it after the adapter is notified and the footer row
     * rebinds.
     */
    public void setFooterState(int state) {
        footerState = state;
    }
}
