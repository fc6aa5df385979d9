/*
 * Drives a four-page wizard: install, verify, identify and invite, with no app PIN page. Pages are
 * created fresh by position, and each fragment is given its own index. getStepPosition maps a step
 * to that same index, and hasNext decides whether the next page may be reached.
 */
package se.obtadex.wizard.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.fragments.WizardIdentifyFragment;
import se.obtadex.wizard.fragments.WizardInstallFragment;
import se.obtadex.wizard.fragments.WizardInviteFragment;
import se.obtadex.wizard.fragments.WizardVerifyFragment;

public class AdditionalWizardAdapter extends BaseWizardAdapter {

    public AdditionalWizardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Positions past 3 fall through to null, since the pager asks only for positions
                // below getCount.
                return WizardInstallFragment.newInstance(0);
            case 1:
                return WizardVerifyFragment.newInstance(1);
            case 2:
                return WizardIdentifyFragment.newInstance(2);
            case 3:
                return WizardInviteFragment.newInstance(3);
        }

        return null;
    }

    @Override
    public int getStepPosition(WizardStep step) {
        switch (step) {
            case INSTALL:
                return 0;
            case VERIFY:
                return 1;
            case IDENTIFY:
                return 2;
            case INVITE:
                return 3;
            default:
                return super.getStepPosition(step);
        }
    }

    @Override
    public boolean hasNext(int position, boolean valid) {
        // The identify page at position 2 blocks moving on while its input is invalid. For
        // example, position 2 with valid false gives false, while position 1 falls back to the
        // base check, 1 < 3, which is true.
        if (position == 2 && !valid) {
            return false;
        } else {
            return super.hasNext(position, valid);
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
