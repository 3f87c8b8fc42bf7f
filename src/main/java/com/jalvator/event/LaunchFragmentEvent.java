package com.jalvator.event;

import android.os.Bundle;
import android.os.Parcel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Asks the main screen to show a fragment: its class, its arguments and the source (a tracking string resource,
 * or the id of the screen that asked). Posted on the event bus; a screen that starts another activity can also
 * hand it back in its result under "event_to_post", which is why it is Serializable.
 */
public class LaunchFragmentEvent implements Serializable {

    /** Shows the fragment in place of the current one and adds it to the back stack. */
    public static final int LAUNCH_MODE_DEFAULT = 0;
    /** Shows the fragment on top of the current one, which stays underneath. */
    public static final int LAUNCH_MODE_ADD = 1;
    /** Shows the fragment in place of the current one without keeping the current one in the back stack. */
    public static final int LAUNCH_MODE_REPLACE_CURRENT = 2;

    private final Class<?> fragmentClass;
    private transient Bundle args;
    private final int source;
    private int launchMode;
    private int transitionType;
    private int tab = -1;
    private int activityType;
    private boolean dialog;

    public LaunchFragmentEvent(Class<?> fragmentClass, Bundle args, int source) {
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.source = source;
    }

    public LaunchFragmentEvent(int source, Bundle args, Class<?> fragmentClass) {
        this(fragmentClass, args, source);
    }

    public LaunchFragmentEvent(Class<?> fragmentClass, int source) {
        this(fragmentClass, null, source);
    }

    public LaunchFragmentEvent(Class<?> fragmentClass, Bundle args) {
        this(fragmentClass, args, 0);
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /** The fragment's arguments; never null, and "source" and "tab" are filled in when set. */
    public Bundle getArgs() {
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        if (source != 0 && !bundle.containsKey("source")) {
            bundle.putInt("source", source);
        }
        if (tab >= 0) {
            bundle.putInt("tab", tab);
        }
        return bundle;
    }

    /** The fragment's arguments, as {@link #getArgs()}. */
    public Bundle getBundle() {
        return getArgs();
    }

    public void setBundle(Bundle args) {
        this.args = args;
    }

    public int getSource() {
        return source;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    /** Shows the fragment in place of the current one, which stays in the back stack. */
    public void setAddToBackStack() {
        setLaunchMode(LAUNCH_MODE_DEFAULT);
    }

    public void setLaunchFlag(int launchMode) {
        setLaunchMode(launchMode);
    }

    public void setLaunchType(int launchMode) {
        setLaunchMode(launchMode);
    }

    public void setFlags(int launchMode) {
        setLaunchMode(launchMode);
    }

    /** 1 slides the fragment in from the bottom; 0 uses the default transition. */
    public int getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    /** The page a tabbed fragment opens on, or -1. */
    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setTabType(int tabType) {
        setTab(tabType);
    }

    /** 1 asks for the fragment in an activity of its own instead of the main screen. */
    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    /** The fragment is a dialog, shown over the current screen instead of in the content area. */
    public void markAsDialog() {
        dialog = true;
    }

    public boolean isDialog() {
        return dialog;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = null;
        if (args != null) {
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(args);
            bytes = parcel.marshall();
            parcel.recycle();
        }
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            args = parcel.readBundle(LaunchFragmentEvent.class.getClassLoader());
            parcel.recycle();
        }
    }
}
