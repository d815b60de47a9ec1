/*
 * Shows option entities as single-text rows and picks the label getter from each item's runtime
 * type among PreProVo, PreIndVo, LinkageVo and CityVo. For PreProVo and PreIndVo, the selected
 * flag chooses the text colour and blocks the tap, so only unselected entries reach
 * OnOptionClickListener. LinkageVo and CityVo entries always reach it on a tap. Items of any other
 * type get no text and no click callback.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.CityVo;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.PreIndVo;
import com.lorrato.android.entity.PreProVo;

import java.util.ArrayList;

/**
 * T is unbounded, so the instanceof checks in onBindViewHolder alone decide which entity types a
 * row can show.
 */
public class OptionAdapter<T> extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference from the constructor, and a null list gives zero rows.
     */
    public ArrayList<T> items;
    public OnOptionClickListener listener;

    public OptionAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    public interface OnOptionClickListener {
        /**
         * Passes the bound item itself with its position, so the caller casts it back to the
         * entity type it expects.
         */
        void onItemClick(Object object, int position);
    }

    @Override
    public int getItemCount() {
        return items != null? items.size() :0;
    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.option_item, parent, false);
        RecyclerView.ViewHolder holder = new OptionViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OptionViewHolder optionHolder = (OptionViewHolder) holder;
        final T item = items.get(position);
        if(item instanceof PreProVo){
            optionHolder.nameView.setText(((PreProVo) item).getName());
            // Selected entries use textColorLight and all others textColor, and both branches set
            // the colour because holders are recycled.
            if(((PreProVo) item).getSelected()){
                optionHolder.nameView.setTextColor(context.getResources().getColor(R.color.textColorLight));
            }else{
                optionHolder.nameView.setTextColor(context.getResources().getColor(R.color.textColor));
            }
        }
        if(item instanceof PreIndVo){
            optionHolder.nameView.setText(((PreIndVo) item).getName());
            if(((PreIndVo) item).getSelected()){
                optionHolder.nameView.setTextColor(context.getResources().getColor(R.color.textColorLight));
            }else{
                optionHolder.nameView.setTextColor(context.getResources().getColor(R.color.textColor));
            }
        }
        // LinkageVo and CityVo have no selected state here and set only the label.
        if(item instanceof LinkageVo){
            optionHolder.nameView.setText(((LinkageVo) item).getName());
        }
        if(item instanceof CityVo){
            optionHolder.nameView.setText(((CityVo) item).getCityName());
        }
        optionHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // A tap on an already selected PreProVo or PreIndVo is dropped, and the return
                    // keeps the later type check from running for these types.
                    if (item instanceof PreProVo) {
                        if(!((PreProVo) item).getSelected()){
                            listener.onItemClick(item, position);
                        }
                        return;
                    }
                    if (item instanceof PreIndVo) {
                        if(!((PreIndVo) item).getSelected()){
                            listener.onItemClick(item, position);
                        }
                        return;
                    }
                    // These two types forward every tap, whatever was tapped before.
                    if (item instanceof LinkageVo ||item instanceof CityVo) {
                        listener.onItemClick(item, position);
                    }
                }
            }
        });

    }

    /**
     * Holds the single option_name view, which serves as both the label and the click target.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.option_name);
        }
    }
}
