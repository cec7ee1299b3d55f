/*
 * Listener that NewUserTask.run passes to ThirdHttpManager.getAsync. Both methods have empty
 * bodies, so neither a response nor an error has any effect.
 */
package com.lanvorio.sdk.wxapp;

import com.lanvorio.sdk.wxapp.common.http.IThirdHttpListener;

final class NewUserCallback implements IThirdHttpListener{

    final NewUserTask parent;

    NewUserCallback(NewUserTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) {

    }

    @Override
    public void onError(Exception e) {

    }
}
