/*
 * States what the wizard screen needs from a page source: page count and creation, mapping of
 * steps to positions, lookup of live pages, and the rule for moving forward.
 */
package se.obtadex.wizard.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import se.obtadex.wizard.WizardStep;

public interface WizardAdapter {
    int getCount();
    Fragment getItem(int position);
    int getStepPosition(WizardStep step);
    Object instantiateItem(ViewGroup container, int position);
    void destroyItem(ViewGroup container, int position, Object object);
    Fragment getRegisteredFragment(int position);
    boolean hasNext(int position, boolean valid);
}
