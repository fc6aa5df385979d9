/*
 * Drives a one-page wizard with only the invite page at position 0; INVITE maps to 0 and other
 * steps to -1, and the inherited hasNext gives false because 0 < 0 fails.
 */
package se.obtadex.wizard.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.fragments.WizardInviteFragment;

public class InviteWizardAdapter extends BaseWizardAdapter {

    public InviteWizardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return WizardInviteFragment.newInstance(0);
        }

        return null;
    }

    @Override
    public int getStepPosition(WizardStep step) {
        switch (step) {
            case INVITE:
                return 0;
            default:
                return super.getStepPosition(step);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }
}
