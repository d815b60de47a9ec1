/*
 * Backs a grid of photos and videos for picking, with each cell a square a third of the screen
 * wide and a checkbox overlay. getView reuses cells through a PhotoHolder tag, loads each path
 * with Glide and draws the box from the PhotoInfo's checked flag. Tapping the image opens
 * TransitionActivity for a preview, while tapping the checkbox only reports the position to
 * OnSelectListener. The adapter never changes the checked flag itself, so the listener must update
 * the PhotoInfo and refresh the adapter before the box changes.
 */
package app.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.activity.TransitionActivity;
import com.lorrato.android.entity.PhotoInfo;

import java.util.ArrayList;

//图片选择适配器，选中操作通过回调接口通知外部
public class ImagePickerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    /**
     * Read once in the constructor from the default display; every getView sizes its cell from
     * this value.
     */
    public int screenWidth = 0;
    public OnSelectListener listener;

    public ImagePickerAdapter(Context context, ArrayList<PhotoInfo> photos) {
        this.context = context;
        this.photos = photos;
        this.screenWidth = getScreenWidth();
        getDensity();

    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the default display's density in the same way getScreenWidth reads its width.
     */
    public float getDensity(){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = null;
        // A recycled view already carries its PhotoHolder as its tag, so view lookups happen only
        // when a cell is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.img_picker_item, null);
            holder = new PhotoHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_id);
            holder.selectView = (ImageView) convertView.findViewById(R.id.select_status);
            holder.videoBgLayout = (RelativeLayout) convertView.findViewById(R.id.video_bg);
            holder.videoTimeView = (TextView) convertView.findViewById(R.id.video_time);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        final PhotoInfo photo = photos.get(position);
        // The image's parent in img_picker_item must be a RelativeLayout, or this cast fails.
        // Example: a 1080-pixel-wide screen gives a 360 by 360 pixel cell.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.height=screenWidth/3;
        params.width=screenWidth/3 ;
        holder.imageView.setLayoutParams(params);
        Glide.with(this.context).load(photos.get(position).path).into(holder.imageView);
        // The box reflects the flag only as it is at bind time; it changes when the cell is bound
        // again.
        if(photo.getChecked()) {
            holder.selectView.setBackgroundResource(R.drawable.box_selected);
        } else {
            holder.selectView.setBackgroundResource(R.drawable.box_unselected);
        }

        // Videos show an overlay with the duration as plain text; the GONE branch clears the
        // overlay when a recycled cell is reused for a photo.
        if(photo.getIsVideo()){
            holder.videoBgLayout.setVisibility(View.VISIBLE);
            holder.videoTimeView.setText(photo.getDuration() + "");
        }else{
            holder.videoBgLayout.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TransitionActivity.class);
                // Reads the path through getPhotos at the position captured when the cell was
                // bound.
                intent.putExtra("uri", ((PhotoInfo) getPhotos(ImagePickerAdapter.this).get(position)).path);
                if(photo.getIsVideo()){
                    intent.putExtra("video", "1");
                    v.getContext().startActivity(intent);
                }else{
                    // Photos use a shared-element transition named sharedView, which requires the
                    // view's context to be an Activity. Videos start without the transition and
                    // carry the video extra instead.
                    v.getContext().startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation((Activity)v.getContext(), v, "sharedView")
                            .toBundle());
                }
            }
        });
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is fixed at bind time; the listener decides what selecting it
                    // means.
                    listener.onSelect(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the position of a tapped checkbox.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }

    public class PhotoHolder {
        public ImageView imageView;
        public ImageView selectView;
        public RelativeLayout videoBgLayout;
        public TextView videoTimeView;
    }

    /**
     * Static accessor that returns the adapter's live list as a raw type, so callers cast its
     * elements, as the image click handler does.
     */
    public static ArrayList getPhotos(ImagePickerAdapter imagePickerAdapter) {
        return imagePickerAdapter.photos;
    }
}
