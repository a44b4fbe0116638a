package net.cyneria.android.clocksolo;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
