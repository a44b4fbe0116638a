package net.cyneria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every time broadcast it is registered for on to its RunTick.
 */
class ReceiverTick extends BroadcastReceiver {

	public interface RunTick {
		void runTick();
	}

	private RunTick runtick;

	public ReceiverTick(RunTick r) {
		super();
		runtick = r;
	}

	public void tick() {
		runtick.runTick();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is ignored, so every broadcast this receiver is registered for gives exactly
		// one tick.
		tick();
	}

}
