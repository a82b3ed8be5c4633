/*
 * Stores and reads the game token in a private preferences file.
 */
package com.pribebex.h5appshell.utils;

import android.content.Context;

public class SharedPreferencesUtility {
    private static final String NAME = "h5shell";

    public static String getGameToken(Context context) {
        // Returns "" when no token has been saved yet.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("game_token", "");
    }

    public static void setGameToken(Context context, String gameToken) {
        // apply writes to disk in the background. A read right after sees the new value from
        // memory.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("game_token", gameToken).apply();
    }
}
