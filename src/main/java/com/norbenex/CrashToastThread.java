/*
 * Shows a crash toast from a worker thread, preparing a Looper first because Toast needs one;
 * Looper.loop then keeps the thread alive so the toast displays.
 */
package com.norbenex;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread
{
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler)
	{
		this.crashHandler = crashHandler;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		Toast.makeText(crashHandler.context, "sorry,something is wrong", Toast.LENGTH_LONG)
				.show();
		Looper.loop();
	}

}
