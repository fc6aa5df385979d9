/*
 * Supplies the five tab pages of a view pager and keeps a position-indexed record of the fragments
 * currently attached. getItem builds a new fragment for a position. instantiateItem adds an entry
 * to the sparse array and destroyItem removes it, so callers can reach live tabs through
 * getRegisteredFragment.
 */
package se.obtadex.screens.components;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import se.obtadex.screens.devices.DevicesFragment;
import se.obtadex.screens.messages.MessagesFragment;
import se.obtadex.screens.settings.SettingsFragment;
import se.obtadex.screens.status.SystemStatusFragment;
import se.obtadex.screens.support.SupportFragment;

/**
 * Adapter for the application's tabs
 */
public class SystemAdapter extends FragmentPagerAdapter
{
    /**
     * Holds only fragments between their instantiateItem and destroyItem calls, so
     * getRegisteredFragment returns null for a position not currently attached.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    private static final int NUM_ITEMS = 5;

    public SystemAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public int getCount()
    {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment;

        switch(position) {
            case 0:  fragment = SystemStatusFragment.newInstance();  break;
            case 1:  fragment = DevicesFragment.newInstance();       break;
            case 2:  fragment = SupportFragment.newInstance();       break;
            case 3:  fragment = MessagesFragment.Companion.newInstance();      break;
            case 4:  fragment = SettingsFragment.newInstance();      break;

            // Positions outside 0 to 4 yield null; getCount returns 5, which keeps the pager from
            // requesting them.
            default: fragment = null; break;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so recording the entry here also captures reused instances.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // Save the registered fragment at its position
        registeredFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position)
    {
        return registeredFragments.get(position);
    }

    public SparseArray<Fragment> getRegisteredFragments()
    {
        return registeredFragments;
    }
}
