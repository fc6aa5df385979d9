/*
 * Wires Hilt field injection into the PhoneNumberInput layout. Each of the four constructors calls
 * inject() right after the LinearLayout constructor returns, so fields are set before the subclass
 * constructor body runs. inject() gets the injector from a view component, which is created
 * without locking the first time it is asked for, and runs once per instance.
 */
package se.obtadex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for PhoneNumberInput, hand-written in the shape Hilt 2.42 generates.
 */
public abstract class Hilt_PhoneNumberInput extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  /**
   * It has no initializer, so nothing resets it after the superclass constructor returns. It
   * starts out false by default.
   */
  private boolean injected;

  Hilt_PhoneNumberInput(Context context) {
    super(context);
    inject();
  }

  Hilt_PhoneNumberInput(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  Hilt_PhoneNumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }

  Hilt_PhoneNumberInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    // Passing false builds the view component without fragment bindings, so the view can be placed
    // directly in an activity.
    return new ViewComponentManager(this, false);
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PhoneNumberInput_GeneratedInjector) this.generatedComponent()).injectPhoneNumberInput(UnsafeCasts.<PhoneNumberInput>unsafeCast(this));
    }
  }
}
