/*
 * Sets a TextView's style, such as bold, on the default font family.
 */
package se.obtadex.utils;

import android.widget.TextView;

public class BindingUtils {

    public static void setTypeface(TextView view, int typeface) {
        view.setTypeface(null, typeface);
    }

}
