/*
 * Holds one selectable option: an id, a display label, a code, extra and hint text, and a checked
 * flag that callers flip through setChecked. Only extra and checked have setters, so the other
 * values are assigned through the public fields.
 */
package app.dialog;

public class ChoiceItem {
    public String id;
    public String label;

    public String code;
    public String extra;
    public String hint;

    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getHint() {
        return hint;
    }

    public String getCode() {
        return code;
    }
}
