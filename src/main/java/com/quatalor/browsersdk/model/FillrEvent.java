/*
 * Event value carrying a type code and either a weakly held Context or a boolean state, depending
 * on the constructor; the Context constructor leaves state false and the boolean one leaves the
 * context unset, so getContext returns null.
 */
package com.quatalor.browsersdk.model;

import android.content.Context;

import java.lang.ref.WeakReference;

public class FillrEvent
{
    private final int event;

    private boolean state;
    /**
     * Weak, so the event does not keep the Context alive; get may return null once the Context is
     * collected.
     */
    private WeakReference<Context> context;

    /**
     * Event Type - toggle fillr toolbar button visibility
     */
    public static final int FILLR_TOOLBAR_TOGGLE = 1;

    /**
     *Event Type - show pin creation dialog
     */
    public static final int FILLR_CREATE_SKIP_PIN_DIALOG = 0;

    public FillrEvent(Context context, int eventType)
    {
        this.event = eventType;
        this.context = new WeakReference<>(context);
    }

    public FillrEvent(boolean state, int eventType)
    {
        this.event = eventType;
        this.state = state;
    }

    public boolean getState()
    {
        return state;
    }

    public Context getContext()
    {
        if (null != this.context)
            return context.get();

        return null;
    }

    public int getEventType()
    {
        return event;
    }
}
