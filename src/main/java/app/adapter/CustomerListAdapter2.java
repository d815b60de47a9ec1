/*
 * Shows a list of customer records in a RecyclerView, drawing every entry except the last as a
 * customer row and the last position as a footer whose text follows footerState. onBindViewHolder
 * copies each record's company level, names, amount and creation time into a CustomerViewHolder
 * and wires three click targets to an ItemActionListener given through setOnItemActionListener.
 * The list is held by reference, so the caller's later changes to it are what the adapter reads on
 * the next refresh.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormatUtils;

import com.lorrato.android.R;
import com.lorrato.android.entity.CustomerListItemVo;

import java.math.BigDecimal;
import java.util.List;

public class CustomerListAdapter2 extends RecyclerView.Adapter{

    public int TYPE_ITEM = 0;
    public int TYPE_FOOTER = 1;
    public int TYPE_EMPTY =2;

    /**
     * 0 shows the loading text, 1 the load-more prompt, and any other value the finished text; it
     * starts at 1.
     */
    public int footerState = 1;


    /**
     * May be null; every click handler checks it at click time, so it can be set or replaced after
     * rows are already bound.
     */
    public ItemActionListener listener;
    public Context context;
    public List<Object> items;

    public CustomerListAdapter2(Context mContext, List<Object> items) {
        this.context = mContext;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no view types or bindings are requested.
        if (items==null){
            return 0;
        }
        return items.size();
    }

    public void setOnItemActionListener(ItemActionListener listener){
        this.listener = listener;
    }

    /**
     * 设置不同类型的布局，这里是0和1两种，大体的item和footView
     */
    @Override
    public int getItemViewType(int position) {
        // For example, with 5 entries, positions 0 to 3 are customer rows and 4 is the footer,
        // whose object is never read.
        if(items.size()-1 == position){
            return 1;
        }
        return 0;
    }

    /**
     * 创建不同的holder，这里是CustomerViewHolder和FooterViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the customer row layout; any other type gets the footer layout.
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.customer_list2_item,parent,false);
            return new CustomerViewHolder(view);
        }
        View footView = LayoutInflater.from(context).inflate(R.layout.footer_view,parent,false);
        return new FooterViewHolder(footView);
    }

    /**
     * 这里的主要去绑定item
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CustomerViewHolder){
            CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
            // Every non-footer entry must be a CustomerListItemVo or this cast fails; a null entry
            // skips all binding below.
            final CustomerListItemVo item = (CustomerListItemVo) items.get(position);
            if(item!=null) {
                customerViewHolder.companyTag.setText(item.getCompanyLevel());
                // Visibility is reset first because a recycled row may have been hidden by the
                // unknown-level branch below.
                customerViewHolder.companyTag.setVisibility(View.VISIBLE);
                customerViewHolder.levelLeft.setVisibility(View.VISIBLE);
                // Each known level from A+ down to D picks its own pair of backgrounds for the tag
                // and the left marker.
                if ("A+".equals(item.getCompanyLevel())) {
                    customerViewHolder.companyTag.setBackgroundResource(R.drawable.protag_red_bg);
                    customerViewHolder.levelLeft.setBackgroundResource(R.drawable.aa_left_bg);
                } else if ("A".equals(item.getCompanyLevel())) {
                    customerViewHolder.companyTag.setBackgroundResource(R.drawable.a_bg);
                    customerViewHolder.levelLeft.setBackgroundResource(R.drawable.a_left_bg);
                } else if ("B".equals(item.getCompanyLevel())) {
                    customerViewHolder.companyTag.setBackgroundResource(R.drawable.b_bg);
                    customerViewHolder.levelLeft.setBackgroundResource(R.drawable.b_left_bg);
                } else if ("C".equals(item.getCompanyLevel())) {
                    customerViewHolder.companyTag.setBackgroundResource(R.drawable.c_bg);
                    customerViewHolder.levelLeft.setBackgroundResource(R.drawable.c_left_bg);
                } else if ("D".equals(item.getCompanyLevel())){
                    customerViewHolder.companyTag.setBackgroundResource(R.drawable.d_bg);
                    customerViewHolder.levelLeft.setBackgroundResource(R.drawable.d_left_bg);
                }else{
                    // Any other level, null included, hides both: the tag keeps its space as
                    // INVISIBLE while the marker leaves the layout as GONE.
                    customerViewHolder.companyTag.setVisibility(View.INVISIBLE);
                    customerViewHolder.levelLeft.setVisibility(View.GONE);
                }

                customerViewHolder.company.setText(item.getCompanyName());
                customerViewHolder.industry.setText(item.getIndustryName());
                // A null province or city becomes an empty string, so province null and city "X"
                // shows just "X" rather than "nullX".
                customerViewHolder.city.setText((item.getProvinceName() == null ? "" : item.getProvinceName()) + "" + (item.getCityName() == null ? "" : item.getCityName()));

                // Divides the amount by 10000 and appends the 万 suffix, e.g. 125000 gives 12.5 and
                // "12.5万"; dividing by 10000 always terminates, so no rounding mode is needed.
                BigDecimal money = new BigDecimal(item.getMoney()).divide(new BigDecimal(10000));
                customerViewHolder.cost.setText(money.toString() + "万");
                // The created-at value is read as a long and multiplied by 1000 before formatting
                // as yyyy.MM.dd, e.g. 1500000000 is passed on as "1500000000000".
                customerViewHolder.createTime.setText("创建时间：" + DateFormatUtils.formatTimestamp(String.valueOf(Long.valueOf(item.getCreatedAt()) * 1000), "yyyy.MM.dd"));
                customerViewHolder.accountExecutive.setText(item.getAeName());

                // Handlers are attached again on every bind so they capture the item now shown in
                // this recycled row, not an earlier one.
                customerViewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes member id, record id and member company, in that order.
                            listener.onEmailAction(item.getMemberid(),item.getId(),item.getMemberCompany());
                        }
                    }
                });

                //解除关联
                customerViewHolder.contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteAction(item.getMemberid());
                        }
                    }
                });
                //外呼
                customerViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A tap anywhere on the row triggers the call action with the same
                            // three values as the email action.
                            listener.onCallAction(item.getMemberid(), item.getId(),item.getMemberCompany());
                        }

                    }
                });
            }
        }

        if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (footerState){
                case 0:
                    footerViewHolder.footerText.setText("加载中...");
                    break;
                case 1:
                    footerViewHolder.footerText.setText("加载更多");
                    break;
                default:
                    footerViewHolder.footerText.setText("加载完成");
                    break;
            }
        }
    }

    /**
     * 设置footer的状态
     */
    public void setFooterState(int state){
        // Only stores the state; the footer text changes when its row is bound again, so a notify
        // call on the adapter must follow.
        this.footerState = state;
    }


    /**
     * Holds the row's views, looked up once when the layout is inflated so binding does no further
     * searches.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder{

        public TextView companyTag;
        public TextView company;
        public TextView industry;
        public TextView cost;
        public TextView city;
        public TextView createTime;
        public TextView accountExecutive;
        public TextView modifyButton;
        public TextView contactButton;
        public RelativeLayout rootView;
        public ImageView levelLeft;
        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            companyTag = (TextView)itemView.findViewById(R.id.customer_company_tag);
            company = (TextView)itemView.findViewById(R.id.customer_company);
            industry = (TextView)itemView.findViewById(R.id.customer_industry);
            city = (TextView)itemView.findViewById(R.id.customer_city);
            cost = (TextView)itemView.findViewById(R.id.customer_cost);
            createTime = (TextView)itemView.findViewById(R.id.customer_create_time);
            accountExecutive = (TextView)itemView.findViewById(R.id.customer_ae);
            modifyButton = (TextView)itemView.findViewById(R.id.costomer_modify);
            contactButton = (TextView) itemView.findViewById(R.id.costomer_contact);
            rootView = (RelativeLayout)itemView.findViewById(R.id.root_view);
            levelLeft = (ImageView)itemView.findViewById(R.id.customer_level_left);
        }
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public TextView footerText;

        public FooterViewHolder(View view) {
            super(view);
            footerText = (TextView) view.findViewById(R.id.footer_view);
        }
    }


    /**
     * The adapter passes member id, record id and member company as the three arguments of the
     * first two methods, and member id alone to onDeleteAction.
     */
    public interface ItemActionListener {

        /**
         * 电话回调接口
         */
        void onCallAction(String cartId, String productId, String unitType);

        /**
         * 写邮件
         */
        void onEmailAction(String cartId, String productId, String unitType);

        /**
         * 删除操作
         */
        void onDeleteAction(String id);
    }

}
