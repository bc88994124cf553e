// Stand-in for Android data binding's runtime adapter TextViewBindingAdapter: only setText, which the bindings call.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Always sets the text, unlike the library, which skips text that has not changed.
        view.setText(text);
    }
}
