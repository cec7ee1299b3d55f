/*
 * Lazily created process-wide holder for one INotifyMessage receiver; each setNotifyMessage call
 * replaces the previous receiver, and passing null clears it.
 */
package com.lanvorio.sdk.wxapp.wx;

public class NotifyMessageManager {
    private static NotifyMessageManager instance;
    private INotifyMessage notifyMessage;

    private NotifyMessageManager() {
    }

    public static synchronized NotifyMessageManager getInstance() {
        if (instance == null) {
            instance = new NotifyMessageManager();
        }
        return instance;
    }

    public void setNotifyMessage(INotifyMessage notifyMessage) {
        this.notifyMessage = notifyMessage;
    }
}
