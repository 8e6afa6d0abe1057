/*
 * Wraps a native SDL-based player in a fragment that loads the native libraries once, builds a
 * PlayerSurface view, and passes control to native code through a render thread and EGL helpers.
 * The surface, EGL objects, render thread and instance are static, so every GruntCatPlayer shares
 * them and the latest one created replaces the previous. Lifecycle calls drive the native side:
 * onResume calls nativeResume, startOrResume starts the render thread once, and onPause pauses,
 * quits and joins that thread. createSurface builds the EGL window surface on the static view,
 * creating a context through createContext when none exists.
 */
package org.calbeto.streamplayer;

import android.app.Activity;
import android.opengl.EGL14;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GruntCatPlayer extends Fragment {

	/**
	 * Set by onCreateView, and createSurface uses it as the native window for the EGL surface, so
	 * onCreateView must run first.
	 */
	private static PlayerSurface surface;
	private static EGLSurface eglSurface;
	private static EGLDisplay eglDisplay;
	private static EGLContext eglContext;
	private static EGLConfig eglConfig;
	private static int contextVersion;
	private static Thread renderThread;
	/**
	 * Set in onActivityCreated, so it points at the most recently created player.
	 */
	private static GruntCatPlayer instance;
    static int loaded;
    
    Handler handler = new PlayerHandler(this);
    
    String url;
    String path;

	static {
		// The static block runs once per process on first use of the class, loading sdl before
		// gruntcatplayer; if a load throws, the class cannot be initialized.
		System.loadLibrary("sdl");
		System.loadLibrary("gruntcatplayer");
        loaded = 1;
	}
	
	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
        // getArguments must be non-null here. Both activities shown set a bundle, and a missing
        // key yields null.
        path = getArguments().getString("path");
        url = getArguments().getString("url");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		surface = new PlayerSurface(this.getActivity(), this);
		surface.getHolder();
		return surface;
	}

	@Override
	public void onResume() {
		Log.v("SDL", "onResume()");
		super.onResume();
		nativeResume();
	}

	@Override
	public void onPause() {
		Log.v("SDL", "onPause()");
		super.onPause();
		nativePause();
		// nativeQuit follows nativePause, then join waits with no timeout, so onPause blocks its
		// thread until the render thread returns.
		nativeQuit();
		if (renderThread != null) {
			// Terminate the render thread & make sure it finishes
			try {
				renderThread.join();
			} catch(Exception e) {
				Log.v("SDL", "Problem stopping thread: " + e);
			}
			// Clearing renderThread makes the next startOrResume start a new thread instead of
			// calling nativeResume. Clearing eglDisplay makes createSurface return false until it
			// is set again.
			renderThread = null;
			eglDisplay = null;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("SDL", "onDestroy()");
	}
	
	public void startOrResume() {
		// A null renderThread means no thread has started since class load or since the last
		// onPause.
		if (renderThread == null) {	
			renderThread = new Thread(new PlayerThread(this), "SDLThread");
			renderThread.start();
		}
		else {
            nativeResume();
		}
	}
	
	public static boolean createContext() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		// Key/value pairs closed by EGL_NONE; the client version comes from contextVersion, so a
		// value of 2 requests an OpenGL ES 2 context.
		int contextAttrs[] = new int[] {
			EGL14.EGL_CONTEXT_CLIENT_VERSION, contextVersion, EGL10.EGL_NONE
		};
		// No share context is passed, so each call creates an independent context and overwrites
		// eglContext.
		eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
				EGL10.EGL_NO_CONTEXT, contextAttrs);
		if (eglContext == EGL10.EGL_NO_CONTEXT) {
			Log.e("SDL", "Couldn't create context");
			return false;
		}
		return true;
	}

	public static boolean createSurface() {
		if (eglDisplay == null)
			return false;
		if (eglConfig == null)
			return false;
		
		EGL10 egl = (EGL10) EGLContext.getEGL();
		
		if (eglContext == null)
			createContext();
		
		Log.v("SDL", "Creating new EGL Surface");
		EGLSurface newSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null);
		if (newSurface == EGL10.EGL_NO_SURFACE) {
			Log.e("SDL", "Couldn't create surface");
			return false;
		}

		// If the existing context cannot be made current, one new context is created and the call
		// is retried once. A second failure returns false.
		if (!egl.eglMakeCurrent(eglDisplay, newSurface, newSurface, eglContext)) {
			Log.e("SDL", "Old EGL Context doesnt work, trying with a new one");
			createContext();
			if (!egl.eglMakeCurrent(eglDisplay, newSurface, newSurface, eglContext)) {
				Log.e("SDL", "Failed making EGL Context current");
				return false;
			}		
		}

		// eglSurface is replaced only after the new surface is current, so a failed attempt leaves
		// the previous value recorded.
		eglSurface = newSurface;
		return true;
	}
	
	public static native void nativeInit();
	public static native void nativeQuit();
	public static native void nativePause();
	public static native void nativeResume();
	public static native void onNativeResize(int x, int y, int format);
	public static native void onNativeKeyDown(int keycode);
	public static native void onNativeKeyUp(int keycode);
	public static native void onNativeTouch(int touchDevice, int action, int pointerId, float x, float y, float pressure);
	public static native void onNativeAccel(float x, float y, float z);
	public static native void nativeRunAudioThread();
	
	/**
	 * These natives are instance methods, unlike the static ones above, and nativePlayerExit is
	 * private to this class.
	 */
	final native void nativePlayerInit();
	final native void nativePlayerPrepare(String cmdline);
	final native void nativePlayerMain();
	private native void nativePlayerExit();
    
}
