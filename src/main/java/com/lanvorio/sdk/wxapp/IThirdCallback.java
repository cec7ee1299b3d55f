/*
 * Receives a payment outcome: success, or failure with a result code.
 */
package com.lanvorio.sdk.wxapp;

public interface IThirdCallback
{
  void onPaySuccess();

  void onPayFailed(String code);

}
