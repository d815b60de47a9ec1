/*
 * Bottom-docked list picker over a caller-supplied list. onCreate inflates the layout, pins the
 * window to the bottom at full width and builds the RecyclerView. A tap on a row goes to
 * ItemSelectListener, and then the dialog closes. The views exist only once the dialog is created,
 * so initViews relies on onCreate having set the content view first. The position handed to the
 * listener is the value stored by setPosition, not the row index the adapter reports.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;

import app.adapter.OptionAdapter;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 选项对话框
 */
public class OptionDialog<T> extends Dialog implements View.OnClickListener {


    public RecyclerView optionList;
    public ArrayList<T> items;
    public OptionAdapter adapter;
    public Context context;
    public LinearLayout rootLayout;
    public TextView cancelView;
    public ItemSelectListener listener;
    /**
     * Starts at 0 and changes only through setPosition; it is what getPosition returns to the item
     * listener.
     */
    public int position = 0;

    public OptionDialog(Context context, int theme, ArrayList<T> items) {
        super(context, theme);
        this.context = context;
        this.items = items;
    }

    public final void initViews() {
        rootLayout = findViewById(R.id.option_root);
        FrameLayout.LayoutParams layoutParams;
        // Height grows by 50 per row plus one extra slot and stops at 400. For example, 3 items
        // give (3 + 1) * 50 = 200, 6 give 350, and 7 or more all give 400, which matches the
        // formula at exactly 7.
        if (items.size() >= 7) {
            // The cast expects the root's layout params to be FrameLayout params; any other type
            // would throw ClassCastException here.
            layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context, 400);
        } else {
            layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context, (items.size() + 1) * 50);
        }
        rootLayout.setLayoutParams(layoutParams);

        cancelView = findViewById(R.id.option_cancel);
        cancelView.setOnClickListener(this);
        optionList = findViewById(R.id.option_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        optionList.setLayoutManager(layoutManager);
        adapter = new OptionAdapter<>(getContext(), items);
        adapter.setListener(new OptionAdapter.OnOptionClickListener() {

            @Override
            public void onItemClick(Object item, int position) {
                // With no listener set, a row tap does nothing and the sheet stays open.
                if (listener != null) {
                    listener.onItemSelected(item, getPosition(OptionDialog.this));
                    OptionDialog.this.dismiss();
                }
            }
        });
        optionList.setAdapter(adapter);
    }


    /**
     * Reads the dialog's stored position field, so every row tap reports the same number until
     * setPosition changes it.
     */
    public static int getPosition(OptionDialog<?> tOptionDialog) {
        return tOptionDialog.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this dialog as its click listener, so this check covers
        // every click that arrives here.
        if (v.getId() == R.id.option_cancel) {
            OptionDialog.this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_dlg_layout);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        //设置动画
        w.setWindowAnimations(R.style.dlg_in_out);
        //设置对话框大小
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Runs last so the content view is already inflated when initViews looks up its children.
        initViews();
    }

    public interface ItemSelectListener {
        void onItemSelected(Object item, int position);
    }
}
