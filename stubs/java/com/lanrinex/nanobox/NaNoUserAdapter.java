/*
 * Stand-in for the NaNo host's user plug-in base: the account calls the game makes through the host.
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;

public abstract class NaNoUserAdapter {

    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void submitExtraData(UserExtraData userExtraData);

    /** Called after the host has verified a login; onWhat 1 carries the verified result. */
    public void onPostAuth(int onWhat, LoginResult loginResult) {
    }
}
