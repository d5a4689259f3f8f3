/*
 * Shows one artwork's detail screen. onCreate binds the views and requests the commodity record,
 * by id or, when launched with the "flash" extra, by number; the reply comes back to the shared
 * handler as message 0 and is parsed into ArtDetail. Every tap is dispatched in onClick, which
 * reads the shared artDetail, artId and amount field, opens other screens, and sends collect
 * (message 1) and add-to-cart (message 2) requests through HttpTask to that same handler.
 * Releasing a vertical scroll gesture slides the title bar out of view or back in. onDestroy
 * reports the end of viewing to the server and starts ArtCollectSyncThread with the final collect
 * state and the list position received at launch.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.util.ShareHelper;
import com.dorlevel.view.CustomGallery;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;
import com.dorlevel.yitianxia.pojo.ArtDetail;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own scroll callback and click listener, so every clickable view registered in
 * onCreate is routed by view id through the switch in onClick.
 */
public class ArtDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks, View.OnClickListener {
    View rootView;
    RelativeLayout titleLayout;
    private ObservableScrollView scrollView;
    CustomGallery gallery;
    LinearLayout dotContainer;

    TextView nameText, ratingText, commentCountText, priceText, freightText, sizeText, ageText, authorText,
            craftText, creationIdeaText, producingAreaText, dispatchAddressText, stockText, sellerText, addressText,
            artworkCountText, fansCountText, trendsCountText, collectText;
    RatingBar ratingBar;
    TextView artDetailText;
    private TextView colorText;

    private EditText amountEdit;

    LinearLayout.LayoutParams imageParams;
    View colorLayout, sizeLayout, ageLayout, authorLayout, craftLayout, creationIdeaLayout,
            producingAreaLayout, dispatchAddressLayout, authorAddressSplit, addressLayout;
    View collectButton;
    View artDetailButton;
    ImageView avatarImage;
    ImageView collectImage;
    View similarArtTitle;
    View horizontalScrollView;

    LayoutInflater inflater;
    LinearLayout similarContainer;

    /**
     * Side of each square similar-art thumbnail: screen width divided by 3.4, truncated by the int
     * cast, so a 1080 px screen gives 317 px. It is computed once, when the activity object is
     * constructed.
     */
    private final int imageSize = (int) (AppUtils.getScreenWidth() / 3.4);

    /**
     * Time of the last add-to-cart request that was actually sent. It starts at 0, so the first
     * tap always passes the two-second check.
     */
    private long lastAddTime;

    String artId;
    /**
     * List position passed in by the caller, or -1 when absent; its only use is being forwarded to
     * ArtCollectSyncThread in onDestroy.
     */
    private int position;
    /**
     * Loaded commodity record. It stays null until the message 0 reply is handled, and it is never
     * requested when the device is offline at launch.
     */
    ArtDetail artDetail;

    String[] imageUrls;
    String[] picUrls;

    private final int extraOffset = 0;

    /**
     * True when the "flash" extra is set, which makes onCreate send artId as a commodity number
     * ("no") rather than an id.
     */
    private boolean flashLaunch = false;

    /**
     * Target for the replies of the HttpTask requests started here, told apart by message what: 0
     * for detail, 1 for collect, 2 for add to cart.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ArtDetailHandler(this);

    Html.ImageGetter imageGetter = new ArtDetailImageGetter(this);

    /**
     * Animates the title bar's translationY from its current value to the target over 200 ms. It
     * returns early when the bar is already at the target, so calling it with the current value
     * starts no animation.
     */
    private void slideTitleTo(float toYPosition) {
        float currTranslationY = ViewHelper.getTranslationY(titleLayout);
        if (currTranslationY != toYPosition) {
            ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(titleLayout), toYPosition)
                    .setDuration(200);
            animator.addUpdateListener(new TranslationYUpdateListener(this));
            animator.start();
        }
    }

    /**
     * Uses an exact float comparison, so while a slide is running the bar counts as neither shown
     * nor hidden.
     */
    private boolean isTitleShown() {
        return ViewHelper.getTranslationY(titleLayout) == 0;
    }

    /**
     * Hidden means moved up by exactly its own height, which is the target hideTitle slides to.
     */
    private boolean isTitleHidden() {
        return ViewHelper.getTranslationY(titleLayout) == -titleLayout.getHeight();
    }

    private void showTitle() {
        slideTitleTo(0);
    }

    private void hideTitle() {
        slideTitleTo(-titleLayout.getHeight());
    }

    /**
     * Opens a dialog built from a custom layout whose content view is set after show(); the window
     * is then centred and stretched to match the screen in both directions.
     */
    private void showMoreDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.activity_art_detail_dialog);
        RelativeLayout alert = (RelativeLayout) alertDialog.findViewById(R.id.alert);
        alert.setOnClickListener(new CancelDialogClickListener(this, alertDialog));

        View messageButton = alertDialog.findViewById(R.id.message);
        // The message entry and the view with id s0 are made visible only for logged-in users;
        // otherwise they keep the visibility the layout gives them.
        if (PreferenceHelper.isLoggedIn()) {
            messageButton.setOnClickListener(new DialogDismissClickListener(this, alertDialog));
            messageButton.setVisibility(View.VISIBLE);
            alertDialog.findViewById(R.id.s0).setVisibility(View.VISIBLE);
        }

        alertDialog.findViewById(R.id.share).setOnClickListener(new DialogConfirmClickListener(this, alertDialog));

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * When the finger lifts, UP hides the bar only if it is fully shown, and DOWN shows it only if
     * it is fully hidden. Any other scroll state, or a bar that is still mid-slide, is left
     * unchanged.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        AppUtils.logMessage("onUpOrCancelMotionEvent: " + scrollState);
        if (scrollState == ScrollState.UP) {
            if (isTitleShown()) {
                hideTitle();
            }

        } else if (scrollState == ScrollState.DOWN) {
            if (isTitleHidden()) {
                showTitle();
            }
        }
    }

    /**
     * Alias of this, used by shareArtDetail and by the LayoutInflater in onCreate.
     */
    final ArtDetailActivity self = this;
    /**
     * Screen width minus the horizontal margin on both sides; with a 1080 px screen and a 32 px
     * margin that is 1080 - 2 × 32 = 1016 px. It reads the application's resources because field
     * initializers run before the activity is attached and before onCreate.
     */
    final int contentWidth = AppUtils.getScreenWidth()
            - YTXApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.horizontal_margin) * 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, which the color row starts in onClick, is handled. An empty or
        // missing color leaves the previous selection in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        String color = data.getStringExtra("art_color");
                        if (!TextUtils.isEmpty(color)) {
                            artDetail.commodity.selectedColor = color;
                            colorText.setText(artDetail.commodity.selectedColor);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_check_art_detail:
                // Toggles the full description and flips the arrow icon to match its visibility.
                if (artDetailText.getVisibility() != View.VISIBLE) {
                    artDetailText.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.img_check_art_detail)).setImageResource(R.drawable.up_gray);
                } else {
                    artDetailText.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.img_check_art_detail)).setImageResource(R.drawable.down_gray);
                }
                break;
            case R.id.ll_rb:
                startActivity(new Intent(this, ArtReceivedCommentListActivity.class).putExtra("id", artId));
                break;
            case R.id.ll_color:
                startActivityForResult(
                        new Intent(this, ArtColorActivity.class).putExtra("art_detail", artDetail),
                        0);
                break;
            case R.id.img_add:
                // Defaults to "1", so unparsable text is reset to 1. With a stock of 5: "3"
                // becomes "4", "5" shows the stock toast and leaves the field unchanged, and "abc"
                // becomes "1".
                String increasedAmount = "1";
                try {
                    long count = Long.parseLong(amountEdit.getText().toString().trim());
                    // The check is >= because adding one more to a count that already equals the
                    // stock would exceed it.
                    if (count >= artDetail.commodity.stock) {
                        AppUtils.showToast(this, "数量不能超过库存");
                        break;
                    } else {
                        increasedAmount = (count + 1) + "";
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                amountEdit.setText(increasedAmount);
                break;
            case R.id.img_minus:
                // Same fallback as the add button: "5" becomes "4", "abc" resets to "1", and
                // exactly "1" (a string comparison on the trimmed text) shows the minimum toast
                // and stays unchanged.
                String decreasedAmount = "1";
                try {
                    String str = amountEdit.getText().toString().trim();
                    if ("1".equals(str)) {
                        AppUtils.showToast(this, "数量最少为1");
                        break;
                    } else {
                        decreasedAmount = (Long.parseLong(str) - 1) + "";
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                amountEdit.setText(decreasedAmount);
                break;
            case R.id.rl_all_artwork:
                // Each seller row opens the seller's home page on its own tab index: 0 for the
                // artworks and shop rows, 2 for fans, 3 for trends.
                startActivity(new Intent(this, PersonalHomeActivity.class).putExtra("person_id", artDetail.user.id).putExtra(
                        "fragment_index", 0));
                break;
            case R.id.rl_fans:
                startActivity(new Intent(this, PersonalHomeActivity.class).putExtra("person_id", artDetail.user.id).putExtra(
                        "fragment_index", 2));
                break;
            case R.id.rl_circle_trends:
                startActivity(new Intent(this, PersonalHomeActivity.class).putExtra("person_id", artDetail.user.id).putExtra(
                        "fragment_index", 3));
                break;
            case R.id.rl_contact_seller:
                // Sessions that are not logged in go through the login dialog, which carries the chat
                // target. Only logged-in sessions reach the self-chat check below.
                if (!AppSession.getInstance().isLoggedIn()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The login dialog receives the seller's phone under "userId", the same key
                    // that the direct ChatActivity intent below uses.
                    map.put("userId", artDetail.user.phone);
                    AppUtils.showLoginDialog(this, ChatActivity.class, map);
                    break;
                }
                // Compares the stored phone with the seller's phone. The return here ends onClick
                // just as a break would.
                if (PreferenceHelper.getString("phone").equals(artDetail.user.phone)) {
                    AppUtils.showToast(this, R.string.Cant_chat_with_yourself);
                    return;
                }
                startActivity(new Intent(this, ChatActivity.class).putExtra("userId", artDetail.user.phone));
                break;
            case R.id.rl_enter_shop:
                startActivity(new Intent(this, PersonalHomeActivity.class).putExtra("person_id", artDetail.user.id).putExtra(
                        "fragment_index", 0));
                break;
            case R.id.img_shoppingcart:
                // Logged-out users get the login dialog with ShoppingcartActivity as its target
                // instead of opening the cart directly.
                if (!PreferenceHelper.isLoggedIn()) {
                    AppUtils.showLoginDialog(this, ShoppingcartActivity.class, null);
                } else {
                    startActivity(new Intent(this, ShoppingcartActivity.class));
                }
                break;
            case R.id.img_more:
                showMoreDialog();
                break;
            case R.id.rl_collect:
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast(this, R.string.network_is_not_ok);
                    break;
                }
                if (!PreferenceHelper.isLoggedIn()) {
                    AppUtils.showLoginPrompt(this);
                    break;
                }
                // A commodity that is invalid (state or sale_state equal to 2) cannot be newly
                // collected, but one that is already collected can still be uncollected.
                if (artDetail.commodity.state == 2 || artDetail.commodity.sale_state == 2) {// 已失效
                    if (!artDetail.commodity.isCollected) {
                        AppUtils.showToast(this, "艺术品已经失效，不能被收藏");
                        return;
                    }
                }
                // The button is disabled before the request goes out so that repeated taps do not
                // send more requests.
                collectButton.setClickable(false);
                ClientParams clientParams = new ClientParams();
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", PreferenceHelper.getString("user_id"));
                params.put("id", artId + "");
                // The action follows the current state, and toCollectStatus carries the target
                // state as text for the message 1 reply. For example, when the item is collected,
                // this sends cancelCollectionCommodity with "false".
                clientParams.params.put("param", artDetail.commodity.isCollected ? "cancelCollectionCommodity"
                        : "collectionCommodity");
                clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
                clientParams.params.put("token", PreferenceHelper.getString("token"));
                clientParams.extras.put("toCollectStatus", !artDetail.commodity.isCollected + "");
                Message message = handler.obtainMessage(1);
                new HttpTask(message, clientParams).execute();
                break;
            case R.id.rl_share2:
            case R.id.img_share1:
                // A successful share disables the tapped button; onResume re-enables both share
                // buttons when the screen comes back.
                if (shareArtDetail()) {
                    v.setClickable(false);
                }
                break;
            case R.id.txt_add_shoppingcart:
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast(this, R.string.network_is_not_ok);
                    break;
                }
                if (!PreferenceHelper.isLoggedIn()) {
                    AppUtils.showLoginPrompt(this);
                    break;
                }
                // An invalid commodity is blocked from the cart entirely, unlike collecting, where
                // it can still be uncollected.
                if (artDetail.commodity.state == 2 || artDetail.commodity.sale_state == 2) {// 已失效
                    AppUtils.showToast(this, "艺术品已经失效，不能被加入购物车");
                    return;
                }

                // A color choice is required only when the commodity lists colors.
                if (!TextUtils.isEmpty(artDetail.commodity.color)) {
                    if (TextUtils.isEmpty(artDetail.commodity.selectedColor)) {
                        AppUtils.showToast(this, R.string.please_select_color);
                        return;
                    }
                }

                String amount = AppUtils.getText(amountEdit);
                long num;
                // Unparsable text counts as 1, and the value must then lie within 1..stock. With a
                // stock of 3: "0" and "4" are rejected, and "" is sent as 1.
                try {
                    num = Long.parseLong(amount);
                } catch (Exception e) {
                    num = 1;
                    AppUtils.logException(e);
                }
                if (num < 1) {
                    AppUtils.showToast(this, "数量最少为1");
                    return;
                }
                if (num > artDetail.commodity.stock) {
                    AppUtils.showToast(this, "数量不能超过库存");
                    return;
                }
                // 两秒内不重复提交
                long currTime = System.currentTimeMillis();
                // Taps within 2000 ms of the last sent request are dropped with no message, and
                // only sent requests update lastAddTime. Example: a request sent at 10000 ms, a
                // tap at 11500 is ignored (1500 is not greater than 2000), and a tap at 12001 is
                // sent.
                if (currTime - lastAddTime > 2000) {
                    lastAddTime = currTime;

                    ClientParams clientParams2 = new ClientParams();
                    Map<String, String> params2 = new HashMap<String, String>();
                    params2.put("userId", PreferenceHelper.getString("user_id"));
                    params2.put("shopId", artDetail.commodity.shop_id + "");
                    params2.put("id", artId + "");
                    params2.put("amount", num + "");
                    // Sends an empty color when none is selected, which the check above allows
                    // only for commodities that list no colors.
                    params2.put("color", TextUtils.isEmpty(artDetail.commodity.selectedColor) ? ""
                            : artDetail.commodity.selectedColor);
                    clientParams2.params.put("param", "addShoppingCart");
                    clientParams2.params.put("jsonParam", AppUtils.mapToJson(params2));
                    clientParams2.params.put("token", PreferenceHelper.getString("token"));
                    Message message2 = handler.obtainMessage(2);
                    new HttpTask(message2, clientParams2).execute();
                }
                break;
        }
    }

    /**
     * Returns false with a failure toast when no commodity name has loaded, and the caller then
     * leaves the button enabled. Otherwise it opens the share sheet with the first gallery image
     * or a fixed default image, a page link built from artId, the name, and the details, or a
     * fixed slogan when the details are empty.
     */
    final boolean shareArtDetail() {
        if (artDetail == null || artDetail.commodity == null || TextUtils.isEmpty(artDetail.commodity.name)) {
            AppUtils.showToast(self, "分享失败");
            return false;
        }
        String imageUrl;
        if (imageUrls != null && imageUrls.length > 0) {
            imageUrl = imageUrls[0];
        } else {
            imageUrl = "http://www.gallery.example:8080/upload/ic_launche.png";
        }
        ShareHelper.showShare(
                self,
                imageUrl,
                "http://www.gallery.example:8080/yitianxia/mobile/pics?commodity_id=" + artId,
                artDetail.commodity.name,
                TextUtils.isEmpty(artDetail.commodity.details) ? "热爱生活！热爱艺术！"
                        : artDetail.commodity.details);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_detail);

        Intent intent = getIntent();
        // Chooses between lookup by number and lookup by id for the request below.
        this.flashLaunch = intent.getBooleanExtra("flash", false);

        artId = intent.getStringExtra("id");
        // Defaults to -1 when the caller passed no position.
        position = intent.getIntExtra("position", -1);
        inflater = LayoutInflater.from(self);
        rootView = findViewById(R.id.root);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_shoppingcart).setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);

        scrollView = (ObservableScrollView) findViewById(R.id.osv);
        // Registers this class for scroll callbacks, which drive the title bar sliding.
        scrollView.setScrollViewCallbacks(this);

        gallery = (CustomGallery) findViewById(R.id.cg);
        dotContainer = (LinearLayout) findViewById(R.id.ll_dot_container);
        // Gallery item taps go to ArtImageSwitchListener.
        gallery.setMyOnItemClickListener(new ArtImageSwitchListener(this));

        nameText = (TextView) findViewById(R.id.txt_name);
        findViewById(R.id.img_share1).setOnClickListener(this);
        findViewById(R.id.ll_rb).setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rb);
        // Touches on the rating bar go to ConsumeTouchListener; a tap on the surrounding ll_rb row
        // opens the comment list through onClick.
        ratingBar.setOnTouchListener(new ConsumeTouchListener(this));
        ratingText = (TextView) findViewById(R.id.txt_rating);
        commentCountText = (TextView) findViewById(R.id.txt_comment_count);
        priceText = (TextView) findViewById(R.id.txt_price);
        freightText = (TextView) findViewById(R.id.txt_freight);
        artDetailText = (TextView) findViewById(R.id.txt_art_detail);
        artDetailButton = findViewById(R.id.ll_check_art_detail);
        artDetailButton.setOnClickListener(this);

        sizeText = (TextView) findViewById(R.id.txt_size);
        sizeLayout = findViewById(R.id.ll_size);
        colorText = (TextView) findViewById(R.id.txt_color);
        colorLayout = findViewById(R.id.ll_color);
        colorLayout.setOnClickListener(this);
        ageText = (TextView) findViewById(R.id.txt_age);
        ageLayout = findViewById(R.id.ll_age);
        authorText = (TextView) findViewById(R.id.txt_author);
        authorLayout = findViewById(R.id.ll_author);
        craftText = (TextView) findViewById(R.id.txt_craft);
        craftLayout = findViewById(R.id.ll_craft);
        creationIdeaLayout = findViewById(R.id.creation_idea);
        creationIdeaText = (TextView) findViewById(R.id.txt_creation_idea);
        producingAreaText = (TextView) findViewById(R.id.txt_producing_area);
        producingAreaLayout = findViewById(R.id.ll_producing_area);
        dispatchAddressText = (TextView) findViewById(R.id.txt_dispatch_address);
        dispatchAddressLayout = findViewById(R.id.ll_dispatch_address);

        stockText = (TextView) findViewById(R.id.txt_stock);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        findViewById(R.id.img_minus).setOnClickListener(this);
        findViewById(R.id.img_add).setOnClickListener(this);

        findViewById(R.id.rl_all_artwork).setOnClickListener(this);
        findViewById(R.id.rl_fans).setOnClickListener(this);
        findViewById(R.id.rl_circle_trends).setOnClickListener(this);
        findViewById(R.id.rl_contact_seller).setOnClickListener(this);
        findViewById(R.id.rl_enter_shop).setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.img_avatar);
        sellerText = (TextView) findViewById(R.id.seller);
        addressText = (TextView) findViewById(R.id.txt_address);
        authorAddressSplit = findViewById(R.id.v_split_author_address);
        addressLayout = findViewById(R.id.ll_address);
        artworkCountText = (TextView) findViewById(R.id.artwork_count);
        fansCountText = (TextView) findViewById(R.id.fans_count);
        trendsCountText = (TextView) findViewById(R.id.trends_count);

        similarContainer = (LinearLayout) findViewById(R.id.ll_similar_container);
        // One square LayoutParams of side imageSize, kept in a field for the similar-art
        // thumbnails.
        imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        similarArtTitle = findViewById(R.id.txt_similar_art);
        horizontalScrollView = findViewById(R.id.hs);

        collectButton = findViewById(R.id.rl_collect);
        collectButton.setOnClickListener(this);
        collectImage = (ImageView) findViewById(R.id.img_collect);
        collectText = (TextView) findViewById(R.id.txt_collect);

        findViewById(R.id.rl_share2).setOnClickListener(this);
        findViewById(R.id.txt_add_shoppingcart).setOnClickListener(this);

        // When offline, the views are bound but no detail request is made, so artDetail stays
        // null.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, R.string.network_is_not_ok);
            return;
        }
        ClientParams clientParams = new ClientParams();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", PreferenceHelper.getString("user_id"));
        // Sends artId under "no" for flash launches and under "id" otherwise, with the matching
        // server action.
        if (flashLaunch) {
            params.put("no", artId);
            clientParams.params.put("param", "getCommodityDetailByNo");
        } else {
            params.put("id", artId);
            clientParams.params.put("param", "getCommodityDetail");
        }
        clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
        clientParams.params.put("token", PreferenceHelper.getString("token"));
        // The loading dialog is shown before the request starts. The reply arrives as message 0,
        // with ArtDetail.class given as the type to parse.
        LoadingDialogHelper.showLoading(this, R.string.loading_data);
        new HttpTask(handler.obtainMessage(0), clientParams, ArtDetail.class).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sends endCommodityDetail with a null message, so the reply is not handled. It is sent
        // only when a network is available and user_id is non-empty.
        String userId = PreferenceHelper.getString("user_id");
        if (AppUtils.isNetworkAvailable(this) && !TextUtils.isEmpty(userId)) {
            ClientParams clientParams = new ClientParams();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("id", artId);
            clientParams.params.put("param", "endCommodityDetail");
            clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
            clientParams.params.put("token", PreferenceHelper.getString("token"));
            new HttpTask(null, clientParams).execute();
        }

        // Starts the collect-state sync only for a logged-in user whose detail loaded, passing the
        // final isCollected and the launch position.
        if (PreferenceHelper.isLoggedIn() && artDetail != null && artDetail.commodity != null) {
            new ArtCollectSyncThread(this, artId, position, artDetail.commodity.isCollected).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables both share buttons, which onClick disables after a successful share.
        findViewById(R.id.img_share1).setClickable(true);
        findViewById(R.id.rl_share2).setClickable(true);
    }

}
