package com.welrilio.channel.commonlib;

public final class R {
    private R() {}
}
