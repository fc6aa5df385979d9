/*
 * A LinearLayout that inflates a title, subtitle and icon layout into itself and fills it from XML
 * attributes. Each constructor reads buttonTitle, buttonSubtitle and buttonIcon into fields, then
 * inflates the layout. onFinishInflate then looks up the three child views and pushes the stored
 * values into them. Each setter updates a field and its child view, then asks for a redraw and a
 * relayout. Because the child view fields stay null until onFinishInflate, the setters depend on
 * it having run. There is no Context-only constructor, so every instance is built with an
 * AttributeSet.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LargeIconButton extends LinearLayout {

    /**
     * These three stay null until onFinishInflate finds them.
     */
    private ImageView mButtonIconImageView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;

    /**
     * The values are kept apart from the views so that attributes read in the constructor can be
     * applied after inflation, and so the getters can return them.
     */
    private String mTitleText;
    private String mSubtitleText;
    private Drawable mIcon;

    public LargeIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Absent attributes give null. The TypedArray is recycled in finally even if a read
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LargeIconButton, 0, 0);

        try {
            mTitleText = a.getString(R.styleable.LargeIconButton_buttonTitle);
            mSubtitleText = a.getString(R.styleable.LargeIconButton_buttonSubtitle);
            mIcon = a.getDrawable(R.styleable.LargeIconButton_buttonIcon);
        } finally {
            a.recycle();
        }

        initializeViews(context);
    }

    public LargeIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the same attributes as the two-argument constructor. defStyleAttr is not passed
        // on, so theme default styles don't feed these three values.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LargeIconButton, 0, 0);

        try {
            mTitleText = a.getString(R.styleable.LargeIconButton_buttonTitle);
            mSubtitleText = a.getString(R.styleable.LargeIconButton_buttonSubtitle);
            mIcon = a.getDrawable(R.styleable.LargeIconButton_buttonIcon);
        } finally {
            a.recycle();
        }

        initializeViews(context);
    }

    public LargeIconButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // defStyleRes is likewise not used for these attributes; only the AttributeSet and theme
        // supply them.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LargeIconButton, 0, 0);

        try {
            mTitleText = a.getString(R.styleable.LargeIconButton_buttonTitle);
            mSubtitleText = a.getString(R.styleable.LargeIconButton_buttonSubtitle);
            mIcon = a.getDrawable(R.styleable.LargeIconButton_buttonIcon);
        } finally {
            a.recycle();
        }

        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root places the inflated children directly under this LinearLayout.
        inflater.inflate(R.layout.view_large_icon_button, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViewById here sees the children inflated by the constructor. A null title, subtitle
        // or icon just leaves that child empty.
        mTitleTextView = findViewById(R.id.txt_title);
        mTitleTextView.setText(mTitleText);

        mSubtitleTextView = findViewById(R.id.txt_subtitle);
        mSubtitleTextView.setText(mSubtitleText);

        mButtonIconImageView = findViewById(R.id.img_icon);
        mButtonIconImageView.setImageDrawable(mIcon);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public String getSubtitleText() {
        return mSubtitleText;
    }

    public void setIcon(Drawable icon) {

        mIcon = icon;

        // Both invalidate and requestLayout follow, because a new drawable or text can change the
        // measured size as well as the pixels.
        mButtonIconImageView.setImageDrawable(mIcon);

        invalidate();
        requestLayout();
    }

    public void setTitleText(String title) {

        mTitleText = title;

        mTitleTextView.setText(mTitleText);

        invalidate();
        requestLayout();
    }

    public void setSubtitleText(String subtitleText) {

        mSubtitleText = subtitleText;

        mSubtitleTextView.setText(mSubtitleText);

        invalidate();
        requestLayout();
    }
}
