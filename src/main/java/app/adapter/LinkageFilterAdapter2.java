/*
 * Shows filter options from a list of LinkageVo as a single-choice RecyclerView list. Tapping an
 * option reports its id to OnLevelSelectListener, stores that position in selectedPosition and
 * rebinds every row. As a result onBindViewHolder marks only the tapped row as selected and clears
 * the row chosen before.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.LinkageVo;

import java.util.List;

public class LinkageFilterAdapter2 extends RecyclerView.Adapter {

    public Context context;
    public List<LinkageVo> levels;
    /**
     * Must be set for taps to have any effect; with no listener a tap neither reports anything nor
     * changes the selection.
     */
    public OnLevelSelectListener listener;
    public int selectedPosition = -1; // 设置默认选中项的位置

    public LinkageFilterAdapter2(Context context, List<LinkageVo> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public int getItemCount() {
        if (levels == null) {
            return 0;
        } else {
            return levels.size();
        }
    }

    public void setOnLevelSelectListener(OnLevelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_filter_item, parent, false);
        LevelViewHolder holder = new LevelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof LevelViewHolder) {
            LevelViewHolder holder = (LevelViewHolder) holder1;
            LinkageVo vo = levels.get(position);
            if (vo != null) {
                holder.levelView.setText(vo.getName());
                holder.levelView.setSelected(selectedPosition == position); // 设置选中状态

                holder.levelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onLevelSelected(vo.getId());
                            setSelectedPosition(position);
                            // A full refresh is needed because the previously selected row can be
                            // at any position and must be rebound to lose its selected state.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        public TextView levelView;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelView = (TextView) itemView.findViewById(R.id.customer_level_view);
        }
    }

    public interface OnLevelSelectListener {
        void onLevelSelected(String id);
    }

    /**
     * This only stores the index, so an outside caller must refresh the adapter for the highlight
     * to move; -1 matches no row and so clears it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
