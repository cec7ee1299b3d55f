/*
 * Receiver that NotifyMessageManager holds for text messages.
 */
package com.lanvorio.sdk.wxapp.wx;

public interface INotifyMessage {
    void sendMessage(String message);
}
