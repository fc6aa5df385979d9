// Small stand-in for the AHBottomNavigation library, written from its callers in this app.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of items (icon, title, notification badge). The current item is drawn in the
 * accent colour, the others in the inactive colour; a click asks the OnTabSelectedListener.
 */
public class AHBottomNavigation extends LinearLayout {

    /**
     * Only two title states exist in this stub; the library also has ALWAYS_HIDE and
     * SHOW_WHEN_ACTIVE_FORCE.
     */
    public enum TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<String> notifications = new ArrayList<>();
    private int currentItem = 0;
    private int accentColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private OnTabSelectedListener listener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        notifications.add("");
        final int position = items.size() - 1;
        Context c = getContext();
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout column = new LinearLayout(c);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(c);
        icon.setImageDrawable(item.getDrawable(c));
        column.addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
        TextView title = new TextView(c);
        title.setText(item.getTitle(c));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        column.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView badge = new TextView(c);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (16 * dp));
        badge.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * dp);
        badge.setBackground(bg);

        FrameLayout cell = new FrameLayout(c);
        cell.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, (int) (16 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = (int) (14 * dp);
        badgeParams.topMargin = (int) (4 * dp);
        cell.addView(badge, badgeParams);
        cell.setOnClickListener(v -> select(position, true));
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    public void setTitleState(TitleState state) {
        titleState = state;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** An empty or null title hides the badge of that item. */
    public void setNotification(String title, int itemPosition) {
        notifications.set(itemPosition, title == null ? "" : title);
        refresh();
    }

    public void setCurrentItem(int position, boolean useCallback) {
        select(position, useCallback);
    }

    private void select(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) return;
        if (useCallback && listener != null && !listener.onTabSelected(position, position == currentItem)) return;
        currentItem = position;
        refresh();
    }

    /**
     * Colours, titles and badges change at once in this stub, unlike the library, which animates
     * the switch between items.
     */
    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            FrameLayout cell = (FrameLayout) getChildAt(i);
            LinearLayout column = (LinearLayout) cell.getChildAt(0);
            ImageView icon = (ImageView) column.getChildAt(0);
            TextView title = (TextView) column.getChildAt(1);
            TextView badge = (TextView) cell.getChildAt(1);
            int color = i == currentItem ? accentColor : inactiveColor;
            icon.setColorFilter(color);
            title.setTextColor(color);
            title.setVisibility(titleState == TitleState.ALWAYS_SHOW || i == currentItem ? VISIBLE : GONE);
            cell.setSelected(i == currentItem);
            String n = notifications.get(i);
            badge.setText(n);
            badge.setVisibility(n.isEmpty() ? GONE : VISIBLE);
        }
    }
}
