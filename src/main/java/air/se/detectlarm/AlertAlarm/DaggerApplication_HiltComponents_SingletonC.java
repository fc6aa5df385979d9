/*
 * Builds and holds the app-wide object graph. A Builder collects four modules. The private
 * constructor stores them and runs initialize, which wires one provider per shared binding.
 * SwitchingProvider maps each provider's integer id to the matching factory method. Thirteen
 * providers are wrapped in DoubleCheck, so the first get() creates the object and later calls
 * return the same one; other bindings and the plain helper methods build a new object on every
 * call. Nested activity-retained, activity, fragment, view, view-model and service components keep
 * a reference back to this instance and fill the fields of Android classes through MembersInjector
 * helpers.
 */
package air.se.detectlarm.AlertAlarm;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;
import javax.net.SocketFactory;

import retrofit2.Retrofit;

import se.obtadex.core.DateFormatter;
import se.obtadex.core.DateFormatterFactory;
import se.obtadex.core.activities.LockActivity;
import se.obtadex.core.activities.LockActivity_MembersInjector;
import se.obtadex.core.activities.MainActivity;
import se.obtadex.core.activities.MainActivity_MembersInjector;
import se.obtadex.core.api.ApiManager;
import se.obtadex.core.api.ApiService;
import se.obtadex.core.api.models.ErrorUtils;
import se.obtadex.core.injection.module.ApiModule;
import se.obtadex.core.injection.module.ApiModule_ProvideGsonFactory;
import se.obtadex.core.injection.module.ApiModule_ProvideOkHttpClientFactory;
import se.obtadex.core.injection.module.ApiModule_ProvidesApiServiceFactory;
import se.obtadex.core.injection.module.ApiModule_ProvidesRetrofitFactory;
import se.obtadex.core.injection.module.CoreModule;
import se.obtadex.core.injection.module.CoreModule_ProvideAnalyticsFactory;
import se.obtadex.core.injection.module.CoreModule_ProvideBusFactory;
import se.obtadex.core.injection.module.CoreModule_ProvideConnectivityManagerFactory;
import se.obtadex.core.injection.module.CoreModule_ProvideContextFactory;
import se.obtadex.core.injection.module.CoreModule_ProvideCrashlyticsFactory;
import se.obtadex.core.injection.module.CoreModule_ProvideDateFormatterFactory;
import se.obtadex.core.injection.module.CoreModule_ProvideGsonFactory;
import se.obtadex.core.injection.module.CoreModule_ProvideRemoteConfigFactory;
import se.obtadex.core.injection.module.SocketModule;
import se.obtadex.core.injection.module.SocketModule_ProvideGsonFactory;
import se.obtadex.core.injection.module.SocketModule_ProvidesSocketFactoryFactory;
import se.obtadex.core.injection.module.SocketModule_ProvidesSocketHostFactory;
import se.obtadex.core.injection.module.SocketModule_ProvidesSocketSSLContextFactory;
import se.obtadex.core.managers.CommandManager;
import se.obtadex.core.managers.FcmPreferences;
import se.obtadex.core.managers.MessageManager;
import se.obtadex.core.managers.NotificationsPreferences;
import se.obtadex.core.managers.SecurePreferencesManager;
import se.obtadex.core.managers.SecurityManager;
import se.obtadex.core.managers.SecurityManager.FingerprintHelper;
import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.core.network.NetworkChangeReceiver;
import se.obtadex.core.network.StompSocketClientFactory;
import se.obtadex.core.network.SystemSocket;
import se.obtadex.core.storage.SystemDbHelperFactory;
import se.obtadex.core.storage.SystemStorage;
import se.obtadex.log.LogManager;
import se.obtadex.log.components.LogEntriesAdapterFactory;
import se.obtadex.screens.SystemActivity;
import se.obtadex.screens.SystemActivity_MembersInjector;
import se.obtadex.screens.battery.BatteryOrderActivity;
import se.obtadex.screens.battery.BatteryOrderActivity_MembersInjector;
import se.obtadex.screens.devices.DevicesFragment;
import se.obtadex.screens.devices.DevicesFragment_MembersInjector;
import se.obtadex.screens.devices.components.DevicesAdapterFactory;
import se.obtadex.screens.devices.components.RenameDeviceDialog;
import se.obtadex.screens.devices.components.RenameDeviceDialog_MembersInjector;
import se.obtadex.screens.devices.details.DeviceDetailsActivity;
import se.obtadex.screens.devices.details.DeviceDetailsActivity_MembersInjector;
import se.obtadex.screens.devices.details.graph.TemperatureGraphActivity;
import se.obtadex.screens.devices.details.graph.TemperatureGraphActivity_MembersInjector;
import se.obtadex.screens.function.FunctionTestActivity;
import se.obtadex.screens.function.FunctionTestActivity_MembersInjector;
import se.obtadex.screens.function.components.FunctionTestFailureFragment;
import se.obtadex.screens.function.components.FunctionTestFailureFragment_MembersInjector;
import se.obtadex.screens.function.components.FunctionTestMissingFragment;
import se.obtadex.screens.function.components.FunctionTestMissingFragment_MembersInjector;
import se.obtadex.screens.function.components.FunctionTestOngoingFragment;
import se.obtadex.screens.function.components.FunctionTestOngoingFragment_MembersInjector;
import se.obtadex.screens.function.components.FunctionTestReadyFragment;
import se.obtadex.screens.function.components.FunctionTestReadyFragment_MembersInjector;
import se.obtadex.screens.function.components.FunctionTestSuccessFragment;
import se.obtadex.screens.function.components.FunctionTestSuccessFragment_MembersInjector;
import se.obtadex.screens.messages.MessagesFragment;
import se.obtadex.screens.messages.MessagesFragment_MembersInjector;
import se.obtadex.screens.messages.details.MessageDetailsActivity;
import se.obtadex.screens.messages.details.MessageDetailsActivity_MembersInjector;
import se.obtadex.screens.settings.SettingsFragment;
import se.obtadex.screens.settings.SettingsFragment_MembersInjector;
import se.obtadex.screens.settings.system.SystemSettingsActivity;
import se.obtadex.screens.settings.system.SystemSettingsActivity_MembersInjector;
import se.obtadex.screens.settings.system.SystemSettingsFragment;
import se.obtadex.screens.settings.system.SystemSettingsFragment_MembersInjector;
import se.obtadex.screens.settings.temperature.TemperatureSettingsActivity;
import se.obtadex.screens.settings.temperature.TemperatureSettingsActivity_MembersInjector;
import se.obtadex.screens.status.SystemStatusFragment;
import se.obtadex.screens.status.SystemStatusFragment_MembersInjector;
import se.obtadex.screens.support.SupportActivity;
import se.obtadex.screens.support.SupportActivity_MembersInjector;
import se.obtadex.screens.test_alarm.TestAlarmActivity;
import se.obtadex.screens.test_alarm.TestAlarmActivity_MembersInjector;
import se.obtadex.screens.test_alarm.components.TestAlarmOngoingFragment;
import se.obtadex.screens.test_alarm.components.TestAlarmOngoingFragment_MembersInjector;
import se.obtadex.screens.test_alarm.components.TestAlarmReadyFragment;
import se.obtadex.screens.test_alarm.components.TestAlarmReadyFragment_MembersInjector;
import se.obtadex.service.Fcm;
import se.obtadex.service.Fcm_MembersInjector;
import se.obtadex.service.RegistrationIntentService;
import se.obtadex.service.RegistrationIntentService_MembersInjector;
import se.obtadex.utils.NetworkUtils;
import se.obtadex.widgets.PhoneNumberInput;
import se.obtadex.widgets.PhoneNumberInput_MembersInjector;
import se.obtadex.wizard.WizardActivity;
import se.obtadex.wizard.WizardActivity_MembersInjector;
import se.obtadex.wizard.fragments.WizardAppPinCodeFragment;
import se.obtadex.wizard.fragments.WizardAppPinCodeFragment_MembersInjector;
import se.obtadex.wizard.fragments.WizardIdentifyFragment;
import se.obtadex.wizard.fragments.WizardIdentifyFragment_MembersInjector;
import se.obtadex.wizard.fragments.WizardInstallFragment;
import se.obtadex.wizard.fragments.WizardInstallFragment_MembersInjector;
import se.obtadex.wizard.fragments.WizardInviteFragment;
import se.obtadex.wizard.fragments.WizardInviteFragment_MembersInjector;
import se.obtadex.wizard.fragments.WizardVerifyFragment;
import se.obtadex.wizard.fragments.WizardVerifyFragment_MembersInjector;

/**
 * The only concrete singleton component. Its constructor is private, so instances come only from
 * builder().build(). Every nested component and provider reaches shared objects through fields of
 * this one instance, which means all activities, fragments and services built from it share the
 * same cached managers.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerApplication_HiltComponents_SingletonC extends Application_HiltComponents.SingletonC {
  // The one module the Builder will not create by default. It is the source of every Context and
  // Application passed straight into the constructors below.
  private final ApplicationContextModule applicationContextModule;

  // Supplies the Bus, Crashlytics, the shared Gson, remote config, analytics, ConnectivityManager
  // and DateFormatter. It also supplies the Context behind provideContextProvider. When the
  // builder is given none, build() falls back to new CoreModule().
  private final CoreModule coreModule;

  // Read only by retrofit() and apiService(). Each call into it creates a fresh OkHttp client,
  // Gson and Retrofit, because nothing on that path is cached.
  private final ApiModule apiModule;

  // Supplies the SSL context, socket factory, host, port and a separate Gson, all of which are
  // used only on the SystemSocket path.
  private final SocketModule socketModule;

  // A self-reference handed to every SwitchingProvider and child builder. Static nested classes
  // have no outer instance, so this is how they call back into the private factory methods and
  // fields.
  private final DaggerApplication_HiltComponents_SingletonC singletonC = this;

  // Holds one cached Bus for the whole component. Nearly every manager, activity and fragment
  // below receives this same instance, so events posted by one reach subscribers registered by
  // another.
  private Provider<Bus> provideBusProvider;

  // Assigned a DelegateFactory before its real provider exists. Anything that captures this field
  // early, such as SystemDbHelperFactory, keeps a handle that works once setDelegate has run in
  // initialize. A get() before that point fails.
  private Provider<SystemManager> systemManagerProvider;

  // Cached SecurityManager for id 2. Its first get() also forces the cached Bus and Crashlytics to
  // be created.
  private Provider<SecurityManager> securityManagerProvider;

  // Cached SystemStateManager. Building it pulls in SystemManager, a fresh NetworkUtils and the
  // cached SystemSocket.
  private Provider<SystemStateManager> systemStateManagerProvider;

  // Cached FingerprintHelper. LockActivity, SettingsFragment and WizardAppPinCodeFragment all
  // receive the same instance.
  private Provider<FingerprintHelper> fingerprintHelperProvider;

  // Cached CommandManager. Only injectApplication2 reads it here.
  private Provider<CommandManager> commandManagerProvider;

  // Cached Crashlytics instance passed to most managers. Because it is cached, every consumer logs
  // through one object.
  private Provider<FirebaseCrashlytics> provideCrashlyticsProvider;

  // The shared Gson from CoreModule. It is not the Gson given to SystemSocket or to Retrofit,
  // which come from their own modules.
  private Provider<Gson> provideGsonProvider;

  // Cached SecurePreferencesManager for id 5.
  private Provider<SecurePreferencesManager> securePreferencesManagerProvider;

  // Not wrapped in DoubleCheck. Each get() runs namedContext() and asks CoreModule again, so
  // holders such as DateFormatterFactory resolve the Context each time they call it.
  private Provider<Context> provideContextProvider;

  // Not cached. Each get() returns a new SettingsPreferences, the same as a direct
  // settingsPreferences() call.
  private Provider<SettingsPreferences> settingsPreferencesProvider;

  // Cached SystemSocket, so SystemStateManager and anything else resolving this provider share one
  // socket client.
  private Provider<SystemSocket> systemSocketProvider;

  // Not cached. Each get() builds a new SSL context and a new SocketFactory from SocketModule.
  private Provider<SocketFactory> providesSocketFactoryProvider;

  // Cached remote config used by the Application and several function-test and settings screens.
  private Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;

  private Provider<FirebaseAnalytics> provideAnalyticsProvider;

  // Cached DateFormatter. LogEntriesAdapterFactory receives the provider itself, while
  // SystemStatusFragment receives the resolved instance.
  private Provider<DateFormatter> provideDateFormatterProvider;

  // Module fields are stored before initialize runs because SwitchingProvider bodies read them
  // when invoked. No provider is called during construction, so no manager exists until the first
  // get() or injection.
  private DaggerApplication_HiltComponents_SingletonC(ApiModule apiModuleParam,
      ApplicationContextModule applicationContextModuleParam, CoreModule coreModuleParam,
      SocketModule socketModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.coreModule = coreModuleParam;
    this.socketModule = socketModuleParam;
    this.apiModule = apiModuleParam;
    initialize(apiModuleParam, applicationContextModuleParam, coreModuleParam, socketModuleParam);

  }

  // Entry point for creating the component. Modules left unset get defaults, except
  // ApplicationContextModule.
  public static Builder builder() {
    return new Builder();
  }

  // Reached only through SwitchingProvider id 2, so the DoubleCheck around it keeps one
  // SecurityManager per component. The Context comes straight from ApplicationContextModule rather
  // than from provideContextProvider.
  private SecurityManager securityManager() {
    return new SecurityManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideBusProvider.get(), provideCrashlyticsProvider.get());
  }

  // Builds a new SystemStorage on each call. Its only caller is systemManager(), so in practice
  // there is one per SystemManager. It takes the cached SecurityManager, Gson and Crashlytics.
  private SystemStorage systemStorage() {
    return new SystemStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securityManagerProvider.get(), provideGsonProvider.get(), provideCrashlyticsProvider.get());
  }

  // Reached only through id 5 and its DoubleCheck. It shares the cached SecurityManager, so
  // preferences and the lock screen see the same security state object.
  private SecurePreferencesManager securePreferencesManager() {
    return new SecurePreferencesManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securityManagerProvider.get(), provideCrashlyticsProvider.get(), provideBusProvider.get());
  }

  // Returns a new NotificationsPreferences on every call. The Application, SystemSettingsFragment,
  // Fcm and RegistrationIntentService each get their own instance; only the Bus and Crashlytics
  // inside are shared.
  private NotificationsPreferences notificationsPreferences() {
    return new NotificationsPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideBusProvider.get(), provideCrashlyticsProvider.get());
  }

  // Returns a new FcmPreferences on every call. It needs only the application Context.
  private FcmPreferences fcmPreferences() {
    return new FcmPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  // Returns a new SettingsPreferences on every call, whether reached directly or through
  // settingsPreferencesProvider. For example, NetworkUtils, SystemManager and the Application each
  // hold a different instance.
  private SettingsPreferences settingsPreferences() {
    return new SettingsPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideCrashlyticsProvider.get(), provideBusProvider.get());
  }

  // Produces the Context bound to id 6 by passing the Application to CoreModule. This path is
  // separate from ApplicationContextModule's provideContext, which the constructors here use
  // directly.
  private Context namedContext() {
    return CoreModule_ProvideContextFactory.provideContext(coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
  }

  // Receives three providers rather than resolved objects. That is what lets systemManager() build
  // this factory while SystemManager is still under construction, since only the DelegateFactory
  // handle is stored. The cycle holds only while nothing calls systemManagerProvider.get() before
  // SystemManager is finished.
  private SystemDbHelperFactory systemDbHelperFactory() {
    return new SystemDbHelperFactory(provideContextProvider, systemManagerProvider, settingsPreferencesProvider);
  }

  // Reached only through id 0 inside DoubleCheck. On the first call it resolves the Bus,
  // SecurityManager, Gson, SecurePreferencesManager and Crashlytics. It also builds a fresh
  // SystemStorage, NotificationsPreferences, FcmPreferences, SettingsPreferences and
  // SystemDbHelperFactory, which this SystemManager then owns.
  private SystemManager systemManager() {
    return new SystemManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideBusProvider.get(), securityManagerProvider.get(), provideGsonProvider.get(), systemStorage(), securePreferencesManagerProvider.get(), notificationsPreferences(), fcmPreferences(), settingsPreferences(), systemDbHelperFactory(), provideCrashlyticsProvider.get());
  }

  // Looks up the ConnectivityManager through CoreModule on every call. NetworkUtils and the
  // Application each trigger their own lookup.
  private ConnectivityManager connectivityManager() {
    return CoreModule_ProvideConnectivityManagerFactory.provideConnectivityManager(coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
  }

  // Returns a new NetworkUtils on every call. Each one holds its own SettingsPreferences and
  // ConnectivityManager but the shared SystemManager. DevicesFragment, MessagesFragment,
  // SystemStateManager and CommandManager each get a separate instance.
  private NetworkUtils networkUtils() {
    return new NetworkUtils(settingsPreferences(), systemManagerProvider.get(), connectivityManager());
  }

  // Builds the SSL context first and then the SocketFactory that wraps it. Because id 10 is not
  // cached, every get() on providesSocketFactoryProvider repeats both steps.
  private SocketFactory socketFactory() {
    return SocketModule_ProvidesSocketFactoryFactory.providesSocketFactory(socketModule, SocketModule_ProvidesSocketSSLContextFactory.providesSocketSSLContext(socketModule));
  }

  // Keeps providers rather than a ready factory, so the socket factory and Crashlytics are
  // resolved whenever StompSocketClientFactory asks for them.
  private StompSocketClientFactory stompSocketClientFactory() {
    return new StompSocketClientFactory(providesSocketFactoryProvider, provideCrashlyticsProvider);
  }

  // Reached only through id 9 inside DoubleCheck. Host, port and Gson come from SocketModule. The
  // port is read by calling the module method directly, and this Gson is not the shared one from
  // provideGsonProvider.
  private SystemSocket systemSocket() {
    return new SystemSocket(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securityManagerProvider.get(), SocketModule_ProvidesSocketHostFactory.providesSocketHost(socketModule), socketModule.providesSocketPort(), provideBusProvider.get(), SocketModule_ProvideGsonFactory.provideGson(socketModule), stompSocketClientFactory(), provideCrashlyticsProvider.get());
  }

  // Reached only through id 8 inside DoubleCheck. For example, the first call resolves the Bus (id
  // 1) and SystemManager (DelegateFactory, then id 0), builds a new NetworkUtils, then resolves
  // SystemSocket (id 9), whose StompSocketClientFactory holds the uncached id 10 provider. Later
  // calls return the stored SystemStateManager.
  private SystemStateManager systemStateManager() {
    return new SystemStateManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideBusProvider.get(), systemManagerProvider.get(), networkUtils(), systemSocketProvider.get());
  }

  // Returns a new receiver on every call. It holds only the shared Bus, and the Application is its
  // one consumer here.
  private NetworkChangeReceiver networkChangeReceiver() {
    return new NetworkChangeReceiver(provideBusProvider.get());
  }

  // Builds a new OkHttp client, a new Gson and a new Retrofit from ApiModule on every call.
  private Retrofit retrofit() {
    return ApiModule_ProvidesRetrofitFactory.providesRetrofit(apiModule, ApiModule_ProvideOkHttpClientFactory.provideOkHttpClient(apiModule), ApiModule_ProvideGsonFactory.provideGson(apiModule));
  }

  // Calls retrofit() afresh, so the ApiService is backed by a Retrofit of its own.
  private ApiService apiService() {
    return ApiModule_ProvidesApiServiceFactory.providesApiService(apiModule, retrofit());
  }

  // Also calls retrofit() afresh. An ApiManager built by apiManager() therefore holds two separate
  // Retrofit instances, one inside ApiService and one inside ErrorUtils.
  private ErrorUtils errorUtils() {
    return new ErrorUtils(retrofit(), provideCrashlyticsProvider.get());
  }

  // Returns a new ApiManager on every call. Its only caller is injectApplication2, so it is built
  // once per application injection, with its own FcmPreferences.
  private ApiManager apiManager() {
    return new ApiManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securityManagerProvider.get(), provideBusProvider.get(), apiService(), errorUtils(), fcmPreferences(), provideCrashlyticsProvider.get());
  }

  // Reached only through id 12 inside DoubleCheck. It shares the cached Bus, SecurityManager,
  // SystemManager and SystemStateManager, plus one NetworkUtils built for it.
  private CommandManager commandManager() {
    return new CommandManager(provideBusProvider.get(), securityManagerProvider.get(), systemManagerProvider.get(), systemStateManagerProvider.get(), networkUtils());
  }

  // Passes the Application to CoreModule. Reached only through id 13, so one analytics instance is
  // kept.
  private FirebaseAnalytics firebaseAnalytics() {
    return CoreModule_ProvideAnalyticsFactory.provideAnalytics(coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
  }

  // Reached only through id 14 inside DoubleCheck. It takes only the shared Crashlytics.
  private FingerprintHelper fingerprintHelper() {
    return new FingerprintHelper(provideCrashlyticsProvider.get());
  }

  // Holds the uncached Context provider, so each lookup the factory makes goes back through
  // namedContext().
  private DateFormatterFactory dateFormatterFactory() {
    return new DateFormatterFactory(provideContextProvider);
  }

  // CoreModule turns a fresh DateFormatterFactory into the DateFormatter. Id 15's DoubleCheck
  // means this runs once per component.
  private DateFormatter dateFormatter() {
    return CoreModule_ProvideDateFormatterFactory.provideDateFormatter(coreModule, dateFormatterFactory());
  }

  // Wires every singleton provider without calling get(), so no object is created here. The
  // DelegateFactory must receive its delegate before any provider that reaches SystemManager is
  // used. Ids passed to SwitchingProvider must match its switch cases exactly; a mismatched id
  // would return the wrong type and fail at the cast site.
  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam,
      final ApplicationContextModule applicationContextModuleParam, final CoreModule coreModuleParam,
      final SocketModule socketModuleParam) {
    this.provideBusProvider = DoubleCheck.provider(new SwitchingProvider<Bus>(singletonC, 1));
    this.provideCrashlyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseCrashlytics>(singletonC, 3));
    this.securityManagerProvider = DoubleCheck.provider(new SwitchingProvider<SecurityManager>(singletonC, 2));
    this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonC, 4));
    this.securePreferencesManagerProvider = DoubleCheck.provider(new SwitchingProvider<SecurePreferencesManager>(singletonC, 5));
    // Left unwrapped, so every get() yields whatever CoreModule returns on that call.
    this.provideContextProvider = new SwitchingProvider<Context>(singletonC, 6);
    // Creates the placeholder first, so this field is non-null when systemDbHelperFactory() later
    // captures it during SystemManager construction.
    this.systemManagerProvider = new DelegateFactory<>();
    // Left unwrapped, so SystemDbHelperFactory and DevicesAdapterFactory receive a provider that
    // builds a new SettingsPreferences on each get().
    this.settingsPreferencesProvider = new SwitchingProvider<SettingsPreferences>(singletonC, 7);
    // Connects the placeholder to the cached id 0 provider. After this,
    // systemManagerProvider.get() creates SystemManager once and then keeps returning it.
    DelegateFactory.setDelegate(systemManagerProvider, DoubleCheck.provider(new SwitchingProvider<SystemManager>(singletonC, 0)));
    // Left unwrapped, unlike the socket that uses it, so each get() makes a new SSL context and
    // factory.
    this.providesSocketFactoryProvider = new SwitchingProvider<SocketFactory>(singletonC, 10);
    this.systemSocketProvider = DoubleCheck.provider(new SwitchingProvider<SystemSocket>(singletonC, 9));
    this.systemStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<SystemStateManager>(singletonC, 8));
    this.provideRemoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfig>(singletonC, 11));
    this.commandManagerProvider = DoubleCheck.provider(new SwitchingProvider<CommandManager>(singletonC, 12));
    this.provideAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAnalytics>(singletonC, 13));
    this.fingerprintHelperProvider = DoubleCheck.provider(new SwitchingProvider<FingerprintHelper>(singletonC, 14));
    this.provideDateFormatterProvider = DoubleCheck.provider(new SwitchingProvider<DateFormatter>(singletonC, 15));
  }

  // Called on the Application to fill its fields. It delegates to injectApplication2, which
  // returns the instance so calls can be chained.
  @Override
  public void injectApplication(Application application) {
    injectApplication2(application);
  }

  // Each call returns a fresh builder, and every build() yields a separate retained component with
  // its own lifecycle object.
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  // Services get a component directly under the singleton, with no activity parent, so they can
  // reach only singleton-level bindings.
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  // The first line triggers most of the graph. Resolving SystemManager creates the Bus,
  // Crashlytics, SecurityManager, Gson and SecurePreferencesManager. SystemStateManager then adds
  // SystemSocket. NotificationsPreferences, ConnectivityManager, NetworkChangeReceiver, ApiManager
  // and SettingsPreferences are new objects used only by the Application, while the rest are the
  // cached singletons.
  private Application injectApplication2(Application instance) {
    Application_MembersInjector.injectMSystemManager(instance, systemManagerProvider.get());
    Application_MembersInjector.injectMSystemStateManager(instance, systemStateManagerProvider.get());
    Application_MembersInjector.injectMSecurityManager(instance, securityManagerProvider.get());
    Application_MembersInjector.injectMNotificationsPreferences(instance, notificationsPreferences());
    Application_MembersInjector.injectMBus(instance, provideBusProvider.get());
    Application_MembersInjector.injectMSecurePreferencesManager(instance, securePreferencesManagerProvider.get());
    Application_MembersInjector.injectConnectivityManager(instance, connectivityManager());
    Application_MembersInjector.injectNetworkChangeReceiver(instance, networkChangeReceiver());
    Application_MembersInjector.injectFirebaseRemoteConfig(instance, provideRemoteConfigProvider.get());
    Application_MembersInjector.injectApiManager(instance, apiManager());
    Application_MembersInjector.injectCommandManager(instance, commandManagerProvider.get());
    Application_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
    Application_MembersInjector.injectMSettingsPreferences(instance, settingsPreferences());
    Application_MembersInjector.injectCrashlytics(instance, provideCrashlyticsProvider.get());
    return instance;
  }

  // Collects modules before build(). Each setter rejects null with a NullPointerException and
  // returns the builder for chaining; calling a setter twice keeps the last module given.
  public static final class Builder {
    private ApiModule apiModule;

    private ApplicationContextModule applicationContextModule;

    private CoreModule coreModule;

    private SocketModule socketModule;

    private Builder() {
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder socketModule(SocketModule socketModule) {
      this.socketModule = Preconditions.checkNotNull(socketModule);
      return this;
    }

    /**
     * Supplies defaults for the three modules with no-argument constructors, but refuses to
     * proceed without ApplicationContextModule, since only it can supply the Application.
     */
    public Application_HiltComponents.SingletonC build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // Throws IllegalStateException naming ApplicationContextModule when it was never set.
      // Checking here, before construction, stops a half-wired component from being returned.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      if (socketModule == null) {
        this.socketModule = new SocketModule();
      }
      return new DaggerApplication_HiltComponents_SingletonC(apiModule, applicationContextModule, coreModule, socketModule);
    }
  }

  // A single Provider class serves all sixteen singleton bindings. The id chosen in initialize
  // selects which factory method get() calls. It holds no cached value itself; caching comes only
  // from the DoubleCheck wrapping in initialize.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final int id;

    SwitchingProvider(DaggerApplication_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Looks up the binding by id on each call. For example, id 9 calls systemSocket(), which
      // then resolves ids 2, 1 and 3 through their cached providers. Ids 1, 3, 4 and 11 call
      // CoreModule factories directly with the stored module.
      switch (id) {
        case 0: // se.obtadex.core.managers.SystemManager 
        return (T) singletonC.systemManager();

        case 1: // com.squareup.otto.Bus 
        return (T) CoreModule_ProvideBusFactory.provideBus(singletonC.coreModule);

        case 2: // se.obtadex.core.managers.SecurityManager 
        return (T) singletonC.securityManager();

        case 3: // com.google.firebase.crashlytics.FirebaseCrashlytics 
        return (T) CoreModule_ProvideCrashlyticsFactory.provideCrashlytics(singletonC.coreModule);

        case 4: // com.google.gson.Gson 
        return (T) CoreModule_ProvideGsonFactory.provideGson(singletonC.coreModule);

        case 5: // se.obtadex.core.managers.SecurePreferencesManager 
        return (T) singletonC.securePreferencesManager();

        case 6: // android.content.Context 
        return (T) singletonC.namedContext();

        case 7: // se.obtadex.core.managers.SettingsPreferences 
        return (T) singletonC.settingsPreferences();

        case 8: // se.obtadex.core.managers.SystemStateManager 
        return (T) singletonC.systemStateManager();

        case 9: // se.obtadex.core.network.SystemSocket 
        return (T) singletonC.systemSocket();

        case 10: // javax.net.SocketFactory 
        return (T) singletonC.socketFactory();

        case 11: // com.google.firebase.remoteconfig.FirebaseRemoteConfig 
        return (T) CoreModule_ProvideRemoteConfigFactory.provideRemoteConfig(singletonC.coreModule);

        case 12: // se.obtadex.core.managers.CommandManager 
        return (T) singletonC.commandManager();

        case 13: // com.google.firebase.analytics.FirebaseAnalytics 
        return (T) singletonC.firebaseAnalytics();

        case 14: // se.obtadex.core.managers.SecurityManager.FingerprintHelper 
        return (T) singletonC.fingerprintHelper();

        case 15: // se.obtadex.core.DateFormatter 
        return (T) singletonC.dateFormatter();

        // Reached only if a provider was built with an id outside 0 to 15. The AssertionError
        // carries that id.
        default: throw new AssertionError(id);
      }
    }
  }

  // Takes no inputs. build() creates a new ActivityRetainedCImpl bound to this singleton.
  private static final class ActivityRetainedCBuilder implements Application_HiltComponents.ActivityRetainedC.Builder {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public Application_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  // Needs the Activity before build(). Components made from it share the given retained component
  // and singleton.
  private static final class ActivityCBuilder implements Application_HiltComponents.ActivityC.Builder {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects null at once with a NullPointerException, so a missing activity is caught at the
      // call that passed it.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Application_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  // Built by an activity component. It carries that component so fragment injections can reach
  // activity-level helpers such as messageManager().
  private static final class FragmentCBuilder implements Application_HiltComponents.FragmentC.Builder {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public Application_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Built from a fragment component, so its product has the fragment, activity, retained and
  // singleton components as parents.
  private static final class ViewWithFragmentCBuilder implements Application_HiltComponents.ViewWithFragmentC.Builder {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Application_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Built from an activity component for views that are not tied to a fragment.
  private static final class ViewCBuilder implements Application_HiltComponents.ViewC.Builder {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Application_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Needs a SavedStateHandle. It is created both by getHiltInternalFactoryFactory and by
  // getViewModelComponentBuilder in ActivityCImpl.
  private static final class ViewModelCBuilder implements Application_HiltComponents.ViewModelC.Builder {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public Application_HiltComponents.ViewModelC build() {
      // Throws IllegalStateException when no SavedStateHandle was set.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

  // Parented directly by the singleton, so a service component holds no activity or retained
  // state.
  private static final class ServiceCBuilder implements Application_HiltComponents.ServiceC.Builder {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private Service service;

    private ServiceCBuilder(DaggerApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public Application_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  // Holds references to its parent components but declares no injection methods, so views inside
  // fragments receive nothing extra here.
  private static final class ViewWithFragmentCImpl extends Application_HiltComponents.ViewWithFragmentC {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Injects fragments. Singleton objects come through singletonC, and MessageManager, LogManager
  // and LogEntriesAdapterFactory come from the parent activity component.
  private static final class FragmentCImpl extends Application_HiltComponents.FragmentC {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Builds a new adapter factory for each DevicesFragment injection. It hands over the
     * SystemManager and SettingsPreferences providers rather than objects.
     */
    private DevicesAdapterFactory devicesAdapterFactory() {
      return new DevicesAdapterFactory(singletonC.systemManagerProvider, singletonC.settingsPreferencesProvider);
    }

    /**
     * Reuses the parent activity's view model factory setup, so fragments and their activity see
     * the same (empty) set of view model keys.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component as the parent of any view-with-fragment component.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectDevicesFragment(DevicesFragment devicesFragment) {
      injectDevicesFragment2(devicesFragment);
    }

    @Override
    public void injectRenameDeviceDialog(RenameDeviceDialog renameDeviceDialog) {
      injectRenameDeviceDialog2(renameDeviceDialog);
    }

    @Override
    public void injectFunctionTestFailureFragment(FunctionTestFailureFragment functionTestFailureFragment) {
      injectFunctionTestFailureFragment2(functionTestFailureFragment);
    }

    @Override
    public void injectFunctionTestMissingFragment(
        FunctionTestMissingFragment functionTestMissingFragment) {
      injectFunctionTestMissingFragment2(functionTestMissingFragment);
    }

    @Override
    public void injectFunctionTestOngoingFragment(
        FunctionTestOngoingFragment functionTestOngoingFragment) {
      injectFunctionTestOngoingFragment2(functionTestOngoingFragment);
    }

    @Override
    public void injectFunctionTestReadyFragment(FunctionTestReadyFragment functionTestReadyFragment) {
      injectFunctionTestReadyFragment2(functionTestReadyFragment);
    }

    @Override
    public void injectFunctionTestSuccessFragment(
        FunctionTestSuccessFragment functionTestSuccessFragment) {
      injectFunctionTestSuccessFragment2(functionTestSuccessFragment);
    }

    @Override
    public void injectMessagesFragment(MessagesFragment messagesFragment) {
      injectMessagesFragment2(messagesFragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void injectSystemSettingsFragment(SystemSettingsFragment systemSettingsFragment) {
      injectSystemSettingsFragment2(systemSettingsFragment);
    }

    @Override
    public void injectSystemStatusFragment(SystemStatusFragment systemStatusFragment) {
      injectSystemStatusFragment2(systemStatusFragment);
    }

    @Override
    public void injectTestAlarmOngoingFragment(TestAlarmOngoingFragment testAlarmOngoingFragment) {
      injectTestAlarmOngoingFragment2(testAlarmOngoingFragment);
    }

    @Override
    public void injectTestAlarmReadyFragment(TestAlarmReadyFragment testAlarmReadyFragment) {
      injectTestAlarmReadyFragment2(testAlarmReadyFragment);
    }

    @Override
    public void injectWizardAppPinCodeFragment(WizardAppPinCodeFragment wizardAppPinCodeFragment) {
      injectWizardAppPinCodeFragment2(wizardAppPinCodeFragment);
    }

    @Override
    public void injectWizardIdentifyFragment(WizardIdentifyFragment wizardIdentifyFragment) {
      injectWizardIdentifyFragment2(wizardIdentifyFragment);
    }

    @Override
    public void injectWizardInstallFragment(WizardInstallFragment wizardInstallFragment) {
      injectWizardInstallFragment2(wizardInstallFragment);
    }

    @Override
    public void injectWizardInviteFragment(WizardInviteFragment wizardInviteFragment) {
      injectWizardInviteFragment2(wizardInviteFragment);
    }

    @Override
    public void injectWizardVerifyFragment(WizardVerifyFragment wizardVerifyFragment) {
      injectWizardVerifyFragment2(wizardVerifyFragment);
    }

    /**
     * Shares the cached Bus and SystemManager, but builds a new NetworkUtils and adapter factory
     * for each fragment instance.
     */
    private DevicesFragment injectDevicesFragment2(DevicesFragment instance) {
      DevicesFragment_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      DevicesFragment_MembersInjector.injectMSystemManager(instance, singletonC.systemManagerProvider.get());
      DevicesFragment_MembersInjector.injectNetworkUtils(instance, singletonC.networkUtils());
      DevicesFragment_MembersInjector.injectDevicesAdapterFactory(instance, devicesAdapterFactory());
      return instance;
    }

    private RenameDeviceDialog injectRenameDeviceDialog2(RenameDeviceDialog instance) {
      RenameDeviceDialog_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private FunctionTestFailureFragment injectFunctionTestFailureFragment2(
        FunctionTestFailureFragment instance) {
      FunctionTestFailureFragment_MembersInjector.injectFirebaseAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    private FunctionTestMissingFragment injectFunctionTestMissingFragment2(
        FunctionTestMissingFragment instance) {
      FunctionTestMissingFragment_MembersInjector.injectFirebaseAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    private FunctionTestOngoingFragment injectFunctionTestOngoingFragment2(
        FunctionTestOngoingFragment instance) {
      FunctionTestOngoingFragment_MembersInjector.injectFirebaseRemoteConfig(instance, singletonC.provideRemoteConfigProvider.get());
      return instance;
    }

    private FunctionTestReadyFragment injectFunctionTestReadyFragment2(
        FunctionTestReadyFragment instance) {
      FunctionTestReadyFragment_MembersInjector.injectFirebaseRemoteConfig(instance, singletonC.provideRemoteConfigProvider.get());
      FunctionTestReadyFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      FunctionTestReadyFragment_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      FunctionTestReadyFragment_MembersInjector.injectSystemStateManager(instance, singletonC.systemStateManagerProvider.get());
      FunctionTestReadyFragment_MembersInjector.injectFirebaseAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    private FunctionTestSuccessFragment injectFunctionTestSuccessFragment2(
        FunctionTestSuccessFragment instance) {
      FunctionTestSuccessFragment_MembersInjector.injectFirebaseAnalytics(instance, singletonC.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * MessageManager comes from the activity component, which creates a new one per call. This
     * fragment's MessageManager is therefore a different object from the one SystemActivity
     * receives.
     */
    private MessagesFragment injectMessagesFragment2(MessagesFragment instance) {
      MessagesFragment_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      MessagesFragment_MembersInjector.injectMessageManager(instance, activityCImpl.messageManager());
      MessagesFragment_MembersInjector.injectNetworkUtils(instance, singletonC.networkUtils());
      MessagesFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    /**
     * Receives only cached singletons, including the same FingerprintHelper and SecurityManager
     * used by LockActivity.
     */
    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      SettingsFragment_MembersInjector.injectMSystemManager(instance, singletonC.systemManagerProvider.get());
      SettingsFragment_MembersInjector.injectSecurityManager(instance, singletonC.securityManagerProvider.get());
      SettingsFragment_MembersInjector.injectCrashlytics(instance, singletonC.provideCrashlyticsProvider.get());
      SettingsFragment_MembersInjector.injectFingerprintHelper(instance, singletonC.fingerprintHelperProvider.get());
      SettingsFragment_MembersInjector.injectRemoteConfig(instance, singletonC.provideRemoteConfigProvider.get());
      return instance;
    }

    /**
     * NotificationsPreferences and SettingsPreferences are built fresh for this fragment. The Bus
     * and SystemManager are shared.
     */
    private SystemSettingsFragment injectSystemSettingsFragment2(SystemSettingsFragment instance) {
      SystemSettingsFragment_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      SystemSettingsFragment_MembersInjector.injectNotificationsPreferences(instance, singletonC.notificationsPreferences());
      SystemSettingsFragment_MembersInjector.injectSettingsPreferences(instance, singletonC.settingsPreferences());
      SystemSettingsFragment_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    /**
     * LogManager and LogEntriesAdapterFactory are created anew by the activity component for this
     * one fragment. The DateFormatter is the cached singleton.
     */
    private SystemStatusFragment injectSystemStatusFragment2(SystemStatusFragment instance) {
      SystemStatusFragment_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      SystemStatusFragment_MembersInjector.injectMSystemManager(instance, singletonC.systemManagerProvider.get());
      SystemStatusFragment_MembersInjector.injectMSettingsPreferences(instance, singletonC.settingsPreferences());
      SystemStatusFragment_MembersInjector.injectMSystemStateManager(instance, singletonC.systemStateManagerProvider.get());
      SystemStatusFragment_MembersInjector.injectMLogManager(instance, activityCImpl.logManager());
      SystemStatusFragment_MembersInjector.injectLogEntriesAdapterFactory(instance, activityCImpl.logEntriesAdapterFactory());
      SystemStatusFragment_MembersInjector.injectDateFormatter(instance, singletonC.provideDateFormatterProvider.get());
      return instance;
    }

    private TestAlarmOngoingFragment injectTestAlarmOngoingFragment2(
        TestAlarmOngoingFragment instance) {
      TestAlarmOngoingFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    /**
     * All three values are cached singletons, so the ready screen observes the same state objects
     * as the rest of the app.
     */
    private TestAlarmReadyFragment injectTestAlarmReadyFragment2(TestAlarmReadyFragment instance) {
      TestAlarmReadyFragment_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      TestAlarmReadyFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      TestAlarmReadyFragment_MembersInjector.injectSystemStateManager(instance, singletonC.systemStateManagerProvider.get());
      return instance;
    }

    /**
     * Shares the SecurityManager and FingerprintHelper with LockActivity and SettingsFragment.
     */
    private WizardAppPinCodeFragment injectWizardAppPinCodeFragment2(
        WizardAppPinCodeFragment instance) {
      WizardAppPinCodeFragment_MembersInjector.injectSecurityManager(instance, singletonC.securityManagerProvider.get());
      WizardAppPinCodeFragment_MembersInjector.injectFingerprintHelper(instance, singletonC.fingerprintHelperProvider.get());
      WizardAppPinCodeFragment_MembersInjector.injectCrashlytics(instance, singletonC.provideCrashlyticsProvider.get());
      WizardAppPinCodeFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private WizardIdentifyFragment injectWizardIdentifyFragment2(WizardIdentifyFragment instance) {
      WizardIdentifyFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private WizardInstallFragment injectWizardInstallFragment2(WizardInstallFragment instance) {
      WizardInstallFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      WizardInstallFragment_MembersInjector.injectCrashlytics(instance, singletonC.provideCrashlyticsProvider.get());
      return instance;
    }

    private WizardInviteFragment injectWizardInviteFragment2(WizardInviteFragment instance) {
      WizardInviteFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private WizardVerifyFragment injectWizardVerifyFragment2(WizardVerifyFragment instance) {
      WizardVerifyFragment_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }
  }

  // Handles views created straight under an activity. Its only injection target is
  // PhoneNumberInput.
  private static final class ViewCImpl extends Application_HiltComponents.ViewC {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectPhoneNumberInput(PhoneNumberInput phoneNumberInput) {
      injectPhoneNumberInput2(phoneNumberInput);
    }

    /**
     * Gives the input view the shared Bus, so it can exchange events with the screens around it.
     */
    private PhoneNumberInput injectPhoneNumberInput2(PhoneNumberInput instance) {
      PhoneNumberInput_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }
  }

  // Activity-level component. It creates per-activity helpers on each call and the builders for
  // fragments, views and view models, while shared objects stay on the singleton.
  private static final class ActivityCImpl extends Application_HiltComponents.ActivityC {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Returns a new MessageManager on every call. It is built from the shared SystemManager and
     * Bus.
     */
    private MessageManager messageManager() {
      return new MessageManager(singletonC.systemManagerProvider.get(), singletonC.provideBusProvider.get());
    }

    /**
     * Returns a new LogManager on every call. DeviceDetailsActivity, TemperatureGraphActivity and
     * SystemStatusFragment each receive a separate instance.
     */
    private LogManager logManager() {
      return new LogManager(singletonC.systemManagerProvider.get(), singletonC.provideBusProvider.get());
    }

    /**
     * Hands four providers to the adapter factory, so Context, SystemManager, SystemStateManager
     * and DateFormatter are resolved when the factory asks for them.
     */
    private LogEntriesAdapterFactory logEntriesAdapterFactory() {
      return new LogEntriesAdapterFactory(singletonC.provideContextProvider, singletonC.systemManagerProvider, singletonC.systemStateManagerProvider, singletonC.provideDateFormatterProvider);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Combines the Application, the view model key set and a new ViewModelCBuilder. Because
      // getViewModelKeys() is empty, the factory has no keyed view models to match.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Returns an empty immutable set, so no view model class is listed for this component.
      return ImmutableSet.<String>of();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder tied to the same retained component.
      return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment gets a fresh builder carrying this activity component, which makes the
      // activity-level helpers reachable from fragment injection.
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectLockActivity(LockActivity lockActivity) {
      injectLockActivity2(lockActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSystemActivity(SystemActivity systemActivity) {
      injectSystemActivity2(systemActivity);
    }

    @Override
    public void injectBatteryOrderActivity(BatteryOrderActivity batteryOrderActivity) {
      injectBatteryOrderActivity2(batteryOrderActivity);
    }

    @Override
    public void injectDeviceDetailsActivity(DeviceDetailsActivity deviceDetailsActivity) {
      injectDeviceDetailsActivity2(deviceDetailsActivity);
    }

    @Override
    public void injectTemperatureGraphActivity(TemperatureGraphActivity temperatureGraphActivity) {
      injectTemperatureGraphActivity2(temperatureGraphActivity);
    }

    @Override
    public void injectFunctionTestActivity(FunctionTestActivity functionTestActivity) {
      injectFunctionTestActivity2(functionTestActivity);
    }

    @Override
    public void injectMessageDetailsActivity(MessageDetailsActivity messageDetailsActivity) {
      injectMessageDetailsActivity2(messageDetailsActivity);
    }

    @Override
    public void injectSystemSettingsActivity(SystemSettingsActivity systemSettingsActivity) {
      injectSystemSettingsActivity2(systemSettingsActivity);
    }

    @Override
    public void injectTemperatureSettingsActivity(
        TemperatureSettingsActivity temperatureSettingsActivity) {
      injectTemperatureSettingsActivity2(temperatureSettingsActivity);
    }

    @Override
    public void injectSupportActivity(SupportActivity supportActivity) {
      injectSupportActivity2(supportActivity);
    }

    @Override
    public void injectTestAlarmActivity(TestAlarmActivity testAlarmActivity) {
      injectTestAlarmActivity2(testAlarmActivity);
    }

    @Override
    public void injectWizardActivity(WizardActivity wizardActivity) {
      injectWizardActivity2(wizardActivity);
    }

    /**
     * The lock screen receives the cached SecurityManager, Bus and FingerprintHelper.
     */
    private LockActivity injectLockActivity2(LockActivity instance) {
      LockActivity_MembersInjector.injectSecurityManager(instance, singletonC.securityManagerProvider.get());
      LockActivity_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      LockActivity_MembersInjector.injectFingerprintHelper(instance, singletonC.fingerprintHelperProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectSecurityManager(instance, singletonC.securityManagerProvider.get());
      return instance;
    }

    /**
     * SystemActivity gets a MessageManager of its own from messageManager(), alongside the shared
     * singletons.
     */
    private SystemActivity injectSystemActivity2(SystemActivity instance) {
      SystemActivity_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      SystemActivity_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      SystemActivity_MembersInjector.injectSystemStateManager(instance, singletonC.systemStateManagerProvider.get());
      SystemActivity_MembersInjector.injectSecurityManager(instance, singletonC.securityManagerProvider.get());
      SystemActivity_MembersInjector.injectMessageManager(instance, messageManager());
      return instance;
    }

    private BatteryOrderActivity injectBatteryOrderActivity2(BatteryOrderActivity instance) {
      BatteryOrderActivity_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      BatteryOrderActivity_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    /**
     * Builds a LogManager and LogEntriesAdapterFactory for this activity. The Bus, SystemManager
     * and SystemStateManager are shared.
     */
    private DeviceDetailsActivity injectDeviceDetailsActivity2(DeviceDetailsActivity instance) {
      DeviceDetailsActivity_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      DeviceDetailsActivity_MembersInjector.injectMSystemManager(instance, singletonC.systemManagerProvider.get());
      DeviceDetailsActivity_MembersInjector.injectMSystemStateManager(instance, singletonC.systemStateManagerProvider.get());
      DeviceDetailsActivity_MembersInjector.injectMLogManager(instance, logManager());
      DeviceDetailsActivity_MembersInjector.injectLogEntriesAdapterFactory(instance, logEntriesAdapterFactory());
      return instance;
    }

    /**
     * LogManager and SettingsPreferences are new for this activity. SystemManager and Bus are the
     * cached instances.
     */
    private TemperatureGraphActivity injectTemperatureGraphActivity2(
        TemperatureGraphActivity instance) {
      TemperatureGraphActivity_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      TemperatureGraphActivity_MembersInjector.injectLogManager(instance, logManager());
      TemperatureGraphActivity_MembersInjector.injectSettingsPreferences(instance, singletonC.settingsPreferences());
      TemperatureGraphActivity_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private FunctionTestActivity injectFunctionTestActivity2(FunctionTestActivity instance) {
      FunctionTestActivity_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      FunctionTestActivity_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      return instance;
    }

    private MessageDetailsActivity injectMessageDetailsActivity2(MessageDetailsActivity instance) {
      MessageDetailsActivity_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private SystemSettingsActivity injectSystemSettingsActivity2(SystemSettingsActivity instance) {
      SystemSettingsActivity_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      SystemSettingsActivity_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      return instance;
    }

    /**
     * SettingsPreferences is a fresh instance here, not the one held by SystemManager.
     */
    private TemperatureSettingsActivity injectTemperatureSettingsActivity2(
        TemperatureSettingsActivity instance) {
      TemperatureSettingsActivity_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      TemperatureSettingsActivity_MembersInjector.injectSettingsPreferences(instance, singletonC.settingsPreferences());
      TemperatureSettingsActivity_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private SupportActivity injectSupportActivity2(SupportActivity instance) {
      SupportActivity_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    private TestAlarmActivity injectTestAlarmActivity2(TestAlarmActivity instance) {
      TestAlarmActivity_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }

    /**
     * The setup wizard receives the shared Bus, SystemManager and SecurityManager, so its state
     * changes land in the same objects later screens read.
     */
    private WizardActivity injectWizardActivity2(WizardActivity instance) {
      WizardActivity_MembersInjector.injectMBus(instance, singletonC.provideBusProvider.get());
      WizardActivity_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      WizardActivity_MembersInjector.injectSecurityManager(instance, singletonC.securityManagerProvider.get());
      return instance;
    }
  }

  // One is created per retainedComponentBuilder().build(). It owns a lazily created
  // ActivityRetainedLifecycle and makes activity builders parented to itself.
  private static final class ActivityRetainedCImpl extends Application_HiltComponents.ActivityRetainedC {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(DaggerApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck makes the lifecycle object a single instance within this retained component,
      // while separate retained components each get their own.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonC, activityRetainedCImpl, 0));
    }

    /**
     * Each call returns a new builder, but every activity component it builds shares this retained
     * component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle object and later calls return it.
      return lifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the singleton's SwitchingProvider, with one id. It also carries the
     * retained component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerApplication_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(DaggerApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // Only id 0 is used. Any other id throws AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Injects services straight from the singleton. NotificationsPreferences and FcmPreferences are
  // built new for each injection.
  private static final class ServiceCImpl extends Application_HiltComponents.ServiceC {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(DaggerApplication_HiltComponents_SingletonC singletonC,
        Service serviceParam) {
      this.singletonC = singletonC;


    }

    @Override
    public void injectFcm(Fcm fcm) {
      injectFcm2(fcm);
    }

    @Override
    public void injectRegistrationIntentService(
        RegistrationIntentService registrationIntentService) {
      injectRegistrationIntentService2(registrationIntentService);
    }

    /**
     * Fcm gets the shared SystemManager but its own NotificationsPreferences and FcmPreferences.
     * These are separate objects from the ones inside SystemManager.
     */
    private Fcm injectFcm2(Fcm instance) {
      Fcm_MembersInjector.injectSystemManager(instance, singletonC.systemManagerProvider.get());
      Fcm_MembersInjector.injectNotificationsPreferences(instance, singletonC.notificationsPreferences());
      Fcm_MembersInjector.injectFcmPreferences(instance, singletonC.fcmPreferences());
      return instance;
    }

    /**
     * RegistrationIntentService gets its own NotificationsPreferences and FcmPreferences, plus the
     * shared Bus.
     */
    private RegistrationIntentService injectRegistrationIntentService2(
        RegistrationIntentService instance) {
      RegistrationIntentService_MembersInjector.injectNotificationsPreferences(instance, singletonC.notificationsPreferences());
      RegistrationIntentService_MembersInjector.injectFcmPreferences(instance, singletonC.fcmPreferences());
      RegistrationIntentService_MembersInjector.injectBus(instance, singletonC.provideBusProvider.get());
      return instance;
    }
  }

  // Built per view model scope with the retained component as parent. It carries no view model
  // bindings.
  private static final class ViewModelCImpl extends Application_HiltComponents.ViewModelC {
    private final DaggerApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(DaggerApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Returns an empty immutable map, so no view model provider is registered under any key.
      return ImmutableMap.<String, javax.inject.Provider<ViewModel>>of();
    }
  }
}
