package device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;

/**
 * Device stand-in: takes the place of the device's GL ES 2.0 behind libgdx 0.9.9's
 * AndroidGraphics (whose EGL check needs natives). No GL thread runs here: create() puts a GL20
 * that draws nothing and a 480 x 800 screen at 60 frames a second in Gdx, then creates the game;
 * frame() does what the GL thread does each frame. Use with
 * {@code @Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)}.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	static boolean created;
	static GL20 gl;
	static Graphics graphics;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	// The GL thread would pass these on to the game at its next frame; here they pass at once.
	@Implementation
	protected void pause() {
		if (created) Gdx.app.getApplicationListener().pause();
	}

	@Implementation
	protected void resume() {
		if (created) {
			// the activity's onResume has put the real graphics back in Gdx
			Gdx.gl = Gdx.gl20 = gl;
			Gdx.graphics = graphics;
			Gdx.app.getApplicationListener().resume();
		}
	}

	@Implementation
	protected void destroy() {
		if (created) Gdx.app.getApplicationListener().dispose();
		created = false;
	}

	/** Puts the GL and screen stand-ins in Gdx and creates the game once. */
	public static void create() {
		gl = (GL20) proxy(GL20.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] a) {
				String name = m.getName();
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
					// compile and link status: success
					int pname = (Integer) a[1];
					((IntBuffer) a[2]).put(0, pname == 0x8B81 || pname == 0x8B82 ? 1 : 0);
				}
				// a shader or program handle of 0 means failure
				return name.startsWith("glCreate") ? Integer.valueOf(1) : zero(m.getReturnType());
			}
		});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.graphics = graphics = (Graphics) proxy(Graphics.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] a) {
				String name = m.getName();
				if (name.equals("getWidth")) return 480;
				if (name.equals("getHeight")) return 800;
				if (name.endsWith("DeltaTime")) return 1 / 60f;
				if (name.equals("getFramesPerSecond")) return 60;
				if (name.equals("isGL20Available") || name.equals("isContinuousRendering")) return true;
				if (name.equals("getGL20") || name.equals("getGLCommon")) return gl;
				if (name.equals("getType")) return Graphics.GraphicsType.AndroidGL;
				return zero(m.getReturnType());
			}
		});
		Gdx.app.getApplicationListener().create();
		created = true;
	}

	/** One frame: Android's queued work, the game's posted runnables, its input events, render. */
	@SuppressWarnings("unchecked")
	public static void frame() throws Exception {
		// the device's clock moves on by the frame's 1/60 s (delayed messages fall due)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(1000000000L / 60));
		AndroidApplication app = (AndroidApplication) Gdx.app;
		Array<Runnable> runnables = (Array<Runnable>) field(AndroidApplication.class, "runnables").get(app);
		Array<Runnable> run = new Array<Runnable>();
		synchronized (runnables) {
			run.addAll(runnables);
			runnables.clear();
		}
		for (Runnable r : run) r.run();
		Method events = AndroidInput.class.getDeclaredMethod("processEvents");
		events.setAccessible(true);
		events.invoke(Gdx.input);
		app.getApplicationListener().render();
	}

	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object proxy(Class<?> type, InvocationHandler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
	}

	static Object zero(Class<?> t) {
		if (t == boolean.class) return false;
		if (t == int.class) return 0;
		if (t == float.class) return 0f;
		if (t == long.class) return 0L;
		if (t == String.class) return "";
		return null;
	}
}
