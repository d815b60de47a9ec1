/*
 * Lists LinkageVo options as tappable text chips. A chip is marked selected when its id is among
 * the strings given to setSelectedNames. A tap only reports the id to the OnFilterListener;
 * selection changes show only after the caller updates that list and rebinds. A null item list
 * counts as empty.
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

public class LinkageFilterAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<LinkageVo> items;
  private OnFilterListener listener;
  /**
   * Holds ids that are compared with LinkageVo.getId. Null or empty means nothing is selected.
   */
  private List<String> selectedNames;

  public LinkageFilterAdapter(Context ctx, List<LinkageVo> levelFilter) {
    this.context = ctx;
    items = levelFilter;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void setOnFilterListener(OnFilterListener filterListener) {
    listener = filterListener;
  }

  /**
   * Does not rebind, so the caller must notify for the chips to update.
   */
  public void setSelectedNames(List<String> selectedNames) {
    this.selectedNames = selectedNames;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 根据布局文件customer_filter_item.xml生成视图对象
    View item = LayoutInflater.from(context).inflate(R.layout.customer_filter_item, parent, false);

    // 返回所需的ViewHolder
    return new LevelViewHolder(item);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof LevelViewHolder) {
      LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
      final LinkageVo levelItem = items.get(position);
      // A null entry leaves the row unbound.
      if(levelItem != null) {
        levelViewHolder.levelView.setText(levelItem.getName());
        Boolean isContainer = false;
        // Scans linearly and stops at the first match. With selected ["12","30"] and item id "30",
        // the chip is marked selected.
        if(selectedNames != null && !selectedNames.isEmpty()) {
          for (String key : selectedNames) {
            if (key.equals(levelItem.getId())) {
              isContainer = true;
              break;
            }
          }
        }
        // Selection is set both ways because a recycled view may still be selected from its
        // previous item.
        if(isContainer) {
          levelViewHolder.levelView.setSelected(true);
        } else{
          levelViewHolder.levelView.setSelected(false);
        }
        levelViewHolder.levelView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if(null != listener) {
              // Passes the item id, not its name. The adapter does not change its own selection
              // here.
              listener.onFilterSelected(levelItem.getId());
            }
          }
        });
      }
    }
  }

  public interface OnFilterListener {
    void onFilterSelected(String parentNames);
  }

  // LinkageVo的ViewHolder
  class LevelViewHolder extends RecyclerView.ViewHolder {
    private TextView levelView;

    LevelViewHolder(View view) {
      super(view);
      levelView = view.findViewById(R.id.customer_level_view);
    }
  }
}
