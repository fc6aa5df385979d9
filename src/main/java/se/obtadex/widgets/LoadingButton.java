/*
 * A RelativeLayout that wraps a Button and a ProgressBar and switches between a normal label and a
 * loading state. The constructors read android:text into text and inflate the layout. The views
 * are bound on each attach and unbound on each detach, and onAttachedToWindow re-applies the label
 * and spinner visibility from isLoading. setLoading disables the button and this layout, swaps in
 * loadingText when one is set, and sizes and shows the spinner. Turning it off restores text and
 * hides the spinner. setText and setLoading use button directly, so they need the view attached.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

public class LoadingButton extends RelativeLayout {

    private static final String TAG = "LoadingButton";

    /**
     * Survives detach, so onAttachedToWindow can restore the loading state after a reattach.
     */
    protected boolean isLoading = false;
    @BindView(R.id.button)
    public Button button;
    @BindView(R.id.loading_btn_progress_bar)
    public ProgressBar progressBar;
    /**
     * Optional; while it is null, loading keeps the current button label.
     */
    private CharSequence loadingText;

    /**
     * The normal label, from android:text or setText. It stays null after the Context-only
     * constructor.
     */
    private CharSequence text;
    private Unbinder unbinder;

    public LoadingButton(Context context) {
        super(context);

        initializeViews(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.text
        });
        // Index 0 is android.R.attr.text, the only attribute requested. getText keeps styling
        // spans and returns null when the attribute is absent.
        text = attributeArray.getText(0);

        Log.d(TAG, "attrs  " + text);

        attributeArray.recycle();

        initializeViews(context);

    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.text
        });
        text = attributeArray.getText(0);

        Log.d(TAG, "attrs  " + text);

        attributeArray.recycle();

        initializeViews(context);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.text
        });
        text = attributeArray.getText(0);

        Log.d(TAG, "attrs  " + text);

        attributeArray.recycle();

        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_loading_button, this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Because binding happens on attach, button and progressBar are null before the first
        // attach and after each detach.
        unbinder = ButterKnife.bind(this);

        // Example: with isLoading true and loadingText null, the label falls back to text.
        button.setText(isLoading && loadingText != null ? loadingText : text);

        IndeterminateCircularProgressDrawable indeterminateCircularProgressDrawable = new IndeterminateCircularProgressDrawable(getContext());
        // The spinner is tinted white and shows only while loading, also after a reattach.
        indeterminateCircularProgressDrawable.setTint(Color.parseColor("#ffffff"));
        progressBar.setIndeterminateDrawable(indeterminateCircularProgressDrawable);
        progressBar.setVisibility(isLoading ? VISIBLE : GONE);

        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the bound fields. setText and setLoading then need a new attach before they can
        // be used.
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    private void animateIn() {
        // Uses the current measured height, so before the first layout this is 0 and the spinner
        // gets size 0. A 96-pixel-tall button gives a 48-pixel square spinner.
        int buttonHeight = getHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();

        layoutParams.width = layoutParams.height = (int) (buttonHeight * 0.5);
        // Pins the spinner to the end edge, which is the right side in left-to-right layouts.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(VISIBLE);
    }

    private void animateOut() {
        progressBar.setVisibility(GONE);
    }

    public void setLoadingText(CharSequence text) {
        this.loadingText = text;
    }

    public void setText(CharSequence text) {
        this.text = text;

        if (!isLoading) {
            button.setText(text);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {

        isLoading = loading;

        // Disabling only this RelativeLayout would not stop the inner Button from taking clicks,
        // so both are set.
        button.setEnabled(!loading);
        setEnabled(!loading);

        if (loading) {
            if (loadingText != null) {
                button.setText(loadingText);
            }

            animateIn();
        } else {
            // Restores text even when no loadingText was shown.
            button.setText(text);

            animateOut();
        }
    }
}
