// Small stand-in for MPAndroidChart (com.github.mikephil.charting), written from its callers in this app.
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels go above or below the plot. */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
