/*
 * Declares the Dagger component tree behind Hilt for this app, with SingletonC as the root. Each
 * nested @Module makes one subcomponent a child of whichever component installs it, and binds that
 * child's Builder to the matching Hilt builder interface. The installs give this chain: SingletonC
 * holds ActivityRetainedC and ServiceC, ActivityRetainedC holds ActivityC and ViewModelC,
 * ActivityC holds FragmentC and ViewC, and FragmentC holds ViewWithFragmentC. The
 * *_GeneratedInjector interfaces a component implements decide which activities, fragments,
 * services and views it can inject.
 */
package air.se.detectlarm.AlertAlarm;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import se.obtadex.core.activities.LockActivity_GeneratedInjector;
import se.obtadex.core.activities.MainActivity_GeneratedInjector;
import se.obtadex.core.injection.module.ApiModule;
import se.obtadex.core.injection.module.CoreModule;
import se.obtadex.core.injection.module.SocketModule;
import se.obtadex.screens.SystemActivity_GeneratedInjector;
import se.obtadex.screens.battery.BatteryOrderActivity_GeneratedInjector;
import se.obtadex.screens.devices.DevicesFragment_GeneratedInjector;
import se.obtadex.screens.devices.components.RenameDeviceDialog_GeneratedInjector;
import se.obtadex.screens.devices.details.DeviceDetailsActivity_GeneratedInjector;
import se.obtadex.screens.devices.details.graph.TemperatureGraphActivity_GeneratedInjector;
import se.obtadex.screens.function.FunctionTestActivity_GeneratedInjector;
import se.obtadex.screens.function.components.FunctionTestFailureFragment_GeneratedInjector;
import se.obtadex.screens.function.components.FunctionTestMissingFragment_GeneratedInjector;
import se.obtadex.screens.function.components.FunctionTestOngoingFragment_GeneratedInjector;
import se.obtadex.screens.function.components.FunctionTestReadyFragment_GeneratedInjector;
import se.obtadex.screens.function.components.FunctionTestSuccessFragment_GeneratedInjector;
import se.obtadex.screens.messages.MessagesFragment_GeneratedInjector;
import se.obtadex.screens.messages.details.MessageDetailsActivity_GeneratedInjector;
import se.obtadex.screens.settings.SettingsFragment_GeneratedInjector;
import se.obtadex.screens.settings.system.SystemSettingsActivity_GeneratedInjector;
import se.obtadex.screens.settings.system.SystemSettingsFragment_GeneratedInjector;
import se.obtadex.screens.settings.temperature.TemperatureSettingsActivity_GeneratedInjector;
import se.obtadex.screens.status.SystemStatusFragment_GeneratedInjector;
import se.obtadex.screens.support.SupportActivity_GeneratedInjector;
import se.obtadex.screens.test_alarm.TestAlarmActivity_GeneratedInjector;
import se.obtadex.screens.test_alarm.components.TestAlarmOngoingFragment_GeneratedInjector;
import se.obtadex.screens.test_alarm.components.TestAlarmReadyFragment_GeneratedInjector;
import se.obtadex.service.Fcm_GeneratedInjector;
import se.obtadex.service.RegistrationIntentService_GeneratedInjector;
import se.obtadex.widgets.PhoneNumberInput_GeneratedInjector;
import se.obtadex.wizard.WizardActivity_GeneratedInjector;
import se.obtadex.wizard.fragments.WizardAppPinCodeFragment_GeneratedInjector;
import se.obtadex.wizard.fragments.WizardIdentifyFragment_GeneratedInjector;
import se.obtadex.wizard.fragments.WizardInstallFragment_GeneratedInjector;
import se.obtadex.wizard.fragments.WizardInviteFragment_GeneratedInjector;
import se.obtadex.wizard.fragments.WizardVerifyFragment_GeneratedInjector;

/**
 * Namespace for nested types that only Dagger reads through their annotations; it holds no fields
 * or state.
 */
public final class Application_HiltComponents {

    /**
     * Private so that the holder is never instantiated; every member is a static nested type.
     */
    private Application_HiltComponents() {
    }

    /**
     * Installed by SingletonC, so ServiceC becomes a direct child of the root and sees every
     * binding the root provides.
     */
    @Module(
            subcomponents = Application_HiltComponents.ServiceC.class
    )
    interface ServiceCBuilderModule {
        @Binds ServiceComponentBuilder bind(
                Application_HiltComponents.ServiceC.Builder builder);
    }

    /**
     * Installed by SingletonC, which makes ActivityRetainedC the parent of both the activity and
     * view-model branches.
     */
    @Module(
            subcomponents = Application_HiltComponents.ActivityRetainedC.class
    )
    interface ActivityRetainedCBuilderModule {
        @Binds ActivityRetainedComponentBuilder bind(
                Application_HiltComponents.ActivityRetainedC.Builder builder);
    }

    /**
     * Installed by ActivityRetainedC, so each ActivityC sits beneath the component that Hilt keeps
     * across configuration changes and can use its bindings.
     */
    @Module(
            subcomponents = Application_HiltComponents.ActivityC.class
    )
    interface ActivityCBuilderModule {
        @Binds ActivityComponentBuilder bind(
                Application_HiltComponents.ActivityC.Builder builder);
    }

    /**
     * Also installed by ActivityRetainedC, so ViewModelC is a sibling of ActivityC: view models
     * can use retained and singleton bindings but not activity-level ones.
     */
    @Module(
            subcomponents = Application_HiltComponents.ViewModelC.class
    )
    interface ViewModelCBuilderModule {
        @Binds ViewModelComponentBuilder bind(
                Application_HiltComponents.ViewModelC.Builder builder);
    }

    /**
     * Installed by ActivityC, so views injected through ViewC see activity bindings but nothing
     * from any fragment.
     */
    @Module(
            subcomponents = Application_HiltComponents.ViewC.class
    )
    interface ViewCBuilderModule {
        @Binds ViewComponentBuilder bind(
                Application_HiltComponents.ViewC.Builder builder);
    }

    /**
     * Installed by ActivityC, giving each fragment component access to the bindings of its hosting
     * activity's component.
     */
    @Module(
            subcomponents = Application_HiltComponents.FragmentC.class
    )
    interface FragmentCBuilderModule {
        @Binds FragmentComponentBuilder bind(
                Application_HiltComponents.FragmentC.Builder builder);
    }

    /**
     * Installed by FragmentC, so a view created with a fragment context sees that fragment's
     * bindings as well as the activity's.
     */
    @Module(
            subcomponents = Application_HiltComponents.ViewWithFragmentC.class
    )
    interface ViewWithFragmentCBuilderModule {
        @Binds ViewWithFragmentComponentBuilder bind(
                Application_HiltComponents.ViewWithFragmentC.Builder builder);
    }

    /**
     * Activity-level component. Its entry point interfaces let FragmentComponentManager and
     * ViewComponentManager reach the child builders, and let the default view-model factories be
     * looked up. Each of the thirteen *_GeneratedInjector interfaces adds the inject method for
     * one activity. No other component here lists any of these activities, so an activity left out
     * of this list gets no inject method at all.
     */
    @Subcomponent(modules = {
            FragmentCBuilderModule.class,
            ViewCBuilderModule.class,
            HiltWrapper_ActivityModule.class,
            HiltWrapper_DefaultViewModelFactories_ActivityModule.class
    })
    public static abstract class ActivityC implements ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent ,LockActivity_GeneratedInjector
            ,MainActivity_GeneratedInjector
            ,SystemActivity_GeneratedInjector
            ,BatteryOrderActivity_GeneratedInjector
            ,DeviceDetailsActivity_GeneratedInjector
            ,TemperatureGraphActivity_GeneratedInjector
            ,FunctionTestActivity_GeneratedInjector
            ,MessageDetailsActivity_GeneratedInjector
            ,SystemSettingsActivity_GeneratedInjector
            ,TemperatureSettingsActivity_GeneratedInjector
            ,SupportActivity_GeneratedInjector
            ,TestAlarmActivity_GeneratedInjector
            ,WizardActivity_GeneratedInjector
           {
        // Inherits its setter and build methods from ActivityComponentBuilder; Dagger generates
        // the implementation that ActivityCBuilderModule binds.
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Child of SingletonC and parent of ActivityC and ViewModelC.
     * ActivityComponentBuilderEntryPoint lets ActivityComponentManager create an ActivityC from
     * it, and the lifecycle entry point exposes the retained lifecycle. It injects no classes
     * directly.
     */
    @Subcomponent(modules = {
            ActivityCBuilderModule.class,
            ViewModelCBuilderModule.class,
            HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
    })
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Installs only the view-model factory module. ViewModelFactoriesEntryPoint is how
     * HiltViewModelFactory pulls view-model bindings out of this component, and it lists no
     * injector interfaces.
     */
    @Subcomponent(modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class)
    public static abstract class ViewModelC implements ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Service component with injectors for Fcm and RegistrationIntentService only. It installs no
     * modules, so those services draw on bindings from SingletonC.
     */
    @Subcomponent
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent ,Fcm_GeneratedInjector
           ,RegistrationIntentService_GeneratedInjector
           {
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }

    /**
     * View component whose only injector is PhoneNumberInput; views built through it cannot see
     * fragment bindings.
     */
    @Subcomponent
    public static abstract class ViewC implements ViewComponent, GeneratedComponent,PhoneNumberInput_GeneratedInjector {
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Fragment-level component, with eighteen injectors for fragments and dialogs across the
     * devices, function test, messages, settings, status, test alarm and wizard screens. Because
     * it sits under ActivityC, each of these can receive activity-level bindings. Its entry points
     * supply the default view-model factories and the builder for views inside fragments.
     */
    @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
    public static abstract class FragmentC implements FragmentComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent ,
            DevicesFragment_GeneratedInjector,RenameDeviceDialog_GeneratedInjector
            ,FunctionTestFailureFragment_GeneratedInjector
            ,FunctionTestMissingFragment_GeneratedInjector
            ,FunctionTestOngoingFragment_GeneratedInjector
            ,FunctionTestReadyFragment_GeneratedInjector
            ,FunctionTestSuccessFragment_GeneratedInjector
            ,MessagesFragment_GeneratedInjector
            ,SettingsFragment_GeneratedInjector
            ,SystemSettingsFragment_GeneratedInjector
            ,SystemStatusFragment_GeneratedInjector
            ,TestAlarmOngoingFragment_GeneratedInjector
            ,TestAlarmReadyFragment_GeneratedInjector
            ,WizardAppPinCodeFragment_GeneratedInjector
            ,WizardIdentifyFragment_GeneratedInjector
            ,WizardInstallFragment_GeneratedInjector
            ,WizardInviteFragment_GeneratedInjector
            ,WizardVerifyFragment_GeneratedInjector
    {
        /**
         * Dagger generates the implementation that FragmentCBuilderModule binds, and
         * FragmentComponentManager uses it to create a FragmentC.
         */
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * Leaf of the tree, with no modules and no injector interfaces, so it only passes on its
     * ancestors' bindings.
     */
    @Subcomponent
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
            GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    @Component(
            modules = {
                    ApiModule.class,
                    ApplicationContextModule.class,
                    ActivityRetainedCBuilderModule.class,
                    ServiceCBuilderModule.class,
                    CoreModule.class,
                    SocketModule.class
            }
    )
    @Singleton
    public static abstract class SingletonC implements Application_GeneratedInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            SingletonComponent,
            GeneratedComponent {

    }
}
