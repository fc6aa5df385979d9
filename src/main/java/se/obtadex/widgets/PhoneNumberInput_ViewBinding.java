/*
 * Binds a PinCodeContainer-free phone number widget to its views: it looks up the edit field and
 * the pick-contact button in the source view, stores them in the target's fields and routes button
 * clicks to onPickContactClicked. unbind reverses this once.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhoneNumberInput_ViewBinding implements Unbinder {
  private PhoneNumberInput target;

  private View pickContactView;

  public PhoneNumberInput_ViewBinding(PhoneNumberInput target) {
    // With no separate source, the widget itself is the root searched for the views.
    this(target, target);
  }

  public PhoneNumberInput_ViewBinding(final PhoneNumberInput target, View source) {
    this.target = target;

    View view;
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pick_contact, "field 'btnPickContact' and method 'onPickContactClicked'");
    target.btnPickContact = view;
    pickContactView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPickContactClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneNumberInput target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNumber = null;
    target.btnPickContact = null;

    // Removing the listener drops the anonymous listener's reference to the old target.
    pickContactView.setOnClickListener(null);
    pickContactView = null;
  }
}
