/*
 * Lists AMap points of interest, with a check icon on the one row whose position equals
 * selectedPosition. A row tap sets that index and rebinds every row, so only the tapped one shows
 * the icon; then the listener is told the position. setFooterState and getFooterState write and
 * read that same index.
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

import com.amap.api.services.core.PoiItem;
import com.lorrato.android.R;

import java.util.ArrayList;

public class PoiAdapter extends RecyclerView.Adapter {
  private Context context;
  private ArrayList<PoiItem> items;
  /**
   * The value -1 matches no row, so no icon shows until a tap or a setFooterState call.
   */
  private int selectedPosition = -1;
  private OnSelectListener listener;

  public PoiAdapter(Context context, ArrayList<PoiItem> poiItemList) {
    this.context = context;
    items = poiItemList;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setOnSelectListener(OnSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 根据布局文件poi_item.xml生成视图对象
    View item = LayoutInflater.from(context).inflate(R.layout.poi_item, parent, false);
    // 返回所需的ViewHolder
    return new PoiViewHolder(item);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    PoiViewHolder poiViewHolder = (PoiViewHolder) holder;
    PoiItem poiItem = items.get(position);
    poiViewHolder.title.setText(poiItem.getTitle());
    // Builds the address line by joining the province, city, area name and snippet with no
    // separators.
    String infoText = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
    poiViewHolder.snippet.setText(infoText);
    poiViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stored before notifying, so the rebind sees the new selection and hides the icon on the
        // previous row.
        selectedPosition = position;
        notifyDataSetChanged();
        // 回调通知点击事件
        if (null != listener) {
          listener.onItemSelected(position);
        }
      }
    });
    // Both branches set visibility, since a recycled view may carry the icon from another row.
    if(selectedPosition == position) {
      poiViewHolder.checkIcon.setVisibility(View.VISIBLE);
    } else {
      poiViewHolder.checkIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Changes the selection without rebinding; the caller must notify for the icon to move.
   */
  public void setFooterState(int state) {
    selectedPosition = state;
  }

  public int getFooterState() {
    return selectedPosition;
  }

  public interface OnSelectListener {
    void onItemSelected(int position);
  }

  // PoiItem的ViewHolder
  class PoiViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView snippet;
    private ImageView checkIcon;
    private RelativeLayout rootView;

    PoiViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.poi_title);
      snippet = view.findViewById(R.id.poi_snippet);
      checkIcon = view.findViewById(R.id.select_check);
      rootView = view.findViewById(R.id.root_view);
    }
  }
}
