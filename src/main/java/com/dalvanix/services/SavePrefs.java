/*
 * Stores one object of a class as Gson JSON under a single key, in a private preferences file
 * named after that class, so each class gets its own file.
 */
package com.dalvanix.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SavePrefs<T> {

	private SharedPreferences prefs;
	private String USER_PREFS_FILE_NAME;
	private final String DATA = "DATA";
	private Class<?> cls;

	public SavePrefs(Context context, Class<?> cls) {
		this.cls = cls;
		USER_PREFS_FILE_NAME = cls.getName();
		prefs = context.getSharedPreferences(USER_PREFS_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public void save(T object) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DATA, new Gson().toJson(object));
		// commit writes synchronously before save returns.
		editor.commit();
	}

	@SuppressWarnings("unchecked")
	public T load() {
		String json = prefs.getString(DATA, "");
		return (T) new Gson().fromJson(json, cls);
	}

	public void clear() {
		// Clears every key in this class's file.
		prefs.edit().clear().commit();
	}

}
