/*
 * Fills one page of an emoji grid from a shared map of ImagePiece entries keyed as "e" plus a
 * three-digit number. Each page covers 20 keys and ends with a delete cell; getView reuses rows
 * through an EmojiViewHolder kept as the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.entity.ImagePiece;

import java.util.HashMap;

public class EmojiGridAdapter extends BaseAdapter {

    public HashMap<String, ImagePiece> emojiMap;
    public int page;
    public Context context;

    public EmojiGridAdapter(HashMap<String, ImagePiece> map,int page,Context context) {
        emojiMap = map;
        this.page = page;
        this.context=context;

    }

    @Override
    public int getCount() {
        // Integer division: with 45 entries 45/20 is 2, so pages 0 and 1 get 20 emoji cells plus
        // delete, while page 2 or later gets 2 emoji cells plus delete.
        if (emojiMap.size() / 20 > page) {
            return 21;
        } else {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.emotion_gird_item_classic,parent,false);
            holder=new EmojiViewHolder();
            holder.imageView=convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }else {
            holder=(EmojiViewHolder)convertView.getTag();
        }

        Log.e("EmojisAdapter", "getView: "+position+","+emojiMap.size() / 20+","+page );
        // The delete cell is always the last: position 20 on a full page, 2 on a short one.
        if (position == ((emojiMap.size() / 20 <= page)?2:20)) {
            Log.e("EmojisAdapter", "getView: 显示删除按钮");
            Glide.with(context).load(R.drawable.deleteemoji).into(holder.imageView);

        } else {

            // The key index is page*20+position, e.g. page 1 position 5 reads "e025"; a missing
            // key leaves the image as it was, and indexes from 222 up show the e001 bitmap.
            if (emojiMap.get("e" + String.format("%03d", (page * 19) + position + page))!=null){
                if (page * 19 + position + page < 222) {
                    holder.imageView.setImageBitmap(emojiMap.get("e" + String.format("%03d", (page * 19) + position + page)).bitmap);
                } else {
                    holder.imageView.setImageBitmap(emojiMap.get("e001").bitmap);
                }
            }

        }



        return convertView;
    }

    public class EmojiViewHolder{
        public ImageView imageView;
    }
}
