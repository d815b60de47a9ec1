/*
 * Reads and writes one SharedPreferences entry at a time, choosing the typed getter or setter from
 * the runtime class of the default or the value. putPref passes its editor to EditorCompat.
 * EditorCompat looks up Editor.apply once by reflection when it is initialized and invokes it,
 * falling back to commit when the lookup or the call fails.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {

    public static Object getPref(Context context, String prefsName, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The default's class picks the getter, so a value of another type stored under the key
        // makes SharedPreferences throw ClassCastException. A null or unsupported default returns
        // null without reading.
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    public static void putPref(Context context, String prefsName, String key, Object value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE
        ).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, and a null value throws here.
            editor.putString(key, value.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    public static class EditorCompat {
        /**
         * Resolved once, when EditorCompat is initialized; it is null when Editor has no apply
         * method.
         */
        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
            // Reached when apply is missing or its reflective call fails; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
