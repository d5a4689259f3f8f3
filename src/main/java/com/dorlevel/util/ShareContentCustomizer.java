/*
 * Adjusts share content for each platform when the ShareSDK one-key share calls onShare for the
 * platform the user picked. QQ and Wechat get the title and a text capped near 100 characters.
 * WechatMoments shows the capped text as its title with empty text. SinaWeibo gets the text and
 * the link joined within 140 characters.
 */
package com.dorlevel.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享方式定制
 * 新浪微博：text限定在140个字符
 */
class ShareContentCustomizer implements ShareContentCustomizeCallback {

    private final String shareUrl;
    private final String shareTitle;
    private final String shareText;

    ShareContentCustomizer(String siteUrl, String shareTitle, String shareText) {
        this.shareUrl = siteUrl;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        if ("QQ".equals(platform.getName())) {
            shareParams.setTitleUrl(shareUrl);
            shareParams.setTitle(shareTitle);
            // Text longer than 100 characters keeps only its first 99 characters.
            shareParams.setText(shareText.length() > 100 ? shareText.substring(0, 99) : shareText);
        }
        if ("Wechat".equals(platform.getName())) {
            shareParams.setTitle(shareTitle);
            shareParams.setText(shareText.length() > 100 ? shareText.substring(0, 99) : shareText);
        }
        if ("WechatMoments".equals(platform.getName())) {
            shareParams.setTitle(shareText.length() > 100 ? shareText.substring(0, 99) : shareText);
            shareParams.setText("");
        }
        if ("SinaWeibo".equals(platform.getName())) {
            shareParams.setTitle(shareTitle);
            String txt = shareText + shareUrl; //新浪微博的文字内容（包含地址）
            int urlLen = shareUrl.length();
            // Worked case: a 30-character URL with 150 characters of text gives 180 > 140, so the
            // text is cut to 139 - 30 = 109 characters and the post is 139 long. A URL of 140 or
            // more characters is never shortened.
            if (urlLen < 140 && (shareText.length() + urlLen) > 140) {
                txt = shareText.substring(0, 139 - urlLen) + shareUrl; //这里特别处理，超过长度限制，可以保证地址的完整显示，但文字部分内容会被截断
            }
            shareParams.setText(txt);
        }
    }

}
