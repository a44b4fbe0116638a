package net.cyneria.android.clocksolo;

/**
 * Provider for the 1x2 size; App.updateAll finds the widgets of this size by this class.
 */
public class AppWidgetProvider_1x2 extends AppWidgetProvider {
}
