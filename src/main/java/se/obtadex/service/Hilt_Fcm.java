/*
 * Wires Hilt field injection into Fcm, a Firebase messaging service. onCreate injects the service
 * through a lazily created service component before the base onCreate runs. A flag limits
 * injection to one pass per instance, and the manager is built on first use behind a
 * double-checked lock.
 */
package se.obtadex.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for Fcm, hand-written in the shape Hilt 2.42 generates.
 */
public abstract class Hilt_Fcm extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_Fcm() {
    super();
  }

  @Override
  public void onCreate() {
    // Injecting before super.onCreate means the fields are already set when any later service
    // callback uses them.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Set first, so a repeated inject() call is a no-op.
      injected = true;
      ((Fcm_GeneratedInjector) this.generatedComponent()).injectFcm(UnsafeCasts.<Fcm>unsafeCast(this));
    }
  }
}
