/*
 * Drives a one-page wizard that shows only the app PIN page at position 0; APP_PIN maps to 0 and
 * any other step to -1.
 */
package se.obtadex.wizard.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.fragments.WizardAppPinCodeFragment;

public class AppPinWizardAdapter extends BaseWizardAdapter {

    public AppPinWizardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return WizardAppPinCodeFragment.newInstance(0);
        }

        return null;
    }

    @Override
    public int getStepPosition(WizardStep step) {
        switch (step) {
            case APP_PIN:
                return 0;
            default:
                return super.getStepPosition(step);
        }
    }

    /**
     * With one page the inherited hasNext always gives false, since 0 < 1 - 1 fails.
     */
    @Override
    public int getCount() {
        return 1;
    }
}
