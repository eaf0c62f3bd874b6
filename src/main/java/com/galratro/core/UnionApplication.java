package com.galratro.core;

import android.app.Application;

/**
 * The union SDK's Application base. Games (or ImplementUnionSDKApplication) extend it; the SDK
 * itself needs nothing at application start, so it adds no behaviour of its own.
 */
public class UnionApplication extends Application {
}
