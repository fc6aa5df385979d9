// Small stand-in for the fragmentback library (net.skoumal.fragmentback), written from its callers in this app.
package net.skoumal.fragmentback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Offers Back to the activity's added fragments (and their children) that implement BackFragment. */
public class BackFragmentHelper {

    /** Returns true when one of them consumed the event. */
    public static boolean fireOnBackPressedEvent(FragmentActivity activity) {
        List<BackFragment> targets = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), targets);
        // Stable sort: equal priorities keep the fragment manager's order.
        Collections.sort(targets, (a, b) -> Integer.compare(b.getBackPriority(), a.getBackPriority()));
        for (BackFragment f : targets) {
            if (f.onBackPressed()) return true;
        }
        return false;
    }

    private static void collect(List<Fragment> fragments, List<BackFragment> out) {
        for (Fragment f : fragments) {
            if (f == null || !f.isAdded()) continue;
            if (f instanceof BackFragment) out.add((BackFragment) f);
            collect(f.getChildFragmentManager().getFragments(), out);
        }
    }
}
