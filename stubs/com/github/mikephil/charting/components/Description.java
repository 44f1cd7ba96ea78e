/*
 * Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart is not served by
 * any registry here): the text drawn in the chart's bottom right corner while enabled.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private final String text = "Description Label";

    /**
     * The text is fixed here, unlike MPAndroidChart, which has setText.
     */
    public String getText() {
        return text;
    }
}
