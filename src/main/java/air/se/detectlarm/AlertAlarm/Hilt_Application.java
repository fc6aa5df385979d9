/*
 * Gives the Application an app-wide dependency component, built on first request through
 * ApplicationComponentManager, and fills the Application's own injected fields in onCreate before
 * anything else runs there.
 */
package air.se.detectlarm.AlertAlarm;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for Application, hand-written in the shape Hilt 2.42 generates.
 */
public abstract class Hilt_Application extends android.app.Application implements GeneratedComponentManagerHolder {
  /**
   * The manager calls this supplier when the component is first needed. The component receives
   * this Application as its context source.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_Application.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    ((Application_GeneratedInjector) generatedComponent()).injectApplication(UnsafeCasts.<Application>unsafeCast(this));
    // Injection happens before super.onCreate, so a subclass's onCreate sees its injected fields
    // once its own super call returns.
    super.onCreate();
  }
}
