package com.zk.chameleon.channel;

import com.galratro.core.interfaces.UnionCallBack;

/**
 * UnionCallBack that does nothing on either success or failure.
 */
final class ZKChannelInterface$8 implements UnionCallBack<Boolean> {
	
	@Override
	public void onFailure(String message) {
	}
	
	@Override
	public void onSuccess(Boolean result) {
	}
}
