// Stand-in for am.widget.smoothinputlayout.SmoothInputLayout (chat input layout, not served): a LinearLayout whose
// last child is the input pane (emoji/more panels), shown in place of the soft keyboard. The keyboard is seen
// opening or closing through the layout's height (the window resizes for it).
package am.widget.smoothinputlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SmoothInputLayout extends LinearLayout {
    private c_2 visibilityListener;
    private b_2 keyboardListener;
    private int fullHeight;
    private boolean keyboardOpen;

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityChangeListener(c_2 listener) {
        visibilityListener = listener;
    }

    public void setOnKeyboardChangeListener(b_2 listener) {
        keyboardListener = listener;
    }

    /** Shows the input pane in place of the keyboard; focus keeps the input view focused. */
    public void b(boolean focus) {
        a(!focus);
        EditText input = input(this);
        if (focus && input != null) input.requestFocus();
        setPane(View.VISIBLE);
    }

    /** Hides the input pane and shows the keyboard for the input view. */
    public void e() {
        setPane(View.GONE);
        EditText input = input(this);
        if (input != null) {
            input.requestFocus();
            imm().showSoftInput(input, 0);
        }
    }

    /** Closes the keyboard; clearFocus also takes the focus off the input view. */
    public void a(boolean clearFocus) {
        imm().hideSoftInputFromWindow(getWindowToken(), 0);
        View focused = findFocus();
        if (clearFocus && focused != null) focused.clearFocus();
    }

    /** Hides the input pane. */
    public void a() {
        setPane(View.GONE);
    }

    private void setPane(int visibility) {
        View pane = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (pane == null || pane.getVisibility() == visibility) return;
        pane.setVisibility(visibility);
        if (visibilityListener != null) visibilityListener.m(visibility);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) fullHeight = 0;
        fullHeight = Math.max(fullHeight, h);
        boolean open = fullHeight - h > fullHeight / 4;
        if (open == keyboardOpen) return;
        keyboardOpen = open;
        if (open) setPane(View.GONE);
        if (keyboardListener != null) keyboardListener.a(open);
    }

    /** Input pane visibility listener. */
    public interface c_2 {
        void m(int visibility);
    }

    /** Keyboard open/close listener. */
    public interface b_2 {
        void a(boolean shown);
    }
}
