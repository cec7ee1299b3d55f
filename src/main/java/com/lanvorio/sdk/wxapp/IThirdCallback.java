package com.lanvorio.sdk.wxapp;

public abstract interface IThirdCallback
{
  public abstract void onPaySuccess();

  public abstract void onPayFailed(String paramString);

}
