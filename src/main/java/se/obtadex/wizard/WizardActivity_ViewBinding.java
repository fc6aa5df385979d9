/*
 * Finds the activity's views in a view tree and stores them in its fields, and wires the cancel
 * text to onCancelWizard. unbind undoes all of this. The single-argument constructor searches the
 * window's decor view, and unbind can run only once per binding.
 */
package se.obtadex.wizard;

import air.se.detectlarm.AlertAlarm.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class WizardActivity_ViewBinding implements Unbinder {
  private WizardActivity target;

  private View txtWizardCancelView;

  public WizardActivity_ViewBinding(WizardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WizardActivity_ViewBinding(final WizardActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout has no such view instead of failing.
    target.txtStepTitle = Utils.findOptionalViewAsType(source, R.id.txt_step_title, "field 'txtStepTitle'", TextView.class);
    target.txtStepNumber = Utils.findOptionalViewAsType(source, R.id.txt_step_number, "field 'txtStepNumber'", TextView.class);
    target.pageIndicators = Utils.findOptionalViewAsType(source, R.id.page_indicators, "field 'pageIndicators'", LinearLayout.class);
    // The cancel view is required because a click handler is attached to it, so a layout without
    // it makes binding throw.
    view = Utils.findRequiredView(source, R.id.txt_wizard_cancel, "method 'onCancelWizard'");
    target.txtCancel = Utils.castView(view, R.id.txt_wizard_cancel, "field 'txtCancel'", TextView.class);
    // Kept so unbind can remove the click listener after the target reference has been dropped.
    txtWizardCancelView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap calls onCancelWizard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelWizard();
      }
    });
    target.pager = Utils.findOptionalViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.wizardProgress = Utils.findOptionalViewAsType(source, R.id.wizard_progress, "field 'wizardProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WizardActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStepTitle = null;
    target.txtStepNumber = null;
    target.pageIndicators = null;
    target.txtCancel = null;
    target.pager = null;
    target.wizardProgress = null;

    txtWizardCancelView.setOnClickListener(null);
    txtWizardCancelView = null;
  }
}
