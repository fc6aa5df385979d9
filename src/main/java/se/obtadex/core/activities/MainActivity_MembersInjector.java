/*
 * Assigns MainActivity's securityManager field from a provider, either through injectMembers,
 * which asks the provider anew on each call, or through the static setter with a value the caller
 * supplies. The field is written directly, so it must be visible within this package.
 */
package se.obtadex.core.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SecurityManager;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SecurityManager> securityManagerProvider;

  public MainActivity_MembersInjector(Provider<SecurityManager> securityManagerProvider) {
    this.securityManagerProvider = securityManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SecurityManager> securityManagerProvider) {
    return new MainActivity_MembersInjector(securityManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSecurityManager(instance, securityManagerProvider.get());
  }

  public static void injectSecurityManager(MainActivity instance,
      SecurityManager securityManager) {
    instance.securityManager = securityManager;
  }
}
