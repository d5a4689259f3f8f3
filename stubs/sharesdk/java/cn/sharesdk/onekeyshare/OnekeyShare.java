// Stand-in for the share SDK's one-key share sheet (cn.sharesdk.onekeyshare). show() stands for the user
// choosing each platform of the sheet in turn: per platform the params start with the image URL and URL set
// here, the customize callback fills them in, and the platform shares them (recorded: ShareSDK.getShared()).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private static final String[] PLATFORMS = { "QQ", "Wechat", "WechatMoments", "SinaWeibo" };

	private String imageUrl;
	private String url;
	private ShareContentCustomizeCallback callback;

	/** Single sign-on is never used here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** No editing page is shown here either way. */
	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		for (String name : PLATFORMS) {
			Platform platform = new Platform(name);
			Platform.ShareParams params = new Platform.ShareParams();
			params.setImageUrl(imageUrl);
			params.setUrl(url);
			if (callback != null) {
				callback.onShare(platform, params);
			}
			platform.share(params);
		}
	}
}
