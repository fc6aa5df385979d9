/*
 * Hilt entry point installed in FragmentComponent; its single method injects the @Inject fields of
 * a WizardInviteFragment.
 */
package se.obtadex.wizard.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WizardInviteFragment_GeneratedInjector {
  void injectWizardInviteFragment(WizardInviteFragment wizardInviteFragment);
}
