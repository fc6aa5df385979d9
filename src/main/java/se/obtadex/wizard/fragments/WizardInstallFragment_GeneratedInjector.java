/*
 * Hilt entry point installed in FragmentComponent; its single method injects the @Inject fields of
 * a WizardInstallFragment.
 */
package se.obtadex.wizard.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WizardInstallFragment_GeneratedInjector {
  void injectWizardInstallFragment(WizardInstallFragment wizardInstallFragment);
}
