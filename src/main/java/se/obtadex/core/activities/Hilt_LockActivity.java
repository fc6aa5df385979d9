/*
 * Sets up dependency injection for LockActivity on top of BaseActivity. The constructor registers
 * a context-available listener, and when that listener fires, inject() fills the activity's fields
 * from an activity component. The component manager behind that component is created lazily, at
 * most once, under a lock. The default ViewModel factory is wrapped so that injected view models
 * can be created.
 */
package se.obtadex.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for LockActivity, hand-written in the shape Hilt 2.42 generates.
 */
public abstract class Hilt_LockActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * It is volatile so the double-checked creation in componentManager() publishes a fully built
   * manager to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Ensures the injector runs only once per instance, even if inject() is called again.
   */
  private boolean injected = false;

  Hilt_LockActivity() {
    super();
    // This must run in the constructor so the listener is in place before the activity's context
    // becomes available.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Protected so that a subclass can supply a different manager. It is only called from
   * componentManager().
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first check avoids taking the lock after creation. The second check stops two threads
    // from each creating a manager.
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
      // The flag is set before injecting, so a call back into inject() during injection does
      // nothing.
      injected = true;
      ((LockActivity_GeneratedInjector) this.generatedComponent()).injectLockActivity(UnsafeCasts.<LockActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Dependency-injected view models are resolved first, and the framework's default factory is
    // passed in as the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
