/*
 * Fills the five injected fields of a SystemActivity under Dagger's MembersInjector contract. One
 * Provider is held per field; injectMembers asks each provider for a value and passes it to a
 * static setter that writes the field directly, which works because those fields are
 * package-private in this same package.
 */
package se.obtadex.screens;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.MessageManager;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;

public final class SystemActivity_MembersInjector implements MembersInjector<SystemActivity> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<SystemStateManager> systemStateManagerProvider;

  private final Provider<se.obtadex.core.managers.SecurityManager> securityManagerProvider;

  private final Provider<MessageManager> messageManagerProvider;

  public SystemActivity_MembersInjector(Provider<Bus> mBusProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SystemStateManager> systemStateManagerProvider,
      Provider<se.obtadex.core.managers.SecurityManager> securityManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    // Providers are stored, not resolved; values are fetched in injectMembers, so each injection
    // receives whatever the providers return at that time.
    this.mBusProvider = mBusProvider;
    this.systemManagerProvider = systemManagerProvider;
    this.systemStateManagerProvider = systemStateManagerProvider;
    this.securityManagerProvider = securityManagerProvider;
    this.messageManagerProvider = messageManagerProvider;
  }

  /**
   * Static factory matching the constructor, with arguments in the same order: bus, system
   * manager, state manager, security manager, message manager.
   */
  public static MembersInjector<SystemActivity> create(Provider<Bus> mBusProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SystemStateManager> systemStateManagerProvider,
      Provider<se.obtadex.core.managers.SecurityManager> securityManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    return new SystemActivity_MembersInjector(mBusProvider, systemManagerProvider, systemStateManagerProvider, securityManagerProvider, messageManagerProvider);
  }

  @Override
  public void injectMembers(SystemActivity instance) {
    // None of the setters reads another field, so the order of these assignments has no effect on
    // the result.
    injectMBus(instance, mBusProvider.get());
    injectSystemManager(instance, systemManagerProvider.get());
    injectSystemStateManager(instance, systemStateManagerProvider.get());
    injectSecurityManager(instance, securityManagerProvider.get());
    injectMessageManager(instance, messageManagerProvider.get());
  }

  /**
   * Each static setter writes one field with no checks, so a null value is stored as given.
   */
  public static void injectMBus(SystemActivity instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectSystemManager(SystemActivity instance, SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  public static void injectSystemStateManager(SystemActivity instance,
      SystemStateManager systemStateManager) {
    instance.systemStateManager = systemStateManager;
  }

  public static void injectSecurityManager(SystemActivity instance,
      se.obtadex.core.managers.SecurityManager securityManager) {
    instance.securityManager = securityManager;
  }

  public static void injectMessageManager(SystemActivity instance, MessageManager messageManager) {
    instance.messageManager = messageManager;
  }
}
