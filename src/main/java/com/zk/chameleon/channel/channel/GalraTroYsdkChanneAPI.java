/*
 * Declares no members of its own, so a concrete subclass supplies all of ChannelAPI's abstract
 * methods.
 */
package com.zk.chameleon.channel.channel;

import com.zk.chameleon.channel.ChannelAPI;

public abstract class GalraTroYsdkChanneAPI extends ChannelAPI {
}
