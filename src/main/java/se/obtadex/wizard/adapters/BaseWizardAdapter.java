/*
 * Provides the shared pager logic for the wizard flows. It creates page fragments and remembers,
 * by position, the ones currently alive, so callers can reach a live page. Subclasses supply the
 * pages, the step mapping and the count; left unchanged, it has no pages.
 */
package se.obtadex.wizard.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import se.obtadex.wizard.WizardStep;

public class BaseWizardAdapter extends FragmentStatePagerAdapter implements WizardAdapter {
    /**
     * Holds only fragments between instantiateItem and destroyItem; for pages the pager has
     * released, lookup returns null.
     */
    protected SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public BaseWizardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass saves and drops the fragment, so a destroyed page is never
        // handed out.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getStepPosition(WizardStep step) {
        return -1;
    }

    @Override
    public boolean hasNext(int position, boolean valid) {
        // True while a later page exists: with 5 pages, positions 0 to 3 give true and 4 gives
        // false. The valid flag is ignored here.
        return position < getCount() - 1;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
