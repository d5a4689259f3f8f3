/*
 * Opens the ShareSDK one-key share sheet. showShareDialog passes a fixed logo, site, title and
 * text to showShare. showShare starts the SDK, sets the image and link, turns HTML text into plain
 * text and hands per-platform changes to ShareContentCustomizer.
 */
package com.dorlevel.util;

import android.content.Context;
import android.text.Html;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.tools.log.MobUncaughtExceptionHandler;

public class ShareHelper {
    public static void showShareDialog(Context context) {
        String url = "http://www.share-site.example:8080/upload/ic_launche.png";
        String siteUrl = "http://www.share-site.example";
        String title = "艺天下";
        String text = "热爱生活！热爱艺术！";
        showShare(context, url, siteUrl, title, text);
    }

    public static void showShare(Context context, String logoUrl, String siteUrl, String shareTitle, String shareText) {
        MobUncaughtExceptionHandler.disable();
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImageUrl(logoUrl);
        oks.setUrl(siteUrl);
        oks.setSilent(true); //隐藏编辑界面
        // Html.fromHtml drops tags and decodes entities, so the customizer's length limits count
        // visible characters.
        shareText = Html.fromHtml(shareText).toString();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizer(siteUrl, shareTitle, shareText)); // 分享方式定制
        oks.show(context);
    }

}
