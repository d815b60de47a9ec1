/*
 * Keeps at most one dialog per host in a static map, keyed by keyFor, and ties each shown dialog
 * to a timed dismissal. Each show method returns early when the host's key is already present.
 * Otherwise it builds a Dialog on the host activity, shows it, stores it and calls
 * scheduleDismiss, which posts the key to the static handler after timeoutMillis. The handler then
 * removes and dismisses whatever dialog holds that key. Explicit and timed dismissals both end in
 * dismissByKey2, and within this class every map access runs under the class lock.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.lorrato.android.R;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class DialogManager {

	/**
	 * One dialog per key: activities are keyed by hashCode, Fragment instances by class name, so two
	 * instances of the same Fragment class share one entry.
	 */
	public final static HashMap<String, Dialog> dialogs = new HashMap<String, Dialog>();
	/**
	 * 200 seconds, counted from the host's most recent scheduleDismiss call.
	 */
	public static int timeoutMillis = 200 * 1000;

	/**
	 * Created without a Looper, so it binds to the looper of the thread that first initializes
	 * this class, and timed dismissals run there.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String key = (String) msg.obj;
			if (key != null) {
				dismissByKey(key);
			}
		}
	};

	/**
	 * Exceptions from dismiss are ignored so that one failing dialog does not stop the rest. The
	 * map is cleared only after the loop, not during iteration.
	 */
	public static synchronized void dismissAll() {
		for (Dialog d : dialogs.values()) {
			if (d != null) {
				try {
					d.dismiss();
				} catch (Exception e) {
				}
			}
		}
		dialogs.clear();
	}

	public static synchronized void dismiss(Activity activity) {
		dismissByKey2(keyFor(activity));
	}

	public static synchronized void showDialog(final Activity activity,
			final int layout) {
		if (isShowing(activity)) {
			return;
		} else {
			resolveActivity(activity);
			if (activity != null) {
				final Dialog dialog = new Dialog(activity, R.style.Dialog);
				dialog.setContentView(layout);
				dialog.setCancelable(true);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialogInterface,
							int keyCode, KeyEvent event) {
						// This dialog has no cancel listener, so on the first back event it leaves
						// the map through dismiss; returning false lets the dialog's normal back
						// handling continue.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							DialogManager.dismiss(activity);
						}
						return false;
					}
				});
				dialog.show();
				// The dialog is stored only after show() returns, so if show throws, no entry is
				// left behind.
				dialogs.put(keyFor(activity), dialog);
				scheduleDismiss(activity);
			}
		}
	}
	public static synchronized void showDimmedDialog(Activity activity,
			int layout, boolean cancelOnTouchOutside) {
			if (!isShowing(activity)) {
			resolveActivity(activity);
			if (activity != null) {
				Dialog dialog = new Dialog(activity, R.style.ClockDialog);
				dialog.setContentView(layout);
				final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// A zero dim amount with FLAG_DIM_BEHIND set leaves the content behind the dialog
				// visually undimmed.
				lp.dimAmount=0.0f;
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
				forgetOnCancel(dialog, keyFor(activity));
				dialog.show();
				dialogs.put(keyFor(activity), dialog);
				scheduleDismiss(activity);
			}
		}
	}
	
	/**
	 * flag decides whether a touch outside the dialog cancels it.
	 */
	public synchronized static void showLoading(Activity activity,boolean flag) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		showTouchCancelDialog(activity, R.layout.load_dlg,flag);
	}

	public static synchronized void dismiss(Fragment fragment) {
		dismissByKey2(keyFor(fragment));
	}

	public static synchronized void showDialog(final Fragment fragment,
			int layout) {
		showDialog(fragment, layout, false);
	}

	public static synchronized void showDialog(final Fragment fragment,
			int layout, boolean isForce) {
		if (isShowing(fragment)) {
			return;
		} else {
			dismiss(fragment);
			Activity activity = resolveActivity(fragment);
			if (activity != null && !activity.isFinishing()) {
				final Dialog dialog = new Dialog(activity, R.style.Dialog);
				dialog.setContentView(layout);
				// isForce decides whether the dialog can be cancelled; the two-argument overload
				// passes false.
				dialog.setCancelable(isForce);
				forgetOnCancel(dialog, keyFor(fragment));
				dialog.show();
				dialogs.put(keyFor(fragment), dialog);
				scheduleDismiss(fragment);
			}
		}
	}

	public static void dismissByKey(String key) {
		dismissByKey2(key);
	}

	public static Activity resolveActivity(Activity activity) {
		if (activity != null) {
			if (activity.getParent() != null) {
				activity.getParent();
			}
		}
		return activity;
	}

	/**
	 * Returns the fragment's activity, or that activity's parent when it has one. It returns null
	 * for a detached fragment, which makes showDialog do nothing.
	 */
	public static Activity resolveActivity(Fragment fragment) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			if (activity.getParent() != null) {
				activity = activity.getParent();
			}
		}
		return activity;
	}

	public static synchronized void showTouchCancelDialog(
			Activity activity, int layout,boolean flag) {
		if (isShowing(activity)) {
			return;
		} else {
			resolveActivity(activity);
			if (activity != null) {
				Dialog dialog = new Dialog(activity, R.style.Dialog);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(flag);
				forgetOnCancel(dialog, keyFor(activity));
				dialog.show();
				dialogs.put(keyFor(activity), dialog);
				scheduleDismiss(activity);
			}
		}

	}
	
	/**
	 * The entry is removed before dismissing, so it is gone even when dismiss throws; an unknown
	 * key does nothing.
	 */
	public synchronized static void dismissByKey2(String key) {
		Dialog d = dialogs.remove(key);
		if (d != null) {
			try {
				d.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/** A dialog the user cancels (back, or a touch outside) leaves the map, unless another took its key since. */
	private static void forgetOnCancel(final Dialog dialog, final String key) {
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				synchronized (DialogManager.class) {
					if (dialogs.get(key) == dialog) {
						dialogs.remove(key);
					}
				}
			}
		});
	}

	public static String keyFor(Activity activity) {
		String key = "";
		if (activity != null) {
			// The text of hashCode identifies the instance, so each activity object gets its own
			// entry.
			key += activity.hashCode();
		}
		return key;
	}

	public static String keyFor(Fragment fragment) {
		String key = "";
		if (fragment != null) {
			key += fragment.getClass().getName();
		}
		return key;
	}

	public static synchronized boolean isShowing(Activity activity) {
		return dialogs.containsKey(keyFor(activity));
	}

	public static synchronized boolean isShowing(Fragment fragment) {
		return dialogs.containsKey(keyFor(fragment));
	}

	public static synchronized void showLoading(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		showDialog(activity, R.layout.load_dlg);
	}

	public static synchronized void showLoading(Fragment fragment) {
		showDialog(fragment, R.layout.load_dlg);
	}

	public static void scheduleDismiss(Activity activity) {
		// The key is interned because Handler.removeMessages matches obj by identity. Equal keys
		// become the same object, so a new schedule cancels the host's pending timeout.
		// obtainMessage leaves what at 0, which is the value removeMessages(0, key) targets.
		String key = keyFor(activity).intern();
		handler.removeMessages(0, key);
		Message m = handler.obtainMessage();
		m.obj = key;
		handler.sendMessageDelayed(m, timeoutMillis);
	}

	public static void scheduleDismiss(Fragment fragment) {
		String key = keyFor(fragment).intern();
		handler.removeMessages(0, key);
		Message m = handler.obtainMessage();
		m.obj = key;
		handler.sendMessageDelayed(m, timeoutMillis);
	}
}
