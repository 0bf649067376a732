// Stand-in for the device that hosts the app: runs its activities under Robolectric and follows the
// activities they start, the way Android would, so that the start command and the tests drive real screens.
package com.norbenex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class AppHost implements TestEnvironmentLifecyclePlugin {
	/** The activities started and not yet finished, the top one last. */
	public static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents the app started for other apps (dialer, gallery, camera, installer...). */
	public static final List<Intent> external = new ArrayList<>();
	private static Path card;
	private static boolean streamContent;

	/** Sends the app's API calls, and the files it fetches itself, to the API stand-in at serverUrl. */
	public static void pointAt(String serverUrl) {
		URI uri = URI.create(serverUrl);
		System.setProperty("norbenex.server", serverUrl);
		System.setProperty("http.proxyHost", uri.getHost());
		System.setProperty("http.proxyPort", String.valueOf(uri.getPort()));
	}

	public static Activity launch(Class<? extends Activity> activityClass) {
		return start(new Intent(RuntimeEnvironment.getApplication(), activityClass));
	}

	/** Starts the activity the intent names and returns where the app lands. */
	public static Activity start(Intent intent) {
		noSdkSandbox();
		deviceServices();
		open(intent);
		return settle();
	}

	/**
	 * A mounted storage card at one path for the whole run, there before the app is created as on a device (the app
	 * keeps its folders in static fields). Robolectric calls this before each test's application (META-INF/services).
	 */
	@Override
	public void onSetupApplicationState() {
		try {
			card = card != null ? card : Files.createTempDirectory("sdcard");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageDirectory(card);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The card's media provider, and URL contents as Android gives them. */
	private static void deviceServices() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		if (!streamContent) { // Android's URLConnection.getContent() answers the body stream; the JDK's makes images AWT sources
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
			streamContent = true;
		}
	}

	/**
	 * A device without an SDK sandbox: Android 15's ActivityThread asks the sandbox about each activity it
	 * launches itself (a TabActivity's tabs), which Robolectric's package manager can't answer.
	 */
	private static void noSdkSandbox() {
		try {
			Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl((FeatureFlags) field.get(null));
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			field.set(null, flags);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the app is quiet, following each activity started meanwhile. */
	public static Activity settle() {
		Application app = RuntimeEnvironment.getApplication();
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 15000;
		while (System.currentTimeMillis() < deadline) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || requestsInFlight();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				open(next);
				busy = true;
			}
			dropFinished();
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 700) {
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return top();
	}

	/** Whether the app's HTTP threads are running a request (idle ones wait for work). */
	private static boolean requestsInFlight() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("http-client") && t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private static void open(Intent intent) {
		String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		Class<?> cls = null;
		try {
			cls = name == null ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			cls = null;
		}
		if (cls == null || !Activity.class.isAssignableFrom(cls)) {
			// Android sends an intent with no matching activity to another app, or throws
			// ActivityNotFoundException when nothing matches; here every intent without an
			// activity class of the app is recorded in external and starts nothing.
			external.add(intent);
			return;
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		// Every start pushes a new activity; launch modes and flags such as
		// FLAG_ACTIVITY_CLEAR_TOP, which Android applies, are not applied here, so activities
		// leave the stack only by finishing.
		stack.add(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup());
	}

	private static void dropFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				stack.remove(i);
				if (i == stack.size() && i > 0) {
					stack.get(i - 1).restart().resume();
				}
			}
		}
	}

	/** The texts a person sees on the activity's screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
