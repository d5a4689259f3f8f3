/*
 * Shows the art market home screen: a pull-to-refresh, two-column staggered grid of arts whose
 * header holds a banner gallery and a hot-category strip, plus title-bar buttons for a category
 * popup, search and the shopping cart. onActivityCreated wires the views and asks for page 1 with
 * a what-0 message, as onRefresh does, and the recycler's scroll listener wraps a LoadMoreRelay
 * for this fragment. requestMarket sends a getHomePage request whose Data response carries the
 * total, banners, hot classes and arts; onArtsLoaded updates the paging state and hands the arts
 * to the adapter. A broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.ClassificationView;
import com.dorlevel.view.CustomGallery;
import com.dorlevel.view.OnPositionSelectListener;
import com.dorlevel.view.exrecyclerview.ExRecyclerView;
import com.dorlevel.view.exrecyclerview.OnRcvScrollListener;
import android.support.v7.widget.StaggeredGridLayoutManager;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ArtAdapter;
import com.dorlevel.yitianxia.activity.ArtDetailActivity;
import com.dorlevel.yitianxia.activity.SearchArtActivity;
import com.dorlevel.yitianxia.activity.ShoppingcartActivity;
import com.dorlevel.yitianxia.pojo.Art;
import com.dorlevel.yitianxia.pojo.HotClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 艺术品 商城
 */
public class MarketFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set in onAttach; serves as the context for views, intents, toasts and the network check.
     */
    Activity activity;
    private View rootView;
    LayoutInflater inflater;

    SwipeRefreshLayout swipeRefresh;

    CustomGallery gallery;

    LinearLayout dotContainer;//轮播条件 的点集合

    LinearLayout hotClassContainer;// 热门分类 的 分类图集合

    DisplayImageOptions imageOptions;


    ExRecyclerView recyclerView;//瀑布流 画作列表
    private StaggeredGridLayoutManager layoutManager;

    ArtAdapter adapter;

    private View splitLine;// 分割线

    private View headerView;

    /**
     * 轮播图、热门分类标题、热门分类内容（hs）
     */
    View topPictureLayout, hotClassTitle, hotClassScroll;

    PopupWindow popupWindow;

    //点击 “分类”按钮后，弹出的内容
    ClassificationView classificationView;

    List<TopPicture> topPictures;

    final int itemWidth = (int) (AppUtils.getScreenWidth() / 3.4);

    boolean isRefreshing = false;
    boolean isLastPage = false;
    boolean loadingMore = false;

    /**
     * 1-based number of the next page to request: reset to 1 for every first-page request and
     * raised by onArtsLoaded.
     */
    private long page = 1;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Both layouts are inflated without a parent; the header is attached later through
        // recyclerView.addHeaderView.
        rootView = inflater.inflate(R.layout.fragment_market, null);
        headerView = inflater.inflate(R.layout.fragment_market_header, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView.findViewById(R.id.img_classification).setOnClickListener(this);
        rootView.findViewById(R.id.img_search).setOnClickListener(this);
        rootView.findViewById(R.id.img_shoppingcart).setOnClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) rootView
                .findViewById(R.id.srl);
        swipeRefresh.setOnRefreshListener(this);//设置刷新监听器
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,//设置刷新指示器的 颜色
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // headerView is not in the hierarchy yet, so its children are found on it rather than on
        // rootView.
        topPictureLayout = headerView.findViewById(R.id.rl_tp);
        gallery = (CustomGallery) headerView.findViewById(R.id.cg); // 轮播画廊
        dotContainer = (LinearLayout) headerView                  // 轮播的 每个点的 集合（布局内容）
                .findViewById(R.id.ll_dot_container);
        gallery.setMyOnItemClickListener(new OnPositionSelectListener() {// 画廊点击 监听器

            @Override
            public void onPositionSelected(int position) {
                // topPictures stays null until a response has filled it. An entry with no id opens
                // its web page, if it has one.
                if (topPictures != null) {
                    TopPicture tp = topPictures.get(position);
                    if (tp != null && !TextUtils.isEmpty(tp.id)) {
                        startActivity(new Intent(activity,
                                ArtDetailActivity.class).putExtra("id", tp.id));//跳转到 详情界面
                    } else if (tp != null && !TextUtils.isEmpty(tp.url)) {
                        new BannerClickRelay(MarketFragment.this).onPositionSelected(position);
                    }
                }
            }
        });

        // Missing or failed images show default_art. Images are cached on disk only, and RGB_565
        // uses 2 bytes per pixel instead of 4, so a 300 by 300 bitmap takes 180,000 bytes instead
        // of 360,000.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_art)
                .showImageOnFail(R.drawable.default_art)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();

        hotClassTitle = headerView.findViewById(R.id.txt_hot_classification);// 热门分类的标题
        hotClassScroll = headerView.findViewById(R.id.hs);// 热门分类
        hotClassContainer = (LinearLayout) headerView
                .findViewById(R.id.ll_hotclass_container);// 热门分类 内容项（图片 + 名称集合）

        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.addHeaderView(headerView);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full layout pass on them.
        recyclerView.setHasFixedSize(true);
        // 2 列
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ArtAdapter(activity, true);
        recyclerView.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        // The scroll listener is set up for a staggered grid layout and forwards to a
        // LoadMoreRelay for this fragment.
        recyclerView.setOnScrollListener(new OnRcvScrollListener(OnRcvScrollListener.LAYOUT_MANAGER_TYPE.STAGGERED_GRID,
                new LoadMoreRelay(this)));

        splitLine = rootView.findViewById(R.id.splitline);

        classificationView = new ClassificationView(activity);
        classificationView.findViewById(R.id.ll_up).setVisibility(View.VISIBLE);
        classificationView.findViewById(R.id.img_up).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            //当 用户点击 向上按钮时，则获取 未关闭的 项目关闭，只执行关闭代码
                            classificationView.onShow();
                        }
                    }
                });
        // 分类选择后关闭弹窗并打开艺术品列表
        classificationView.setOnSelectListener(new ClassificationSelectListener(this));
        // Must follow the creation of classificationView, since initPopup puts that view inside
        // the popup.
        initPopup();

        // First load: page 1 with a what-0 message, the same request onRefresh sends.
        isRefreshing = true;
        page = 1;
        requestMarket(handler.obtainMessage(0));
    }

    /**
     * 下拉刷新，重新请求第一页
     */
    @Override
    public void onRefresh() {
        // Disabling the layout stops another pull from starting a second refresh while this one is
        // pending.
        swipeRefresh.setEnabled(false);
        isRefreshing = true;
        page = 1;
        requestMarket(handler.obtainMessage(0));
    }

    @SuppressWarnings("unused")
    class Data {
        @Expose
        public int totalNumber;// 总的艺术品数量

        @Expose
        public List<TopPicture> topPictures;// 热门画幅（轮播的图）

        @Expose
        public List<HotClass> hotClass;// 热门分类

        @Expose
        public List<Art> data;// 艺术品

        @Override
        public String toString() {
            return "Data [totalNumber=" + totalNumber + ", topPictures="
                    + topPictures + ", hotClass=" + hotClass + ", data=" + data
                    + "]";
        }
    }

    /**
     * One banner entry from the response; the gallery click listener checks id first and url
     * second.
     */
    class TopPicture {
        @Expose
        public String id;

        @Expose
        public String url;

        @Expose
        public String img;

        @Override
        public String toString() {
            return "TP [id=" + id + ", url=" + url + ", img=" + img + "]";
        }

    }

    /**
     * 请求画幅
     *
     * @param msg
     */
    final void requestMarket(Message msg) {
        if (AppUtils.isNetworkAvailable(activity)) {
            ClientParams params = new ClientParams();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", PreferenceHelper.getString("user_id"));
            // Page size 10 must match the divisor in onArtsLoaded.
            map.put("pageSize", "10");
            map.put("pageNumber", "" + page);

            params.params.put("param", "getHomePage");//得到首页
            params.params.put("jsonParam", AppUtils.mapToJson(map));
            params.params.put("token", PreferenceHelper.getString("token"));

            new HttpTask(msg, params, Data.class).execute();
        } else {
            // Offline, the message reaches its handler at once with no response object, and a
            // toast is shown.
            msg.sendToTarget();
            AppUtils.showToast(activity, R.string.network_is_not_ok);
        }
    }

    /**
     * 加载数据
     *
     * @param data
     * @param total
     */
    final void onArtsLoaded(List<Art> data, int total) {
        AppUtils.logMessage(page + "");
        // Ceiling division: a total of 25 gives 3 pages. Once page 3 is loaded, isLastPage is true
        // and load-more stops. An empty result stops it too.
        int totalPage = total / 10;
        if (total % 10 != 0) {
            totalPage++;
        }

        // page is compared before the increment below, so it is the page just received; after the
        // increment it names the next page to ask for.
        if (page >= totalPage) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }

        if (total == 0) {
            isLastPage = true;
        }
        page++;

        adapter.addArts(data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_classification:
                // popupWindow is built in initPopup; the button toggles it, and each dismiss is
                // followed by classificationView.onShow, as in hidePopup.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {//关闭popupWindow环节
                        popupWindow.dismiss();
                        classificationView.onShow();
                    } else {//显示popupWindow环节
                        popupWindow.showAsDropDown(splitLine, 0, 0);
                    }
                }
                break;

            case R.id.img_search:
                startActivity(new Intent(activity, SearchArtActivity.class));
                break;
            case R.id.img_shoppingcart:
                // Logged-in users go straight to the cart; others get showLoginDialog with the
                // cart activity class passed in.
                if (PreferenceHelper.isLoggedIn()) {
                    startActivity(new Intent(activity, ShoppingcartActivity.class));
                } else {
                    AppUtils.showLoginDialog(activity, ShoppingcartActivity.class, null);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A null art opens nothing; otherwise both the art id and the list position go to the
        // detail screen as extras.
        Art art = adapter.getArt(position);
        if (art != null) {
            startActivity(new Intent(activity, ArtDetailActivity.class)
                    .putExtra("id", art.id).putExtra("position", position));
        }
    }

    /**
     * Two heights are used: the classification view fills 70% of the screen inside the container,
     * while the popup itself spans the screen minus the title bar. On a 1920 px screen with a 144
     * px title bar, the view is 1344 px and the popup 1776 px, and the popup_background color
     * shows below the view.
     */
    private void initPopup() {
        RelativeLayout popupContainer = new RelativeLayout(activity);

        int popupHeight = (int) (AppUtils.getScreenHeight() * 0.7);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);

        popupContainer.setBackgroundColor(activity.getResources().getColor(
                R.color.popup_background));
        popupContainer.addView(classificationView, params);// popupWindow 的内容

        popupHeight = AppUtils.getScreenHeight()
                - getResources().getDimensionPixelSize(
                R.dimen.titlebar_height);
        popupWindow = new PopupWindow(popupContainer,
                ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);// PopupWindow 的动画样式
        // Not focusable, so the popup does not take key events such as Back; isPopupShowing and
        // hidePopup let a caller close it instead.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);//接收触摸
        popupWindow.update();
    }

    /**
     * 分类弹窗是否正在显示
     *
     * @return true 正在显示
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 关闭过滤条件
     */
    public void hidePopup() {
        // Requires popupWindow from onActivityCreated; isPopupShowing can be checked first.
        popupWindow.dismiss();
        classificationView.onShow();
    }

    /**
     * 启动 画廊 上的自动轮播
     */
    public void startAutoScroll() {
        try {
            // Any exception, such as the one raised while gallery is still null before
            // onActivityCreated, is logged instead of thrown.
            gallery.startAutoScroll();
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }

    /**
     * 关闭 画廊 的轮播
     */
    public void stopAutoScroll() {
        try {
            gallery.stopAutoScroll();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause, keeping the pair balanced,
        // since unregistering a receiver that is not registered throws IllegalArgumentException.
        // It listens for the sync_art_collect_state action.
        activity.registerReceiver(receiver, new IntentFilter(
                "com.dorlevel.yitianxia.action.sync_art_collect_state"));
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new CollectStateReceiver(this);
    @SuppressLint("HandlerLeak")
    Handler handler = new MarketDataHandler(this);
}
