// Stand-in for the share SDK (cn.sharesdk): a share platform; share() records the params (see ShareSDK).
package cn.sharesdk.framework;

/**
 * share() posts nothing, unlike the SDK's Platform; it tags the params with this name and appends
 * them to ShareSDK's list.
 */
public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void share(ShareParams params) {
		params.platform = name;
		ShareSDK.SHARED.add(params);
	}

	/** What is shared on one platform. */
	public static class ShareParams {
		String platform;
		private String title;
		private String titleUrl;
		private String text;
		private String url;
		private String imageUrl;

		public String getPlatform() {
			return platform;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
