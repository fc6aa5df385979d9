/*
 * Callback for a selected page position, with a flag controlling animation.
 */
package se.obtadex.core;

public interface OnPageSelected {
    public void onPageSelected(int position, boolean animation);
}
