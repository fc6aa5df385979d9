/*
 * A FrameLayout that shows a log entry with an icon, title, subtitle and date, filled from XML
 * attributes or setters. The constructors read the four attributes into fields and inflate the
 * entry layout. onFinishInflate finds the children and copies the stored values in. When the
 * subtitle and date are both empty, it also centres the title vertically and hides the other two.
 * Each setter writes its field and its child view, then asks for a redraw and relayout.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LogListItemView extends FrameLayout {

    /**
     * These stored values are applied to the children in onFinishInflate and returned by the
     * getters.
     */
    private String mTitleText;
    private String mSubtitleText;
    private String mDateText;
    private Drawable mIcon;

    /**
     * Null until onFinishInflate finds them.
     */
    private ImageView imgIcon;
    private TextView txtTitle;
    private TextView txtSubtitle;
    private TextView txtDate;

    public LogListItemView(Context context) {
        super(context);

        initializeViews(context);
        // Built in code, this view is not inflated, so its children are found here.
        onFinishInflate();

    }

    public LogListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Absent attributes stay null. The TypedArray is recycled in finally even if a read
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LogListItemView, 0, 0);

        try {
            mTitleText = a.getString(R.styleable.LogListItemView_logTitle);
            mSubtitleText = a.getString(R.styleable.LogListItemView_logSubtitle);
            mDateText = a.getString(R.styleable.LogListItemView_logDate);
            mIcon = a.getDrawable(R.styleable.LogListItemView_logIcon);
        } finally {
            a.recycle();
        }

        initializeViews(context);
    }

    public LogListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // defStyleAttr is not passed on, so only the AttributeSet and theme feed these fields.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LogListItemView, 0, 0);

        try {
            mTitleText = a.getString(R.styleable.LogListItemView_logTitle);
            mSubtitleText = a.getString(R.styleable.LogListItemView_logSubtitle);
            mDateText = a.getString(R.styleable.LogListItemView_logDate);
            mIcon = a.getDrawable(R.styleable.LogListItemView_logIcon);
        } finally {
            a.recycle();
        }

        initializeViews(context);
    }

    public LogListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // defStyleRes is likewise not used for these attributes.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LogListItemView, 0, 0);

        try {
            mTitleText = a.getString(R.styleable.LogListItemView_logTitle);
            mSubtitleText = a.getString(R.styleable.LogListItemView_logSubtitle);
            mDateText = a.getString(R.styleable.LogListItemView_logDate);
            mIcon = a.getDrawable(R.styleable.LogListItemView_logIcon);
        } finally {
            a.recycle();
        }

        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root places the entry layout directly under this FrameLayout.
        inflater.inflate(R.layout.list_item_log_entry, this);
    }

    /**
     * Children are found here, after inflation or by the one-argument constructor. The setters
     * use imgIcon, txtTitle, txtSubtitle and txtDate, so this must have run first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imgIcon = findViewById(R.id.img_icon);
        imgIcon.setImageDrawable(mIcon);

        txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(mTitleText);

        txtSubtitle = findViewById(R.id.txt_subtitle);
        txtSubtitle.setText(mSubtitleText);

        txtDate = findViewById(R.id.txt_date);
        txtDate.setText(mDateText);

        // TextUtils.isEmpty treats null and "" alike. An entry with only a title, such as one
        // built by the Context-only constructor, takes this path.
        if (TextUtils.isEmpty(mSubtitleText) && TextUtils.isEmpty(mDateText)) {
            // The cast holds only while the title sits inside a RelativeLayout. The added rule
            // takes effect at the next layout pass.
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The setters don't undo this: later subtitle or date text goes into views that stay
            // GONE, and the title stays centred.
            txtSubtitle.setVisibility(View.GONE);
            txtDate.setVisibility(View.GONE);
        }
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String titleText) {

        mTitleText = titleText;

        // Text can change the measured size as well as the pixels, so both invalidate and
        // requestLayout follow.
        txtTitle.setText(mTitleText);

        invalidate();
        requestLayout();
    }

    public String getSubtitleText() {
        return mSubtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        mSubtitleText = subtitleText;

        txtSubtitle.setText(mSubtitleText);

        invalidate();
        requestLayout();
    }

    public String getDateText() {
        return mDateText;
    }

    public void setDateText(String dateText) {
        mDateText = dateText;

        txtDate.setText(mDateText);

        invalidate();
        requestLayout();
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;

        imgIcon.setImageDrawable(mIcon);
    }
}
