/*
 * Connects the @BindView fields and @OnClick methods of WizardInviteFragment to views in the
 * inflated layout, as ButterKnife.bind does for the fragment. The constructor looks up each
 * required id, casts the view to the field's type and attaches click listeners that call the
 * fragment's handlers. unbind clears all of this, after which the fragment's view fields are null.
 */
package se.obtadex.wizard.fragments;

import air.se.detectlarm.AlertAlarm.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import se.obtadex.widgets.LoadingButton;

public class WizardInviteFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private WizardInviteFragment target;

  /**
   * Kept so unbind can remove the listener from the same view that received it.
   */
  private View btnAddRowView;

  private View btnWizardInviteView;

  private View txtWizardSkipView;

  public WizardInviteFragment_ViewBinding(final WizardInviteFragment target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, when the id is missing from the layout, so the
    // field is never left null.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.lstNumbers = Utils.findRequiredViewAsType(source, R.id.lst_numbers, "field 'lstNumbers'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_row, "field 'btnAddRow' and method 'onAddRowClicked'");
    target.btnAddRow = Utils.castView(view, R.id.btn_add_row, "field 'btnAddRow'", Button.class);
    btnAddRowView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wizard_invite, "field 'btnWizardInvite' and method 'onInviteClicked'");
    target.btnWizardInvite = Utils.castView(view, R.id.btn_wizard_invite, "field 'btnWizardInvite'", LoadingButton.class);
    btnWizardInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_wizard_skip, "field 'txtWizardSkip' and method 'onSkipClicked'");
    target.txtWizardSkip = Utils.castView(view, R.id.txt_wizard_skip, "field 'txtWizardSkip'", TextView.class);
    txtWizardSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WizardInviteFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.lstNumbers = null;
    target.btnAddRow = null;
    target.btnWizardInvite = null;
    target.txtWizardSkip = null;

    btnAddRowView.setOnClickListener(null);
    btnAddRowView = null;
    btnWizardInviteView.setOnClickListener(null);
    btnWizardInviteView = null;
    txtWizardSkipView.setOnClickListener(null);
    txtWizardSkipView = null;
  }
}
