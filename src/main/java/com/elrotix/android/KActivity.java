/*
 * Provides an Activity base class that binds views to annotated objects by reflection. On creation
 * it stores itself in a static field, initializes the utility classes with it, and then inflates
 * its own layout through initView. initView picks a layout from an explicit id, the class's KLink
 * layout, or a KLink layoutClass. It then assigns views and listeners to KLink fields, turns KLink
 * methods into click handlers, and calls onLinkInit by name. fillView does the reverse and copies
 * field values into views, and a static Hashtable plus RMS helpers give app-wide storage.
 */
package com.elrotix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.android.annotation.KLink;
import com.elrotix.android.sqlx.SQLiteUtil;
import com.elrotix.android.utils.AssetsUtil;
import com.elrotix.android.utils.DialogUtil;
import com.elrotix.android.utils.DisplayUtil;
import com.elrotix.android.utils.PhoneUtil;
import com.elrotix.android.utils.RMS;
import com.elrotix.android.utils.SDCard;
import com.elrotix.android.utils.ToastUtil;
import com.elrotix.android.utils.VibratorUtil;
import com.elrotix.android.views.KImageViewProxy;
import com.elrotix.util.fields.FieldUtil;
import com.elrotix.util.method.MethodUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

public class KActivity extends Activity {

	public interface OnInitListener {
		public void onInit(Object obj, Field field, KLink link, View view);

		public void onInitListener(Object obj, Method field, KLink link, View view);
	}

	/**
	 * Holds the most recently created KActivity, and it is never cleared. initView inflates
	 * through it and the static helpers use it, so a KActivity's onCreate must have run before any
	 * of them is called.
	 */
	protected static KActivity context;
	/**
	 * Hook method names that callMethod looks up reflectively; renaming the hook methods in a
	 * subclass or KObject means they are no longer called.
	 */
	public static final String ON_LINK_LAYOUT_CLASS = "onLinkLayoutClass";
	public static final String ON_LINK_INIT = "onLinkInit";
	/**
	 * App-wide store shared by the static put, get and remove methods; Hashtable rejects null keys
	 * and null values with a NullPointerException.
	 */
	private final static Hashtable<Object, Object> HASHTABLE = new Hashtable<Object, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before onInitUtil and onInitView, because both read the static context.
		context = this;
		onInitUtil();
		onInitView();
	}

	protected void onInitUtil() {
		DialogUtil.init(context);
		ToastUtil.init(context);
		SQLiteUtil.init(context);
		DisplayUtil.init(context);
		PhoneUtil.init(context);
		RMS.init(context);
		SDCard.init(context);
		VibratorUtil.init(context);
		AssetsUtil.init(context);
	}

	protected void onInitView() {
		// Passes the activity itself with layout 0, so the layout comes from the activity class's
		// own KLink; without that annotation initView returns null and no content view is set.
		View view = initView(context);
		if (view != null) {
			setContentView(view);
		}
	}

	protected void onLinkLayoutClass(Object _class) {

	}

	protected void onLinkInit() {

	}

	protected void onLinkInit(Context context) {

	}

	/**
	 * @description 填充界面，并执行 onLinkInit
	 */
	public static final void fillView(View v, Object _class) {
		fillView(v, _class, true);
	}

	/**
	 * @description 填充界面，onInitLayoutClass 为 true 时执行 onLinkInit
	 */
	public static final void fillView(View v, Object _class, boolean onInitLayoutClass) {
		// Unlike initView, this copies field values into views instead of assigning views to
		// fields, and it does not run linkField.
		fillField(v, _class);
		linkMethod(v, _class);
		if (onInitLayoutClass) {
			callMethod(_class, ON_LINK_INIT, v.getContext());
		}
	}

	/**
	 * 
	 * @param _class
	 *            注解类
	 * @return 返回 view
	 */
	public static final View create(Class<?> _class) {
		return create(_class, 0);
	}

	/**
	 * 
	 * @param _class
	 * 
	 *            注解类
	 * @param layout
	 *            对应的布局文件
	 */
	public static final View create(Class<?> _class, int layout) {
		Object object = null;
		try {
			// On failure the stack trace is printed and null is passed on to create(Object, int).
			object = _class.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return create(object, layout);
	}

	public static final View create(Object _class) {
		return create(_class, 0);
	}

	public static final View create(Object _class, int layout) {
		// initView already calls onLinkInit after binding, and fillView calls it again, so for a
		// non-null object and view the hook runs twice.
		View view = initView(_class, layout);
		fillView(view, _class);
		return view;
	}

	public static final View initView(Object _class) {
		return initView(_class, 0);
	}

	public static final View initView(int layout) {
		return initView(null, layout);
	}

	/**
	 * 
	 * @param _class
	 *            注解类
	 * @param layout
	 *            布局文件
	 */
	@SuppressWarnings("unchecked")
	public static final View initView(Object _class, int layout) {
		// Inflates with the static context, so a KActivity must already have been created.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = null;
		if (_class == null) {
			view = inflater.inflate(layout, null);
		} else {
			KLink classLink = _class.getClass().getAnnotation(KLink.class);
			// Layout choice order is an explicit non-zero layout, then the class KLink layout id,
			// then a KLink layoutClass; for example initView(obj, 0) on a class annotated with
			// layout R.layout.main inflates R.layout.main.
			if (layout != 0) {
				view = inflater.inflate(layout, null);
			} else if (classLink != null && classLink.layout() != 0) {
				view = inflater.inflate(classLink.layout(), null);
			} else if (classLink != null && !classLink.layoutClass().equals(Object.class)) {
				try {
					// Builds the layout-class object, hands it to _class through
					// onLinkLayoutClass, then inflates and binds that object instead; any
					// exception is dropped silently and view stays null.
					Object initLayoutClassObject = classLink.layoutClass().newInstance();
					callMethod(_class, ON_LINK_LAYOUT_CLASS, initLayoutClassObject);
					view = initView(initLayoutClassObject);
					return view;
				} catch (Exception e) {
				}
			}
			if (view != null) {
				// Reached only when a layout id was used; a fresh layoutClass object still
				// replaces _class, so fields and methods are bound on it rather than on the
				// caller's object.
				if (classLink != null && !classLink.layoutClass().equals(Object.class)) {
					try {
						Object initLayoutClassObject = classLink.layoutClass().newInstance();
						callMethod(_class, ON_LINK_LAYOUT_CLASS, initLayoutClassObject);
						_class = initLayoutClassObject;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				linkField(view, _class);

				linkMethod(view, _class);

				// Runs after binding so the hook can use the views already assigned to its fields.
				callMethod(_class, ON_LINK_INIT, view.getContext());
			}
		}

		return view;
	}

	// Calls the named method without arguments, then once more with param when it is not null
	private static final void callMethod(Object _class, String method, Object param) {
		// getMethod returns a single Method, which has one arity, so only one of the two invokes
		// below can match; the other throws IllegalArgumentException, which is ignored, and only
		// the overload returned by getMethod runs.
		Method _method = MethodUtil.getMethod(_class.getClass(), method);
		if (_method != null) {
			_method.setAccessible(true);
			try {
				_method.invoke(_class);
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (param != null) {
				try {
					_method.invoke(_class, param);
				} catch (IllegalArgumentException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 用注解 field 的值填充对应 id 的 view
	 */
	private static final void fillField(View view, Object _class) {
		List<Field> fields = FieldUtil.getFields(_class);
		for (final Field field : fields) {
			KLink link = field.getAnnotation(KLink.class);
			if (link != null) {
				try {
					int resource = link.id();
					View cView = view.findViewById(resource);
					// Any reflection or view error only prints its stack trace and moves on to the
					// next field.
					Object value = field.get(_class);
					if (cView != null && value != null) {
						// TextView subclasses such as Button and EditText also match here; an
						// Integer value of 5 is shown as the text "5", not as a string resource.
						if (cView instanceof TextView) {
							TextView textView = (TextView) cView;
							textView.setText(String.valueOf(value));
						} else if (cView instanceof ImageView) {
							ImageView imageView = (ImageView) cView;
							if (value instanceof String) {
								String path = String.valueOf(value);
								KImageViewProxy proxy = new KImageViewProxy(imageView);
								// Prefixes are matched case-insensitively, so "Assets/bg.png" goes
								// to setAssetImage, and anything else, such as "/sdcard/a.png", is
								// treated as a file path.
								if (path.toLowerCase().startsWith("http")) {// http
									proxy.setImage(path);
								} else if (path.toLowerCase().startsWith("assets")) {// assets
									proxy.setAssetImage(path);
								} else {// file path
									File file = new File(path);
									proxy.setImage(file);
								}
							} else if (value instanceof Integer) {
								// An Integer value on an ImageView is treated as a drawable
								// resource id.
								imageView.setImageResource((Integer) value);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置注解 id 的 赋值给 注解的 field
	 */
	private static final void linkField(final View view, final Object excuteObject) {
		List<Field> fields = FieldUtil.getFields(excuteObject);
		for (final Field field : fields) {
			KLink link = field.getAnnotation(KLink.class);
			if (link != null) {
				try {
					int resource = link.id();
					final View cView = view.findViewById(resource);
					if (cView != null) {
						Object value = field.get(excuteObject);
						// The type checks use exact equality, so a field declared as a subtype of
						// a listener interface skips these branches and reaches the isInstance
						// check instead.
						if (value != null && field.getType().equals(View.OnClickListener.class)) {
							cView.setOnClickListener((View.OnClickListener) value);
						} else if (value != null && field.getType().equals(AdapterView.OnItemClickListener.class)
								&& cView instanceof ListView) {
							ListView listView = (ListView) cView;
							listView.setOnItemClickListener((AdapterView.OnItemClickListener) value);
						} else if (cView instanceof ImageView && field.getType().equals(KImageViewProxy.class)) {
							// A new proxy is created and assigned on every link, overwriting the
							// field's current value.
							KImageViewProxy imageViewProxy = new KImageViewProxy((ImageView) cView);
							field.set(excuteObject, imageViewProxy);
						} else if (field.getType().isInstance(cView)) {
							field.set(excuteObject, cView);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static final void linkMethod(final View view, final Object object) {
		try {
			// Annotated methods are invoked with no arguments on click, so a method that takes
			// parameters fails only when clicked and prints the exception. In initView this runs
			// after linkField, so for the same id it replaces any click listener set from a field.
			final List<Method> methods = MethodUtil.getDeclaredMethod(object.getClass());
			for (final Method method : methods) {
				final KLink link = method.getAnnotation(KLink.class);
				if (link != null) {
					try {
						final View cView = view.findViewById(link.id());
						if (cView != null) {
							cView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										method.invoke(object);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	protected boolean onKeyback() {
		return false;
	}

	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu presses never reach super.onKeyDown; the hook's return value alone decides
		// whether the event counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onKeyback();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return onKeyMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	// ////////////////////////////////////////////////////////////////// base object

	/**
	 * 主要是用来自动关联的
	 *
	 */
	public static class KObject {
		/**
		 * These empty hooks are found by name through callMethod; onLinkLayoutClass here takes no
		 * argument, so only the no-argument invoke can reach it.
		 */
		protected void onLinkInit() {

		}

		protected void onLinkInit(Context context) {

		}

		protected void onLinkLayoutClass() {
		}
	}

	// ////////////////////////////////////////////////////////////////// utils

	public final static KActivity getInstance() {
		return context;
	}

	@SuppressWarnings("unchecked")
	public final static <T> T load(Class<T> _class) {
		// The RMS result is cast unchecked, so a wrong stored type surfaces as a
		// ClassCastException at the caller's use site.
		return (T) RMS.get(_class);
	}

	public final static void save(Object object) {
		RMS.save(object);
	}

	public final static void save(String key, String value) {
		RMS.save(context, key, value);
	}

	public final static String get(String key) {
		return RMS.getString(context, key);
	}

	public final static void showIntent(Intent intent) {
		context.startActivity(intent);
	}

	public String getString(Object name) {
		// Casts without checking, so a non-String value stored under name throws
		// ClassCastException.
		return (String) HASHTABLE.get(name);
	}

	public final static Object get(Object name) {
		return HASHTABLE.get(name);
	}

	public final static void put(Object name, Object object) {
		HASHTABLE.put(name, object);
	}

	public final static void remove(Object name) {
		HASHTABLE.remove(name);
	}

	public final static void put(Object object) {
		// Keys by the exact runtime class, so get(Class) finds the object only with that class; an
		// ArrayList stored here is not found by get(List.class).
		put(object.getClass(), object);
	}

	@SuppressWarnings("unchecked")
	public final static <T> T get(Class<T> _class) {
		return (T) HASHTABLE.get(_class);
	}

	public final static void clear() {
		HASHTABLE.clear();
	}

}
