package net.cyneria.android.clocksolo;

/**
 * Provider for the 2x4 size; App.updateAll finds the widgets of this size by this class.
 */
public class AppWidgetProvider_2x4 extends AppWidgetProvider {
}
