/*
 * Stores and reads one string under key "uuid" in the private preferences file "UUID"; it returns
 * an empty string when nothing is saved.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UuidStore {
	public static String getUuid(Context context){
		SharedPreferences preferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
		if(preferences!=null){
			return preferences.getString("uuid", "");
		}
		return "";
	}

	public static void saveUuid(Context context,String uuid) {
		SharedPreferences preferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
		if(preferences!=null){
			SharedPreferences.Editor editor = preferences.edit();
			if(editor!=null){
				editor.putString("uuid",uuid);
				// commit writes synchronously, so the value is persisted before saveUuid returns.
				editor.commit();
			}
		}

	}

}
