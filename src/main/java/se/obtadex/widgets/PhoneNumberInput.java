/*
 * A compound phone-number field: an EditText that formats as the user types, plus a button that
 * asks for a contact to be picked over an Otto bus. A click posts a PickContactRequestEvent with a
 * fresh request id. While attached, the view is registered on the bus. A PickContactResponseEvent
 * whose id matches fills the field, in international format when the number is valid. The injected
 * bus must be set before attach. setEnabled, setClickable and setFocusable pass their state to the
 * children as well as to this view.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.UUID;

import javax.inject.Inject;

import se.obtadex.core.events.PickContactRequestEvent;
import se.obtadex.core.events.PickContactResponseEvent;

public class PhoneNumberInput extends Hilt_PhoneNumberInput {

    @Inject
    Bus bus;

    @BindView(R.id.edt_phone_number)
    public EditText edtPhoneNumber;

    @BindView(R.id.btn_pick_contact)
    public View btnPickContact;

    /**
     * Id of the latest pick request. It is null until the first click and replaced on each click.
     */
    private UUID mPickContactRequestId;


    public PhoneNumberInput(Context context) {
        super(context);

        initializeViews(context);
    }

    public PhoneNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViews(context);
    }

    public PhoneNumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeViews(context);
    }

    public PhoneNumberInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, nothing is inflated or bound, and the child fields stay null.
        if (inflater != null) {
            inflater.inflate(R.layout.view_phone_number_input, this);
            // The views are bound once, here, so they can be used before attach and after detach.
            ButterKnife.bind(this);

            // The constructor that takes a region exists from API 21 and formats for region SE.
            // The older one formats for the country of the default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edtPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher("SE"));
            } else {
                edtPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {

        // Bus registration happens on attach and is undone on detach, so the bus doesn't keep a
        // detached view subscribed.
        bus.register(this);

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {

        bus.unregister(this);

        super.onDetachedFromWindow();
    }

    @OnClick(R.id.btn_pick_contact)
    public void onPickContactClicked() {

        // Since a new id is made on each click, a reply to an earlier request no longer matches.
        mPickContactRequestId = PickContactRequestEvent.generateRequestId();

        bus.post(new PickContactRequestEvent(mPickContactRequestId));
    }

    @Subscribe
    public void onPickContactResponse(PickContactResponseEvent response) {

        // Responses to other requests, such as those from another PhoneNumberInput on the same
        // bus, fail this check and are ignored.
        if (response.getRequestId().equals(mPickContactRequestId)) {

            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

            try {
                // Numbers without a country prefix are read as Swedish (region SE). For example, a
                // national number with a leading 0 comes back from INTERNATIONAL formatting with
                // +46 in place of that 0.
                final Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(response.getPhoneNumber(), "SE");

                if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                    String formattedNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    edtPhoneNumber.setText(formattedNumber);
                } else {
                    // A number that parses but fails validation is shown exactly as the response
                    // gave it.
                    edtPhoneNumber.setText(response.getPhoneNumber());
                }

            } catch (NumberParseException e) {
                // An unparsable number leaves the field unchanged and is only reported to
                // Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    /**
     * Disabling a ViewGroup doesn't disable its children, so the field and the button are disabled
     * explicitly.
     */
    @Override
    public void setEnabled(boolean enabled) {
        edtPhoneNumber.setEnabled(enabled);
        btnPickContact.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only the button gets the clickable state; the EditText keeps its own.
        btnPickContact.setClickable(clickable);
        super.setClickable(clickable);
    }

    @Override
    public void setFocusable(boolean focusable) {

        // This can be called before the views are bound.
        if (edtPhoneNumber != null) {
            edtPhoneNumber.setFocusable(focusable);
        }

        super.setFocusable(focusable);
    }

    public String getPhoneNumber() {
        // Returns the text as displayed, including any spaces added by the formatting watcher or
        // the international format.
        return edtPhoneNumber.getText().toString();
    }

    public void setError(String errorMessage) {
        // Covers the case where no inflater was available and the field was never bound.
        if (edtPhoneNumber == null) {
            return;
        }

        edtPhoneNumber.setError(errorMessage);
    }
}
