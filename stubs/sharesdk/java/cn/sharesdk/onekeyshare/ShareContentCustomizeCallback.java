// Stand-in for the share SDK (cn.sharesdk): fills in what is shared on one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams params);
}
