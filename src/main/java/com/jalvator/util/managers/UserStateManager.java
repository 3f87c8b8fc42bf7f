package com.jalvator.util.managers;

import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;

/**
 * Where the member stands in the sign-in flow, kept in the app preferences: the user state
 * (0 signed out, 1 signed in, 2 signed in with a linked card), the login state and the login type.
 * A change of the user state posts a {@link UserStateUpdatedEvent}.
 */
public final class UserStateManager {

    static final String KEY_USER_STATE = "KEY_USER_STATE";
    static final String KEY_LOGIN_STATE = "KEY_USER_SIGN_IN";
    static final String KEY_LOGIN_TYPE = "USER_AUTH_TYPE";

    private static final UserStateManager INSTANCE = new UserStateManager();

    private UserStateManager() {}

    public static UserStateManager getInstance() {
        return INSTANCE;
    }

    public static int getUserState() {
        return SharedPreferencesHelper.getPreferences().getInt(KEY_USER_STATE, 0);
    }

    public static void setUserState(int state) {
        if (state == getUserState() && SharedPreferencesHelper.getPreferences().contains(KEY_USER_STATE)) {
            return;
        }
        SharedPreferencesHelper.getPreferences().edit().putInt(KEY_USER_STATE, state).apply();
        RxEventBus.post(new UserStateUpdatedEvent(state));
    }

    public static void setState(int state) {
        setUserState(state);
    }

    public static void setLoginState(int state) {
        SharedPreferencesHelper.getPreferences().edit().putInt(KEY_LOGIN_STATE, state).apply();
    }

    public static void resetLoginState() {
        SharedPreferencesHelper.getPreferences().edit().remove(KEY_LOGIN_STATE).remove(KEY_LOGIN_TYPE).apply();
    }

    /** Forgets the user state (the next read gives 0), and tells the screens. */
    public static void clearUserState() {
        SharedPreferencesHelper.getPreferences().edit().remove(KEY_USER_STATE).apply();
        RxEventBus.post(new UserStateUpdatedEvent(0));
    }

    /** The member is gone: user state, login state and login type are forgotten. */
    public static void clearUserData() {
        resetLoginState();
        clearUserState();
    }

    public static void reset() {
        clearUserData();
    }

    public static void logout() {
        clearUserData();
    }

    /** The user state changed; carries the new state. */
    public static final class UserStateUpdatedEvent {
        public final int userState;

        public UserStateUpdatedEvent(int userState) {
            this.userState = userState;
        }
    }
}
