/*
 * Draws one digit box of the PIN row: a centred TextView for the digit and, over it, a 15dp mask
 * image that starts hidden. Setting a digit shows it briefly and then, after 400 ms, swaps it for
 * the mask; setting empty text cancels any pending swap and hides the mask. The mask drawable,
 * background and text appearance come from styled attributes read in the constructors.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PinCodeInput extends RelativeLayout {

    private ImageView mMask;
    private TextView mInput;
    private int mTextAppearance;
    /**
     * Pending task that masks the digit, kept so that a later change can cancel it.
     */
    private Runnable mMasker;
    private Drawable mMaskDrawable;
    private Drawable mInputBackgroundDrawable;

    /**
     * Attributes are read with no default style, so values come from attrs or the context's theme;
     * with attrs null, as PinCodeContainer passes, only the theme supplies them.
     */
    public PinCodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PinCodeInput,
                0, 0);
        // A text appearance of 0 is left unapplied.
        mTextAppearance = a.getResourceId(R.styleable.PinCodeInput_android_textAppearance, 0);
        mMaskDrawable = a.getDrawable(R.styleable.PinCodeInput_maskDrawable);
        mInputBackgroundDrawable = a.getDrawable(R.styleable.PinCodeInput_inputBackground);
        a.recycle();
        initializeView(context);
    }

    public PinCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PinCodeInput,
                0, 0);
        mTextAppearance = a.getResourceId(R.styleable.PinCodeInput_android_textAppearance, 0);
        mMaskDrawable = a.getDrawable(R.styleable.PinCodeInput_maskDrawable);
        mInputBackgroundDrawable = a.getDrawable(R.styleable.PinCodeInput_inputBackground);
        a.recycle();
        initializeView(context);
    }

    /**
     * Without attributes the mask has no image, and the input has no background or text
     * appearance.
     */
    public PinCodeInput(Context context) {
        super(context);
        initializeView(context);
    }

    private void initializeView(Context context) {
        mMask = new ImageView(context);
        mMask.setVisibility(GONE);
        mMask.setFocusable(false);
        mMask.setFocusableInTouchMode(false);
        if (mMaskDrawable != null) {
            mMask.setImageDrawable(mMaskDrawable);
        }
        // The mask is 15dp square, converted with the display density, so it is 30 px at density
        // 2.
        int sizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LayoutParams maskParams = new LayoutParams(sizeInPixels, sizeInPixels);
        maskParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMask.setLayoutParams(maskParams);
        addView(mMask);

        mInput = new TextView(context);
        if (mInputBackgroundDrawable != null) {
            mInput.setBackground(mInputBackgroundDrawable);
        }
        if (mTextAppearance != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mInput.setTextAppearance(mTextAppearance);
            } else {
                mInput.setTextAppearance(context, mTextAppearance);
            }
        }
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mInput.setLayoutParams(centerParams);
        mInput.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        addView(mInput);
    }

    /**
     * Any earlier pending mask is cancelled first, so only the latest digit's timer runs; after
     * 400 ms the mask shows and the text becomes a blank space.
     */
    private void showMask() {
        removeCallbacks(mMasker);
        mMasker = new Runnable() {
            @Override
            public void run() {
                mMask.setVisibility(VISIBLE);
                mInput.setText(" ");
            }
        };
        postDelayed(mMasker, 400);
    }

    private void hideMask() {
        if (mMasker != null) {
            removeCallbacks(mMasker);
        }
        mMask.setVisibility(GONE);
    }

    public void clear() { mInput.setText(""); hideMask(); }

    public void setText(String text) {
        mInput.setText(text);

        if(text == null || text.isEmpty()) {
            hideMask();
        } else {
            showMask();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        mInput.setSelected(selected);
        super.setSelected(selected);
    }

    /**
     * Masks at once with no delay: non-empty text is shown as the mask over a blank space, and
     * empty text cancels any pending mask and hides it.
     */
    public void setText(String text, boolean showMask) {
        mInput.setText(text);

        if(text == null || text.isEmpty()) {
            removeCallbacks(mMasker);
            mMask.setVisibility(GONE);
        } else {
            mMask.setVisibility(VISIBLE);
            mInput.setText(" ");
        }
    }
}
