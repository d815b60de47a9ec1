/*
 * Lists tracking categories, each with a title and a count badge whose color depends on the row's
 * position. A count of exactly "0" hides the enter label and shows the update text instead. A row
 * tap reaches the OnTrackListener only while the enter label is visible. A null list counts as
 * empty.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.ProListTrackVo;

import app.util.StringUtils;

import java.util.List;

public class ProListTrackAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<ProListTrackVo> tracks;
  private OnTrackListener listener;

  public ProListTrackAdapter(Context ctx, List<ProListTrackVo> proListTrackVos) {
    this.context = ctx;
    tracks = proListTrackVos;
  }

  @Override
  public int getItemCount() {
    return tracks != null ? tracks.size() : 0;
  }

  public void setOnTrackListener(OnTrackListener trackListener) {
    listener = trackListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 根据布局文件prolist_track_item.xml生成视图对象
    View item = LayoutInflater.from(context).inflate(R.layout.prolist_track_item, parent, false);

    // 返回所需的ViewHolder
    return new TrackViewHolder(item);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
    final ProListTrackVo track = tracks.get(position);
    // When StringUtils.isEmpty reports the title empty, the text is cleared so a recycled row does
    // not keep an old title.
    if(StringUtils.isEmpty(track.getTitle())) {
      trackViewHolder.title.setText("");
    }else{
      trackViewHolder.title.setText(track.getTitle());
    }
    // The count text follows the same rule as the title.
    if(StringUtils.isEmpty(track.getNumber())) {
      trackViewHolder.count.setText("");
    }else{
      trackViewHolder.count.setText(track.getNumber());
    }
    // 数量徽章展示
    if(position == 0) {
      // Rows 0 through 4 get red, orange, green, light blue and blue. From row 5 on, every badge
      // is red again.
      trackViewHolder.count.setBackgroundResource(R.drawable.protrack_tag_red);
    } else if(position == 1) {
      trackViewHolder.count.setBackgroundResource(R.drawable.protrack_tag_orange);
    } else if(position == 2) {
      trackViewHolder.count.setBackgroundResource(R.drawable.protrack_tag_green);
    } else if(position == 3) {
      trackViewHolder.count.setBackgroundResource(R.drawable.protrack_tag_blue_light);
    } else if(position == 4) {
      trackViewHolder.count.setBackgroundResource(R.drawable.protrack_tag_blue);
    } else{
      trackViewHolder.count.setBackgroundResource(R.drawable.protrack_tag_red);
    }
    // Only the exact string "0" counts here; null or "00" still shows the enter label.
    if("0".equals(track.getNumber())) {
      trackViewHolder.enterLabel.setVisibility(View.GONE);
      trackViewHolder.updateText.setVisibility(View.VISIBLE);
    } else {
      trackViewHolder.enterLabel.setVisibility(View.VISIBLE);
      trackViewHolder.updateText.setVisibility(View.GONE);
    }
    trackViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Visibility is read at tap time. For counts ["3","0"], a tap on row 0 reports position 0,
        // and a tap on row 1 does nothing.
        if(trackViewHolder.enterLabel.getVisibility() == View.VISIBLE && null != listener) {
          listener.onTrackClicked(position);
        }
      }
    });
  }

  public interface OnTrackListener {
    void onTrackClicked(int pos);
  }

  // ProListTrackVo的ViewHolder
  class TrackViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView count;
    private TextView enterLabel;
    private TextView updateText;
    private RelativeLayout rootView;

    TrackViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.track_title);
      count = view.findViewById(R.id.track_count);
      enterLabel = view.findViewById(R.id.track_enter);
      updateText = view.findViewById(R.id.track_update_txt);
      rootView = view.findViewById(R.id.root_view);
    }
  }
}
