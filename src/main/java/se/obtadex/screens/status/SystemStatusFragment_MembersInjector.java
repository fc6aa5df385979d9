/*
 * Fills seven fields of a SystemStatusFragment, one Provider per field: the Otto bus, system
 * manager, settings preferences, system state manager, log manager, log adapter factory and date
 * formatter. The constructor and create only store the providers; injectMembers is where each
 * provider's get() is called and the result assigned. Each static setter writes a single field
 * directly on the instance, so those fields must be visible from this package. The setters run in
 * a fixed order, bus first and date formatter last.
 */
package se.obtadex.screens.status;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.DateFormatter;
import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.log.LogManager;
import se.obtadex.log.components.LogEntriesAdapterFactory;

public final class SystemStatusFragment_MembersInjector implements MembersInjector<SystemStatusFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<SettingsPreferences> mSettingsPreferencesProvider;

  private final Provider<SystemStateManager> mSystemStateManagerProvider;

  private final Provider<LogManager> mLogManagerProvider;

  private final Provider<LogEntriesAdapterFactory> logEntriesAdapterFactoryProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  /**
   * Parameter order matches create and the field list; the providers are stored as given and none
   * is called here.
   */
  public SystemStatusFragment_MembersInjector(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SettingsPreferences> mSettingsPreferencesProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<LogManager> mLogManagerProvider,
      Provider<LogEntriesAdapterFactory> logEntriesAdapterFactoryProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    this.mBusProvider = mBusProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.mSettingsPreferencesProvider = mSettingsPreferencesProvider;
    this.mSystemStateManagerProvider = mSystemStateManagerProvider;
    this.mLogManagerProvider = mLogManagerProvider;
    this.logEntriesAdapterFactoryProvider = logEntriesAdapterFactoryProvider;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  /**
   * Factory that forwards to the constructor with the same argument order and adds no checks.
   */
  public static MembersInjector<SystemStatusFragment> create(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SettingsPreferences> mSettingsPreferencesProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<LogManager> mLogManagerProvider,
      Provider<LogEntriesAdapterFactory> logEntriesAdapterFactoryProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    return new SystemStatusFragment_MembersInjector(mBusProvider, mSystemManagerProvider, mSettingsPreferencesProvider, mSystemStateManagerProvider, mLogManagerProvider, logEntriesAdapterFactoryProvider, dateFormatterProvider);
  }

  /**
   * Calls every provider once per injection, so injecting two fragments asks each provider twice;
   * whether that yields shared or new objects depends on the providers.
   */
  @Override
  public void injectMembers(SystemStatusFragment instance) {
    injectMBus(instance, mBusProvider.get());
    injectMSystemManager(instance, mSystemManagerProvider.get());
    injectMSettingsPreferences(instance, mSettingsPreferencesProvider.get());
    injectMSystemStateManager(instance, mSystemStateManagerProvider.get());
    injectMLogManager(instance, mLogManagerProvider.get());
    injectLogEntriesAdapterFactory(instance, logEntriesAdapterFactoryProvider.get());
    injectDateFormatter(instance, dateFormatterProvider.get());
  }

  /**
   * Each static setter below assigns exactly one field and does nothing else, so a caller can set
   * a single dependency, such as the bus, without running injectMembers.
   */
  public static void injectMBus(SystemStatusFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectMSystemManager(SystemStatusFragment instance,
      SystemManager mSystemManager) {
    instance.mSystemManager = mSystemManager;
  }

  public static void injectMSettingsPreferences(SystemStatusFragment instance,
      SettingsPreferences mSettingsPreferences) {
    instance.mSettingsPreferences = mSettingsPreferences;
  }

  public static void injectMSystemStateManager(SystemStatusFragment instance,
      SystemStateManager mSystemStateManager) {
    instance.mSystemStateManager = mSystemStateManager;
  }

  public static void injectMLogManager(SystemStatusFragment instance, LogManager mLogManager) {
    instance.mLogManager = mLogManager;
  }

  public static void injectLogEntriesAdapterFactory(SystemStatusFragment instance,
      LogEntriesAdapterFactory logEntriesAdapterFactory) {
    instance.logEntriesAdapterFactory = logEntriesAdapterFactory;
  }

  /**
   * Last field set by injectMembers; a setter called afterwards overwrites whatever the injection
   * put there.
   */
  public static void injectDateFormatter(SystemStatusFragment instance,
      DateFormatter dateFormatter) {
    instance.dateFormatter = dateFormatter;
  }
}
