// Small stand-in for MPAndroidChart (com.github.mikephil.charting), written from its callers in this app.
package com.github.mikephil.charting.components;

/** The data set labels drawn in the chart's bottom left corner while enabled. */
public class Legend extends ComponentBase {
}
