/*
 * Shows a fixed set of 15 drawable icons in a RecyclerView and lets the user pick at most one.
 * selectedPosition holds the picked index; a click toggles it and redraws all rows so only that
 * row shows the mark, and getSelectedIcon turns the index into its drawable resource id.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;

public class SystemIconAdapter extends RecyclerView.Adapter{

    public Context context;
    public int systemIcons[]={
            R.drawable.system0,R.drawable.system1,R.drawable.system2,R.drawable.system3,R.drawable.system4,
            R.drawable.system5,R.drawable.system6,R.drawable.system7,R.drawable.system8,R.drawable.system9,
            R.drawable.system10,R.drawable.system11,R.drawable.system12,R.drawable.system13,R.drawable.system14
    };

    /**
     * -1 means nothing is selected; otherwise it is an index into systemIcons.
     */
    public int selectedPosition =-1;

    public SystemIconAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return systemIcons.length;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.head_system_item,parent,false);
        return new SystemIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        SystemIconViewHolder systemIconViewHolder = (SystemIconViewHolder)holder;

        Glide.with(context).load(systemIcons[position]).into(systemIconViewHolder.image);

        // The mark is set explicitly both ways because rows are recycled between positions.
        if (selectedPosition==position){
            systemIconViewHolder.selectedMark.setVisibility(View.VISIBLE);
        }else{
            systemIconViewHolder.selectedMark.setVisibility(View.GONE);
        }

        systemIconViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected icon again clears the selection; clicking another moves
                // it, e.g. from 3 to 7.
                if(selectedPosition!=position){
                    selectedPosition =position;
                }else{
                    selectedPosition =-1;
                }
                // A full refresh is needed because both the old and the new selected rows must
                // redraw their marks.
                notifyDataSetChanged();
            }
        });

    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public int getSelectedIcon(){
        // Returns -1 when nothing is selected, so callers must check for it before using the value
        // as a resource id.
        if (selectedPosition>=0) {
            return systemIcons[selectedPosition];
        }
        return -1;
    }

    /**
     * Holds the clickable item layout, the icon view and the selection mark, looked up once per
     * inflated row.
     */
    public class SystemIconViewHolder extends RecyclerView.ViewHolder{

        public CircleView image;
        public CircleView selectedMark;
        public RelativeLayout itemLayout;

        public SystemIconViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout)view.findViewById(R.id.system_item);
            image = (CircleView)view.findViewById(R.id.system_item_img);
            selectedMark = (CircleView)view.findViewById(R.id.system_item_selected);
        }
    }
}
