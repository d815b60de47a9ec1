/*
 * Shows a paged list of project records (ProSubList2ItemVo) followed by one footer row whose text
 * reflects the loading state. The row type depends only on position: the last entry of items is
 * always drawn as the footer, and each earlier entry is cast to ProSubList2ItemVo without a check.
 * A tap on a record or on its dispatch button is reported through ProjectSubList2ItemListener with
 * the record's ids. Copying the project number and opening the assignee screen are handled inside
 * the adapter. setFooterState only stores the new state, so the footer text changes on its next
 * bind.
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

import java.util.List;

public class ProjectSubList2Adapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference and may be null, in which case getItemCount returns 0. The last element is
     * taken as the footer, whatever object it is.
     */
    public List<Object> items;

    /**
     * Shared by all three avatar loads, so each avatar shows the default person drawable while
     * loading and when loading fails.
     */
    public RequestOptions glideOptions;

    public int typeItem = 0; // 普通类型
    public int typeFooter = 1; // 脚视图
    public int typeOther = 2;

    public ProjectSubList2ItemListener itemListener;

    // 脚视图数值 0: 加载中 1：点击加载更多 2：加载完毕
    public int footerState = 1;

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public ProjectSubList2Adapter(Context context, List<Object> items) {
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
    public void setItemListener(ProjectSubList2ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is the footer, and its object's data is never shown. With 11
        // entries, positions 0 to 9 are records and 10 is the footer. A list with one entry shows
        // only the footer.
        if (items.size() - 1 == position) {
            return typeFooter;
        }
        return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than typeItem gets the footer layout.
        if (viewType == typeItem) {
            View item = LayoutInflater.from(context).inflate(R.layout.pro_sublist2_item, parent, false);
            return new ProjectSubList2ItemHolder(item);
        } else {
            View footItem = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false);
            return new ProjectSubList2FooterHolder(footItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProjectSubList2ItemHolder) {
            final ProjectSubList2ItemHolder item = (ProjectSubList2ItemHolder) holder;
            final ProSubList2ItemVo itemVo = (ProSubList2ItemVo) items.get(position);
            // For a null entry, nothing below runs, so a reused row keeps the text and listeners
            // from its previous binding.
            if (itemVo != null) {
                item.statusText.setText(itemVo.getBigstep());
                item.codeText.setText(itemVo.getContentNo());
                item.typeText.setText(itemVo.getPclname());
                item.titleText.setText(itemVo.getName());
                item.companyText.setText(itemVo.getCompanyName());
                String titletag = itemVo.getProLevelName();
                item.titleTagText.setText(titletag);

                // The badge width is set in pixels from the measured tag text plus 14 of padding.
                // A null tag is measured as four spaces, so the empty badge keeps a small width.
                float textLength = item.titleTagText.getPaint().measureText(titletag == null ? "    " : titletag);
                item.titleTagText.setWidth((int) textLength + 14);

                item.companyTagText.setText(itemVo.getCompanyLevelName());
                // This is an exact, case-sensitive match on the level name. Any other value,
                // including null, clears the background.
                if ("A+".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.protag_red_bg);
                } else if ("A".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.a_bg);
                } else if ("B".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.b_bg);
                } else if ("C".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setBackgroundResource(R.drawable.c_bg);
                } else if ("D".equals(itemVo.getCompanyLevelName())) {
                    item.companyTagText.setText("D");
                    item.companyTagText.setBackgroundResource(R.drawable.d_bg);
                } else {
                    item.companyTagText.setBackgroundResource(0);
                }
                // The company badge is sized from the title tag's measurement, not its own text,
                // so the two badges share one width.
                item.companyTagText.setWidth((int) textLength + 14);

                // 点击派单按钮
                item.dispatchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ids come from the itemVo captured at this bind, so a reused row
                        // reports the record it was last bound to.
                        if (itemListener != null) {
                            itemListener.onDispatchClick(itemVo.getProjectContentId(),itemVo.getProjectLabelId(),itemVo.getProjectId());
                        }
                    }
                });

                // 点击项目记录条目
                item.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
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

                // With no assignees (a null or empty kuli list), the count is hidden with GONE.
                // The three avatars become INVISIBLE and keep their space, so the row layout does
                // not shift.
                if (itemVo.getKuli()==null||itemVo.getKuli().isEmpty()){
                    item.emptyText.setVisibility(View.VISIBLE);
                    // 圆形人像
                    item.percentText.setVisibility(View.GONE);
                    item.avatarOne.setVisibility(View.INVISIBLE);
                    item.avatarTwo.setVisibility(View.INVISIBLE);
                    item.avatarThree.setVisibility(View.INVISIBLE);
                }else {
                    item.emptyText.setVisibility(View.GONE);

                    // 已接单数量
                    int receiveCnt = itemVo.getKuli().size();
                    // 待接单数量
                    int weitCnt = itemVo.getKuliUnreceived()==null||itemVo.getKuliUnreceived().isEmpty() ? 0 : itemVo.getKuliUnreceived().size();
                    // The count reads received over total. For example, 2 in kuli and 3 in
                    // kuliUnreceived give "2/5人". A null or empty unreceived list counts as 0,
                    // which gives "2/2人".
                    String str = receiveCnt+"/"+(weitCnt+receiveCnt) +"人";
                    // 比例
                    item.percentText.setVisibility(View.VISIBLE);
                    item.percentText.setText(str);
                    // 圆形人像
                    item.avatarOne.setVisibility(View.INVISIBLE);
                    item.avatarTwo.setVisibility(View.INVISIBLE);
                    item.avatarThree.setVisibility(View.INVISIBLE);
                    if (itemVo.getKuli().size()>0){
                        item.avatarOne.setVisibility(View.VISIBLE);
                        String avatarUrl = itemVo.getKuli().get(0).getAvatar();
                        // Same path rule as elsewhere: a non-empty path that does not start with
                        // "http" (in any case) is joined to wapBaseUrl. An empty path loads the
                        // default drawable.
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
                }

                // 点击KULI 跳转项目
                item.kuliLayout.setOnClickListener(new View.OnClickListener() {
                    // Opens ProjectSubListOperatorActivity with the record's content id under the
                    // "id" extra. This listener is attached whether or not the record has
                    // assignees.
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProjectSubListOperatorActivity.class);
                        intent.putExtra("id",itemVo.getProjectContentId());
                        context.startActivity(intent);
                    }
                });

            }
        }
        if (holder instanceof ProjectSubList2FooterHolder) {
            ProjectSubList2FooterHolder footer = (ProjectSubList2FooterHolder) holder;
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
     * Views of one record row from pro_sublist2_item, including the assignee block with room for
     * up to three avatars.
     */
    public class ProjectSubList2ItemHolder extends RecyclerView.ViewHolder {

        public TextView statusText;
        public TextView codeText;
        public TextView typeText;
        public TextView titleTagText;
        public TextView titleText;
        public TextView companyTagText;
        public TextView companyText;
        public TextView dispatchText;
        public RelativeLayout rootLayout;
        // kuli
        public TextView departText;
        public TextView emptyText;
        public CircleImageView avatarOne;
        public CircleImageView avatarTwo;
        public CircleImageView avatarThree;
        public TextView percentText;
        public RelativeLayout kuliLayout;

        public ProjectSubList2ItemHolder(View view) {
            super(view);

            statusText = view.findViewById(R.id.pro_sublist2_prostatus);
            codeText = view.findViewById(R.id.pro_sublist2_procode);
            typeText = view.findViewById(R.id.pro_sublist2_type);
            titleTagText = view.findViewById(R.id.pro_sublist2_titletag);
            titleText = view.findViewById(R.id.pro_sublist2_title);
            companyTagText = view.findViewById(R.id.pro_sublist2_companytag);
            companyText = view.findViewById(R.id.pro_sublist2_company);
            dispatchText = view.findViewById(R.id.pro_sublist2_dispatch);
            rootLayout = view.findViewById(R.id.root_view);
            // Kuli
            departText = view.findViewById(R.id.sublist2_kuli_depart);
            emptyText = view.findViewById(R.id.sublist2_kuli_empty);
            avatarOne = view.findViewById(R.id.sublist2_kuli_img1);
            avatarTwo = view.findViewById(R.id.sublist2_kuli_img2);
            avatarThree = view.findViewById(R.id.sublist2_kuli_img3);
            percentText = view.findViewById(R.id.sublist2_kuli_pecent);
            kuliLayout = view.findViewById(R.id.sublist2_kuli_re);

        }
    }

    /**
     * Holder for the single footer row. Only its text changes between binds.
     */
    public class ProjectSubList2FooterHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public ProjectSubList2FooterHolder(View view) {
            super(view);
            footerText = view.findViewById(R.id.footer_view);
        }
    }

    /**
     * Callbacks carry the record's String ids. onRecordClick gets the content id, then the project
     * id. onDispatchClick also passes the label id between them.
     */
    public interface ProjectSubList2ItemListener {
        void onRecordClick(String id, String progectId);

        void onDispatchClick(String id, String projectLabelId, String projectId);
    }


    /**
     * Stores the state only. The caller must notify the adapter for the footer to rebind and show
     * the new text.
     */
    public void setFooterState(int state) {
        footerState = state;
    }
}
