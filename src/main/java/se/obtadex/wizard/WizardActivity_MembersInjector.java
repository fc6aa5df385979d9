/*
 * Fills the activity's bus, system manager and security manager fields from the three providers
 * given at construction. injectMembers fetches one value from each provider per call and passes it
 * to the matching static setter, which writes straight into the activity's field. The static
 * setters can also be called on their own with ready values.
 */
package se.obtadex.wizard;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SecurityManager;
import se.obtadex.core.managers.SystemManager;

public final class WizardActivity_MembersInjector implements MembersInjector<WizardActivity> {
    private final Provider<Bus> mBusProvider;

    private final Provider<SystemManager> systemManagerProvider;

    private final Provider<SecurityManager> securityManagerProvider;

    public WizardActivity_MembersInjector(
            Provider<Bus> mBusProvider,
            Provider<SystemManager> systemManagerProvider,
            Provider<SecurityManager> securityManagerProvider) {
        this.mBusProvider = mBusProvider;
        this.systemManagerProvider = systemManagerProvider;
        this.securityManagerProvider = securityManagerProvider;
    }

    public static MembersInjector<WizardActivity> create(
            Provider<Bus> mBusProvider,
            Provider<SystemManager> systemManagerProvider,
            Provider<SecurityManager> securityManagerProvider) {
        return new WizardActivity_MembersInjector(mBusProvider, systemManagerProvider, securityManagerProvider);
    }

    @Override
    public void injectMembers(WizardActivity instance) {
        // Order is bus, system manager, security manager. Each provider's get runs once per
        // injection, so a provider that builds new objects yields fresh ones on every call.
        injectMBus(instance, mBusProvider.get());
        injectSystemManager(instance, systemManagerProvider.get());
        injectSecurityManager(instance, securityManagerProvider.get());
    }

    /**
     * Assigns the field directly, so the activity's field must be visible to this package rather
     * than private.
     */
    public static void injectMBus(WizardActivity instance, Bus mBus) {
        instance.mBus = mBus;
    }

    public static void injectSystemManager(WizardActivity instance, SystemManager systemManager) {
        instance.systemManager = systemManager;
    }

    public static void injectSecurityManager(WizardActivity instance,
                                             SecurityManager securityManager) {
        instance.securityManager = securityManager;
    }
}
