package widget;

import android.widget.EditText;

/** Text input support for one EditText. */
public final class EditTextHelper {
    public final EditText view;

    public EditTextHelper(EditText view) {
        this.view = view;
    }
}
