/*
 * Lists organisations as rows with a selection icon and, for organisations that have children, an
 * enter area for opening the child level. Only one row can be selected at a time: selectedPosition
 * holds its index or -1, click handlers toggle it, and a full notifyDataSetChanged redraws every
 * row's icon. Taps on the enter area, or on the row itself when it has children, go to
 * OnOrgClickListener as the position. A row tap on a childless organisation toggles its selection
 * instead.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.OrgVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 单位适配器
 */
public class OrgAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<OrgVo> orgs = new ArrayList<>();
    public OnOrgClickListener listener;

    /**
     * Index of the one selected row, or -1 for none, counted in the current list and read by
     * callers through getSelectedPosition.
     */
    public int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnOrgClickListener {
        /**
         * Given the position of the organisation whose child level is to be opened.
         */
        void onOrgClick(int position);
    }

    /**
     * Keeps the caller's list by reference and replaces the field's initial empty list, even with
     * null, which getItemCount then treats as zero rows.
     */
    public OrgAdapter(Context context, List<OrgVo> orgVos) {
        this.context = context;
        this.orgs = orgVos;
    }

    @Override
    public int getItemCount() {
        return orgs != null ? orgs.size() : 0;
    }

    public void setListener(OnOrgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.org_item, parent, false);
        RecyclerView.ViewHolder holder = new OrgViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrgViewHolder orgHolder = (OrgViewHolder) holder;
        final OrgVo orgVo = orgs.get(position);
        if (orgVo == null || orgHolder == null) {
            return;
        }

        // Both branches set the icon because holders are recycled and the selection can move
        // between rows.
        if (selectedPosition == position) {
            orgHolder.selectView.setBackgroundResource(R.drawable.select);
        } else {
            orgHolder.selectView.setBackgroundResource(R.drawable.select_not);
        }
        orgHolder.nameView.setText(orgVo.getName());

        // Only a non-null, non-empty child list shows the enter area, and its visibility also
        // decides what a row tap does below.
        if(orgVo.getSon() != null && !orgVo.getSon().isEmpty()){
            orgHolder.enterLayout.setVisibility(View.VISIBLE);
        }else{
            orgHolder.enterLayout.setVisibility(View.GONE);
        }

        orgHolder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected row clears the selection and tapping another moves it: with
                // selectedPosition 2, a tap on 2 gives -1 and a tap on 5 gives 5. The full refresh
                // is needed because the previously selected row must also lose its icon.
                selectedPosition = selectedPosition == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        orgHolder.enterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOrgClick(position);
                }
            }
        });

        orgHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the enter area's visibility set during binding, so organisations with
                // children open their level and childless ones toggle selection the same way the
                // icon does.
                if (orgHolder.enterLayout.getVisibility() == View.VISIBLE) {
                    if(listener != null){
                        listener.onOrgClick(position);
                    }
                } else if (orgHolder.enterLayout.getVisibility() == View.GONE) {
                    selectedPosition = selectedPosition == position ? -1 : position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds the row's enter area, name, selection icon and root view, looked up once per holder.
     */
    public class OrgViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout enterLayout;
        public TextView nameView;
        public ImageView selectView;
        public RelativeLayout rootLayout;

        public OrgViewHolder(View itemView) {
            super(itemView);
            enterLayout = (RelativeLayout) itemView.findViewById(R.id.org_enter);
            nameView = (TextView) itemView.findViewById(R.id.org_name);
            selectView = (ImageView) itemView.findViewById(R.id.org_select);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }
}
