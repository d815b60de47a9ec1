// Stand-in for the popup menu library's PopupMenuView (e.a.a.f in the app's obfuscated names; not served):
// the visible items of a menu resource in a row of TextViews in a PopupWindow above the anchor.
package e.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class f_2 {
    private final PopupWindow popup;
    private final LinearLayout row;
    private b_2.a_2 listener;

    public f_2(Context context, int menuRes, Menu menu) {
        new MenuInflater(context).inflate(menuRes, menu);
        row = new LinearLayout(context);
        row.setBackgroundColor(0xE0333333);
        popup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            a_2 option = new a_2(item.getItemId(), item.getTitle());
            int position = row.getChildCount();
            TextView view = new TextView(context);
            view.setText(option.title);
            view.setTextColor(Color.WHITE);
            view.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
            view.setOnClickListener(v -> {
                if (listener == null || listener.a(position, option)) popup.dismiss();
            });
            row.addView(view);
        }
    }

    /** setOnMenuClickListener */
    public void a(b_2.a_2 listener) {
        this.listener = listener;
    }

    /** show, centred above the anchor (below it when there is no room above). */
    public void a(View anchor) {
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - row.getMeasuredWidth()) / 2;
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int y = at[1] >= row.getMeasuredHeight() ? -anchor.getHeight() - row.getMeasuredHeight() : 0;
        popup.showAsDropDown(anchor, x, y);
    }
}
