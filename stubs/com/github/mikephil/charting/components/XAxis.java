/*
 * Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart is not served by any
 * registry here): the horizontal axis, drawn under the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
