/*
 * Shows a mixed list in which SubListOperatorVo entries become operator rows and every other entry
 * becomes a section title row; the view type comes from the element's class. Operator rows show an
 * avatar loaded through Glide, the name and an acceptance status. Only status "30" counts as
 * accepted, and only then is the update time shown. Title rows show the element's text when it is
 * a String.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ServerConfig;
import app.util.DateFormatUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleImageView;
import com.lorrato.android.entity.SubListOperatorVo;

import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Holds SubListOperatorVo objects and title Strings in display order; null counts as empty.
     */
    public List<Object> operators;

    /**
     * The default person drawable is shown while loading and when the load fails.
     */
    public RequestOptions requestOptions;

    public OperatorAdapter(Context context, List<Object> operators){
        this.context = context;
        this.operators = operators;
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.chat_default_peson)
                .error(R.drawable.chat_default_peson);
    }

    @Override
    public int getItemCount() {

        if(operators == null) {
            return 0;
        }

        return operators.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 inflates the operator row layout and type 0 the title layout, so any element that
        // is not an operator is laid out as a title.
        if(operators.get(position) instanceof SubListOperatorVo) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 1) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.pro_sublist_operator_item, parent, false);

            OperatorViewHolder holder = new OperatorViewHolder(itemView);

            return holder;

        } else {

            View itemView1 = LayoutInflater.from(context).inflate(R.layout.pro_sublist_operator_item1, parent, false);

            OperatorTitleViewHolder holder = new OperatorTitleViewHolder(itemView1);

            return holder;

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof OperatorViewHolder) {

            Object obj = operators.get(position);

            if(obj instanceof SubListOperatorVo){

                final SubListOperatorVo operator = (SubListOperatorVo)obj;

                OperatorViewHolder resultHolder = (OperatorViewHolder)holder;

                String avatar = operator.getAvatar();

                if(!TextUtils.isEmpty(avatar)) {
                    // Relative paths get the server base URL; paths that start with http in any
                    // case are kept.
                    if(!avatar.toLowerCase().startsWith("http")) {
                        avatar = ServerConfig.wapBaseUrl + avatar;
                    }
                }

                Glide.with(context)
                        .load(TextUtils.isEmpty(avatar) ? R.drawable.chat_default_peson : avatar)
                        .apply(requestOptions)
                        .into(resultHolder.avatarView);

                resultHolder.nameView.setText(operator.getName());

                // The literal is on the calling side, so a null status falls to the not-accepted
                // branch.
                if("30".equals(operator.getStatus())) {
                    resultHolder.statusView.setText("已接受");
                    resultHolder.timeView.setVisibility(View.VISIBLE);

                    // updatedAt is read as whole seconds and scaled to milliseconds before
                    // formatting as year-month-day hour:minute:second, so "120" becomes 120000; a
                    // non-numeric value makes Long.valueOf throw.
                    long time = Long.valueOf(operator.getUpdatedAt()) * 1000;

                    String receiveTime = DateFormatUtils.formatTimestamp(String.valueOf(time), "yyyy-MM-dd HH:mm:ss");

                    resultHolder.timeView.setText(receiveTime);
                } else {
                    resultHolder.statusView.setText("未接受");
                    // Hidden here, so a recycled row that was accepted doesn't keep showing its
                    // time.
                    resultHolder.timeView.setVisibility(View.GONE);
                }


            }

        }

        if(holder instanceof OperatorTitleViewHolder) {

            OperatorTitleViewHolder resultHolder = (OperatorTitleViewHolder)holder;

            Object obj = operators.get(position);

            // Non-String elements typed as titles leave the title text as it was.
            if(obj instanceof String){

                String title = (String)obj;

                resultHolder.titleView.setText(title);

            }

        }


    }

    public class OperatorViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;

        public TextView nameView;

        public TextView statusView;

        public TextView timeView;

        public OperatorViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.operator_avatar);

            nameView = itemView.findViewById(R.id.operator_name);

            statusView = itemView.findViewById(R.id.operator_status);

            timeView = itemView.findViewById(R.id.operator_time);

        }

    }

    public class OperatorTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public OperatorTitleViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.operator_title);

        }

    }

}
