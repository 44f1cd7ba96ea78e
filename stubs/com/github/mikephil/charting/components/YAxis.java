/*
 * Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart is not served by any
 * registry here): a vertical axis, on the left or the right of the chart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
