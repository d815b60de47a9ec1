/*
 * Expense reimbursement item adapter that always shows two rows inflated from
 * matter_reimburse_item. The list passed to the constructor is not kept and binding sets no
 * content, so each row shows its layout as inflated.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;

import java.util.List;

//费用项费用报销适配器
public class ReimburseAdapter extends RecyclerView.Adapter{
    public Context context;

    /**
     * items is accepted but not stored, and the row count does not depend on it.
     */
    public ReimburseAdapter(Context context, List<Object> items){
        this.context=context;
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows, whatever list was passed in.
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.matter_reimburse_item,parent,false);
        ReimburseHolder reimburseHolder=new ReimburseHolder(view);
        return reimburseHolder;
    }

    /**
     * Leaves rows unchanged, so a recycled row keeps any text typed into its fields.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Looks up the row's views into local variables only, so the holder keeps no references to
     * them.
     */
    public class ReimburseHolder extends RecyclerView.ViewHolder{
        public ReimburseHolder(@NonNull View itemView) {
            super(itemView);
            TextView typeTitle=(TextView)itemView.findViewById(R.id.reimburse_type_title);
            ImageView removeView=(ImageView)itemView.findViewById(R.id.reimburse_item_remove);
            RelativeLayout typeSelectLayout=(RelativeLayout)itemView.findViewById(R.id.cost_type);
            TextView typeName=(TextView)itemView.findViewById(R.id.cost_type_name);
            EditText billEdit=(EditText)itemView.findViewById(R.id.reimburse_bill_edit);
            EditText amountEdit=(EditText)itemView.findViewById(R.id.reimburse_amount_edit);
            EditText remarkEdit=(EditText)itemView.findViewById(R.id.reimburse_remark_edit);
        }
    }
}
