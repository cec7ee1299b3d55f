/*
 * Stand-in for the Unity engine's player (not the engine). It is a plain coloured view that
 * records what the host activity forwards to it, and UnitySendMessage records and prints what the
 * engine would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;
    /** Every UnitySendMessage call, as "object.method: message". */
    public static final List<String> messages = new ArrayList<String>();
    /** What the host forwarded to this player, in order: pause, resume, quit, focus, config, event. */
    public final List<String> calls = new ArrayList<String>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(0x10, 0x30, 0x20));
        TextView label = new TextView(activity);
        label.setText("Unity engine (stand-in)");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
    }

    /**
     * This only records and prints, while Unity calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + ": " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }

    public View getView() {
        return this;
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void quit() {
        calls.add("quit");
    }

    public void configurationChanged(Configuration config) {
        calls.add("config " + config.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("focus " + hasFocus);
    }

    /**
     * This always reports the event as handled, while Unity passes it to the engine.
     */
    public boolean injectEvent(InputEvent event) {
        calls.add("event " + event.getClass().getSimpleName());
        return true;
    }
}
