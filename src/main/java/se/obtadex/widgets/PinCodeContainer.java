/*
 * Collects a numeric PIN through one hidden EditText and draws it as a row of PinCodeInput boxes,
 * one per digit. Keys go to the hidden field; its TextWatcher copies each changed character into
 * the matching box, stores the whole string in mPin and reports it to the OnPinChangeListener.
 * Boxes are built in setPinLength, so that call must come before any typing. Tapping the container
 * clears the PIN and raises the soft keyboard; reaching the full length, or pressing done, go or
 * next, removes the selection highlight from all boxes.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

public class PinCodeContainer extends FrameLayout implements View.OnClickListener {

    /**
     * Number of digit boxes and the maximum length of the hidden field; stays 0 until
     * setPinLength.
     */
    private int mPinLength;
    private int mPinCodeInputStyle;
    /**
     * Mirror of the hidden field's text, updated in afterTextChanged and reset by clear and
     * setPinLength.
     */
    private String mPin = "";
    private LinearLayout mChildContainer;
    private EditText mFakeTextInput;
    /**
     * Whether a box should be highlighted; written by invalidateSelectedState, the editor-action
     * handler and clear.
     */
    private boolean mFocused = false;
    private OnPinChangeListener mPinChangeListener;

    /**
     * Without attributes no digit style is read, so the boxes are built with the plain context.
     */
    public PinCodeContainer(Context context) {
        super(context);
        initializeView(context);
    }

    public PinCodeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PinCodeContainer,
                0, 0);
        // pinCodeInputStyle is the style for each digit box; 0 means no style.
        mPinCodeInputStyle = a.getResourceId(R.styleable.PinCodeContainer_pinCodeInputStyle, 0);
        a.recycle();
        initializeView(context);
    }

    public PinCodeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PinCodeContainer,
                0, 0);
        mPinCodeInputStyle = a.getResourceId(R.styleable.PinCodeContainer_pinCodeInputStyle, 0);
        a.recycle();
        initializeView(context);
    }

    public PinCodeContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PinCodeContainer,
                0, 0);
        mPinCodeInputStyle = a.getResourceId(R.styleable.PinCodeContainer_pinCodeInputStyle, 0);
        a.recycle();
        initializeView(context);
    }

    private void initializeView(Context context) {
        mFakeTextInput = new EditText(context);
        // The real keyboard target is kept off-screen and fully transparent, so only the boxes are
        // seen while it still takes focus and input.
        mFakeTextInput.setY(-1000);
        mFakeTextInput.setAlpha(0);
        mFakeTextInput.setBackgroundResource(android.R.color.transparent);
        mFakeTextInput.setTextIsSelectable(false);
        mFakeTextInput.setCursorVisible(false);
        mFakeTextInput.setSelectAllOnFocus(true);
        mFakeTextInput.requestFocus();
        mFakeTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // done, go or next pressed
                    mFocused = false;
                    invalidateSelectedState(mFocused);
                }
                // Returning false leaves the TextView's own handling of the action in place, which
                // for done is what closes the keyboard.
                return false;
            }
        });
        mFakeTextInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mFakeTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int size = s.length();

                // After a deletion or a replacement the boxes from start on are redrawn: "12" to
                // "1" clears box 1, and "1234" overwritten with "5" gives "5" and three empty boxes.
                if (before > 0) {
                    // user has deleted or replaced characters
                    for (int i = start; i < mChildContainer.getChildCount(); i++) {
                        PinCodeInput child = (PinCodeInput)mChildContainer.getChildAt(i);
                        child.setText(i < size ? String.valueOf(s.charAt(i)) : "");
                    }
                } else if(count > 0) {
                    // user has typed a character
                    PinCodeInput child = (PinCodeInput)mChildContainer.getChildAt(size - 1);
                    child.setText(String.valueOf(s.charAt(size - 1)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String rawInput = s.toString();
                // Every change, deletions included, is reported with the full current string.
                setPin(rawInput);

                // Recomputed from the hidden field's focus, so the highlight moves to the next
                // empty box.
                invalidateSelectedState();

                // The length filter caps the text at mPinLength, so equality means the PIN is
                // complete; with 4 boxes, the fourth digit closes the keyboard through the done
                // action, which also clears every highlight.
                if (mPin.length() == mPinLength) {
                    hideKeyboard();
                }
            }
        });

        addView(mFakeTextInput);

        // Holds one PinCodeInput per digit; the code above casts every child to that type.
        mChildContainer = new LinearLayout(context);
        mChildContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        mChildContainer.setLayoutParams(containerParams);
        addView(mChildContainer);

        // A tap anywhere on the widget goes to onClick, which restarts entry.
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * Highlights only the box at index mPin.length(), the next one to be filled: with "12" entered
     * box 2 is selected, and with a full PIN no index matches, so none is.
     */
    private void invalidateSelectedState(boolean selected) {
        mFocused = selected;
        for(int i = 0; i < mChildContainer.getChildCount(); i++) {
            PinCodeInput child = (PinCodeInput)mChildContainer.getChildAt(i);
            if(mFocused) {
                child.setSelected(i == mPin.length());
            } else {
                child.setSelected(false);
            }
        }
    }

    private void invalidateSelectedState() {
        invalidateSelectedState(mFakeTextInput.hasFocus());
    }

    private void invalidateInputState() {
        for(int i = 0; i < mChildContainer.getChildCount(); i++) {
            PinCodeInput child = (PinCodeInput)mChildContainer.getChildAt(i);
            if(mPin.length() > 0 && mPin.length() < i) {
                child.setText(String.valueOf(mPin.charAt(i)), false);
            } else {
                child.setText("", false);
            }
        }
    }

    /**
     * Resets the stored PIN, the hidden field and every box, then highlights according to whether
     * the hidden field still has focus.
     */
    public void clear() {
        mPin = "";
        mFocused = false;
        mFakeTextInput.setText("");
        invalidateInputState();
        invalidateSelectedState();
    }

    /**
     * Rebuilds the row: the old boxes and PIN are dropped and pinLength new, empty boxes are
     * added. The hidden field's current text is left as it is.
     */
    public void setPinLength(int pinLength) {
        mFakeTextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        mPinLength = pinLength;
        mPin = "";
        mChildContainer.removeAllViews();

        Context childContext;
        // The digit style is applied as the boxes' theme, so PinCodeInput, which reads its
        // attributes with no default style, can take its values from it.
        if (mPinCodeInputStyle != 0) {
            childContext = new ContextThemeWrapper(getContext(), mPinCodeInputStyle);
        } else {
            childContext = getContext();
        }

        // All boxes share this one params object; zero width with equal weights splits the row
        // evenly, so a length of 4 gives each box a weight of 25. The margins are raw pixels.
        LinearLayout.LayoutParams pinInputParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 100.0f / pinLength);
        pinInputParams.setMargins(12, 0, 12, 0);

        for(int i = 0; i < pinLength; i++) {
            PinCodeInput pinInput = new PinCodeInput(childContext, null, mPinCodeInputStyle);
            pinInput.setLayoutParams(pinInputParams);
            mChildContainer.addView(pinInput);
        }
    }

    private void setPin(String pin) {
        mPin = pin;
        if (mPinChangeListener != null) {
            mPinChangeListener.onPinChange(pin);
        }
    }

    public String getPin() { return mPin; }

    public int getPinLength() { return mPinLength; }

    /**
     * Sends the done action through the same path as the keyboard's own key, so the handler above
     * also clears the highlight.
     */
    public void hideKeyboard() {
        mFakeTextInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    public void showKeyboard() {
        // Clearing first means every request for the keyboard starts a fresh PIN.
        clear();
        mFakeTextInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mFakeTextInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        showKeyboard();
    }

    public void setOnPinChangeListener(OnPinChangeListener listener) {
        mPinChangeListener = listener;
    }

    public OnPinChangeListener getOnPinChangeListener() {
        return mPinChangeListener;
    }

    /**
     * Called after every text change with the whole current PIN, which may be empty.
     */
    public interface OnPinChangeListener {
        void onPinChange(String text);
    }

}
