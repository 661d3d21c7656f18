package com.calletia.Bt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences helper. Every app key (SharedPreferString, UserBean, BaseInfo ...) lives in one
 * preferences file; getSP/setSP work on other, named files (one "route"+orderId file per order).
 */
public class SPUtils {

    /** The one preferences file of the app's keys. */
    private static final String FILE_NAME = "calletia_bt";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float and Long natively and any other value as its
     * toString() (a Double such as DEFAULT_LAT is stored as "30.12"). A null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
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
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the key with the getter that matches the default's type (String, Integer, Boolean,
     * Float, Long). A missing key gives the default. A value stored with another type is
     * converted to the default's type where possible, else the default is returned.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        try {
            if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
        } catch (ClassCastException e) {
            return convert(sp.getAll().get(key), defaultValue);
        }
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    private static Object convert(Object value, Object defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String s = value.toString().trim();
        try {
            if (defaultValue instanceof String) {
                return s;
            } else if (defaultValue instanceof Integer) {
                return (int) Double.parseDouble(s);
            } else if (defaultValue instanceof Boolean) {
                return Boolean.parseBoolean(s);
            } else if (defaultValue instanceof Float) {
                return Float.parseFloat(s);
            } else if (defaultValue instanceof Long) {
                return (long) Double.parseDouble(s);
            }
        } catch (NumberFormatException e) {
            LogUtil.showWLog("SPUtils", "cannot convert \"" + s + "\"");
        }
        return defaultValue;
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** Reads the given keys from the preferences file spName; a missing key maps to "-1". */
    public static HashMap<String, String> getSP(Context context, String spName, String[] keys) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        HashMap<String, String> map = new HashMap<>();
        for (String key : keys) {
            Object value = all.get(key);
            map.put(key, value == null ? "-1" : value.toString());
        }
        return map;
    }

    /** Writes every entry of the map, as Strings, into the preferences file spName. */
    public static void setSP(Context context, String spName, Map<?, ?> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            editor.putString(entry.getKey().toString(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        editor.apply();
    }
}
