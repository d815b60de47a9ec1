/*
 * Drives a paged customer list in a RecyclerView. Every position except the last is a customer
 * card built from a CustomerListItemVo; the last is a footer whose text follows footerState.
 * getItemCount is just items.size(), so the caller must keep one trailing placeholder entry in
 * items for the footer, and that entry is never cast or read. onBindViewHolder fills a card's
 * level badge, company, industry, region, amount, creation date and dispatch label, then routes
 * three separate taps to OnCustomerActionListener. footerState changes through setFooterState, and
 * the caller must refresh the adapter for the new footer text to show.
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
import com.lorrato.android.entity.CustomerListItemVo;

import java.math.BigDecimal;
import java.util.List;

import app.util.DateFormatUtils;
import app.util.StringUtils;

public class CustomerListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Holds customer entries followed by the footer placeholder; a null list counts as empty.
     */
    public List<Object> items;
    /**
     * 0 shows a loading message, 1 a load-more prompt, and any other value a finished message.
     */
    public int footerState = 1;
    public int TYPE_HEADER = 0;
    public int TYPE_ITEM = 1;
    public int TYPE_FOOTER = 2;
    public OnCustomerActionListener listener;

    public CustomerListAdapter(Context context, List<Object> items) {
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

    public void setOnCustomerActionListener(OnCustomerActionListener listener) {
        this.listener = listener;
    }

    // the last position holds the footer (type 1), all others are customer rows (type 0)
    @Override
    public int getItemViewType(int position) {
        return items.size() - 1 == position ? 1 : 0;
    }

    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 gets a customer card; every other value gets the footer layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.customer_list1_item, parent, false);
            return new CustomerViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof CustomerViewHolder) {
            CustomerViewHolder holder = (CustomerViewHolder) holder1;

            // Only non-last positions reach this cast, because the last position is typed as a
            // footer and gets a FooterViewHolder.
            CustomerListItemVo vo = (CustomerListItemVo) items.get(position);

            if (vo != null) {
                holder.companyTagView.setText(vo.getCompanyLevel());
                // Both views are made visible again first, because a recycled holder may still be
                // hidden from an earlier row whose level was unknown.
                holder.companyTagView.setVisibility(View.VISIBLE);
                holder.levelLeftView.setVisibility(View.VISIBLE);
                if (("A+").equals(vo.getCompanyLevel())) {
                    holder.companyTagView.setBackgroundResource(R.drawable.protag_red_bg);
                    holder.levelLeftView.setBackgroundResource(R.drawable.aa_left_bg);
                } else if (("A").equals(vo.getCompanyLevel())) {
                    holder.companyTagView.setBackgroundResource(R.drawable.a_bg);
                    holder.levelLeftView.setBackgroundResource(R.drawable.a_left_bg);
                } else if (("B").equals(vo.getCompanyLevel())) {
                    holder.companyTagView.setBackgroundResource(R.drawable.b_bg);
                    holder.levelLeftView.setBackgroundResource(R.drawable.b_left_bg);
                } else if (("C").equals(vo.getCompanyLevel())) {
                    holder.companyTagView.setBackgroundResource(R.drawable.c_bg);
                    holder.levelLeftView.setBackgroundResource(R.drawable.c_left_bg);
                } else if (("D").equals(vo.getCompanyLevel())) {
                    holder.companyTagView.setBackgroundResource(R.drawable.d_bg);
                    holder.levelLeftView.setBackgroundResource(R.drawable.d_left_bg);
                } else {
                    // Any level other than A+, A, B, C or D, including null, hides the tag but
                    // keeps its space, and removes the side marker.
                    holder.companyTagView.setVisibility(View.INVISIBLE);
                    holder.levelLeftView.setVisibility(View.GONE);
                }

                holder.companyView.setText(vo.getCompanyName());

                holder.industryView.setText(vo.getIndustryName());

                // Province and city are joined with no separator, so "ProvX" and "CityY" give
                // "ProvXCityY". When both are empty the view is set to "", so a recycled row shows
                // no stale region.
                String cityStr = "";
                if (!StringUtils.isEmpty(vo.getProvinceName())) {
                    cityStr += vo.getProvinceName();
                }
                if (!StringUtils.isEmpty(vo.getCityName())) {
                    cityStr += vo.getCityName();
                }
                if (!StringUtils.isEmpty(cityStr)) {
                    holder.cityView.setText(cityStr);
                } else {
                    holder.cityView.setText("");
                }

                // Converts the amount to units of ten thousand for the 万 suffix: 125000 becomes
                // "12.5" and 3000 becomes "0.3". Dividing by 10000 always gives an exact result,
                // so divide without a rounding mode cannot throw here. toPlainString keeps
                // exponent notation out of the text.
                String money = new BigDecimal(vo.getMoney()).divide(new BigDecimal(10000)).toPlainString();
                holder.costView.setText(money + "万");

                // createdAt is read as seconds and multiplied by 1000 for the millisecond
                // formatter, so 86400 becomes 86400000. A value that is not numeric makes
                // Long.valueOf throw during binding.
                holder.createTimeView.setText("创建时间：" + DateFormatUtils.formatTimestamp(String.valueOf(Long.valueOf(vo.getCreatedAt()) * 1000l), "yyyy.MM.dd"));

                // Uses the default assign label when the item carries no dispatch text.
                if (!TextUtils.isEmpty(vo.getDispatchTxt())) {
                    holder.dispatchView.setText(vo.getDispatchTxt());
                } else {
                    holder.dispatchView.setText("分配");
                }

                // Each listener captures this bind's vo, so a recycled holder always reports the
                // customer it currently shows.
                holder.dispatchView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (null != listener) {
                            // Passes the customer id first and the member id second, the reverse
                            // of the first two parameters of onItemAction.
                            listener.onAssignClick(vo.getId(), vo.getMemberid());
                        }
                    }
                });

                holder.contactView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (null != listener) {
                            listener.onContactClick(vo.getMemberid());
                        }
                    }
                });

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemAction(vo.getMemberid(), vo.getId(), vo.getMemberCompany());
                        }
                    }
                });
            }
        }

        if (holder1 instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) holder1;
            // Only this text changes here; setFooterState does not rebind, so the caller must
            // notify the adapter.
            if (footerState == 0) {
                holder.footerView.setText("加载中...");
            } else if (footerState == 1) {
                holder.footerView.setText("加载更多");
            } else {
                holder.footerView.setText("加载完成");
            }
        }
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public TextView companyTagView;
        public TextView companyView;
        public TextView industryView;
        public TextView cityView;
        public TextView costView;
        public TextView createTimeView;
        public TextView dispatchView;
        public TextView contactView;
        public RelativeLayout rootView;
        public ImageView levelLeftView;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            companyTagView = (TextView) itemView.findViewById(R.id.customer_company_tag);
            companyView = (TextView) itemView.findViewById(R.id.customer_company);
            industryView = (TextView) itemView.findViewById(R.id.customer_industry);
            cityView = (TextView) itemView.findViewById(R.id.customer_city);
            costView = (TextView) itemView.findViewById(R.id.customer_cost);
            createTimeView = (TextView) itemView.findViewById(R.id.customer_create_time);
            dispatchView = (TextView) itemView.findViewById(R.id.costomer_dispatch);
            contactView = (TextView) itemView.findViewById(R.id.costomer_contact);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            levelLeftView = (ImageView) itemView.findViewById(R.id.customer_level_left);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = (TextView) itemView.findViewById(R.id.footer_view);
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    /**
     * Implemented by the hosting screen; all three callbacks are skipped while no listener is set.
     */
    public interface OnCustomerActionListener {
        void onItemAction(String memberId, String customerId, String memberCompany);

        void onAssignClick(String customerId, String memberId);

        void onContactClick(String memberId);
    }
}
