/*
 * Drives the five-page wizard: install, verify, identify, app PIN and invite, in that order. Each
 * page fragment is created with its own position, getStepPosition returns the same positions for
 * the matching steps, and hasNext gates moving forward.
 */
package se.obtadex.wizard.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.fragments.WizardAppPinCodeFragment;
import se.obtadex.wizard.fragments.WizardIdentifyFragment;
import se.obtadex.wizard.fragments.WizardInstallFragment;
import se.obtadex.wizard.fragments.WizardInviteFragment;
import se.obtadex.wizard.fragments.WizardVerifyFragment;

public class InitWizardAdapter extends BaseWizardAdapter {

    public InitWizardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The index passed here must match getStepPosition below; for example, APP_PIN is
                // 3 in both.
                return WizardInstallFragment.newInstance(0);
            case 1:
                return WizardVerifyFragment.newInstance(1);
            case 2:
                return WizardIdentifyFragment.newInstance(2);
            case 3:
                return WizardAppPinCodeFragment.newInstance(3);
            case 4:
                return WizardInviteFragment.newInstance(4);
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
            case APP_PIN:
                return 3;
            case INVITE:
                return 4;
            // NOT_DEFINED, the only step not listed, gets -1.
            default:
                return super.getStepPosition(step);
        }
    }

    @Override
    public boolean hasNext(int position, boolean valid) {
        // The app PIN page at position 3 holds the user until its input is valid. Other pages use
        // the base rule, so position 3 with valid true gives 3 < 4, true, and position 4 always
        // gives false.
        if (position == 3 && !valid) {
            return false;
        } else {
            return super.hasNext(position, valid);
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
