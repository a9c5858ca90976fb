/*
 * Wraps one private SharedPreferences file, "status_saver_pref", in a process-wide singleton with
 * typed get and set pairs per key. getInstance builds the instance on first call. Setters write
 * through one editor made at construction and persist with apply. Getters read straight from the
 * preferences and fall back to the caller's default.
 */
package com.pelvavex.wapp.v33.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("CommitPrefEdits")
class SPreferenceManager private constructor(context: Context) {
    private val mPreferences: SharedPreferences
    /**
     * Created once and reused by every setter; each apply writes the pending change.
     */
    private val mEditor: SharedPreferences.Editor
    private val context: Context

    init {
        mPreferences = context.getSharedPreferences("status_saver_pref", Context.MODE_PRIVATE)
        this.context = context
        mEditor = mPreferences.edit()
    }

    fun setString(key: String?, value: String?) {
        mEditor.putString(key, value).apply()
    }

    fun getString(key: String?, value: String?): String? {
        return mPreferences.getString(key, value)
    }

    fun setInteger(key: String?, value: Int) {
        mEditor.putInt(key, value).apply()
    }

    fun getInteger(key: String?, defaultValue: Int): Int {
        return mPreferences.getInt(key, defaultValue)
    }

    fun setLong(key: String?, value: Long) {
        mEditor.putLong(key, value).apply()
    }

    fun getLong(key: String?, defaultValue: Long): Long {
        return mPreferences.getLong(key, defaultValue)
    }

    fun setBoolean(key: String?, value: Boolean) {
        mEditor.putBoolean(key, value).apply()
    }

    /**
     * Gives false when the key is absent.
     */
    fun getBoolean(key: String?): Boolean {
        return mPreferences.getBoolean(key, false)
    }

    fun clearSession() {
        // Uses a fresh editor rather than mEditor; clear removes every key in this file.
        mPreferences.edit().clear().apply()
    }

    companion object {
        const val PREF_PATH = "PATH"
        const val PREF_IS_GRANTED = "isGranted"
        private var mInstance: SPreferenceManager? = null
        fun getInstance(context: Context): SPreferenceManager? {
            if (mInstance == null) {
                // Keeps the application context, not the caller's, for the singleton's lifetime.
                mInstance = SPreferenceManager(context.applicationContext)
            }
            return mInstance
        }
    }
}
