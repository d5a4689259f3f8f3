// Stand-in for the share SDK (cn.sharesdk): nothing is posted anywhere; each share is recorded instead.
// For tests: ShareSDK.getShared() lists the ShareParams of every share so far, oldest first, each with
// getPlatform() ("QQ", "Wechat", "WechatMoments", "SinaWeibo"); the list may be cleared.
package cn.sharesdk.framework;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareSDK {
	static final List<Platform.ShareParams> SHARED = new CopyOnWriteArrayList<Platform.ShareParams>();

	public static void initSDK(Context context) {
	}

	public static List<Platform.ShareParams> getShared() {
		return SHARED;
	}
}
