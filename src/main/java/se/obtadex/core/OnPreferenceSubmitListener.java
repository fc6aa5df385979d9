/*
 * Callback that receives a submitted preference value together with its tag.
 */
package se.obtadex.core;

public interface OnPreferenceSubmitListener {
    public void onSubmit(String tag, String value);
}
