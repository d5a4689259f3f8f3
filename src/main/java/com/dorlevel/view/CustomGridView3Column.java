/*
 * Fixed 3x3 picture grid inflated from custom_gridview_3_column, with three row layouts, two
 * separators and nine image slots found by id. setPictures shows as many rows as the list needs
 * and loads each URL into the slot with the same index, attaching a Column3ClickListener that
 * carries that index. setPictures only makes views visible and never hides them. When the view is
 * reused, call hideAll first, or rows and images from a longer earlier list stay on screen.
 * setItemSize gives all nine slots one size.
 */
package com.dorlevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 3列的多行表格
 */
public class CustomGridView3Column extends LinearLayout {

    private Context context;
    private LinearLayout[] rows; // 三个表格行
    private View[] separators; // 两个分隔栏
    private ImageView[] images; // 9个图片项
    private LayoutParams itemLayoutParams; // 图片项显示的布局参数
    OnColumnClickListener itemClickListener; // 单击项事件的监听器

    public CustomGridView3Column(Context context) {
        super(context);
        initViews(context);
    }

    public CustomGridView3Column(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomGridView3Column(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /** 初始化控件 */
    private void initViews(Context context) {
        this.context = context;
        // attachToRoot true adds the inflated children to this layout, so findViewById on this
        // view finds the rows, separators and slots. Every constructor calls initViews, so the
        // arrays are filled before any other method runs.
        LayoutInflater.from(this.context).inflate(R.layout.custom_gridview_3_column, this, true);
        this.setOrientation(VERTICAL);
        rows = new LinearLayout[3];
        rows[0] = (LinearLayout) findViewById(R.id.ll0);
        rows[1] = (LinearLayout) findViewById(R.id.ll1);
        rows[2] = (LinearLayout) findViewById(R.id.ll2);
        separators = new View[2];
        separators[0] = findViewById(R.id.s0);
        separators[1] = findViewById(R.id.s1);
        images = new ImageView[9];
        images[0] = (ImageView) findViewById(R.id.img0);
        images[1] = (ImageView) findViewById(R.id.img1);
        images[2] = (ImageView) findViewById(R.id.img2);
        images[3] = (ImageView) findViewById(R.id.img3);
        images[4] = (ImageView) findViewById(R.id.img4);
        images[5] = (ImageView) findViewById(R.id.img5);
        images[6] = (ImageView) findViewById(R.id.img6);
        images[7] = (ImageView) findViewById(R.id.img7);
        images[8] = (ImageView) findViewById(R.id.img8);
    }

    /** 隐藏所有项 */
    public void hideAll() {
        rows[0].setVisibility(GONE);
        rows[1].setVisibility(GONE);
        rows[2].setVisibility(GONE);
        separators[0].setVisibility(GONE);
        separators[1].setVisibility(GONE);
        for (int i = 0; i < 9; i++) {
            // INVISIBLE rather than GONE keeps empty slots taking up space, so the pictures in a
            // partly filled row stay in their columns.
            images[i].setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置布局参数
     * @param width  图片宽度
     * @param height 图片高度
     */
    public void setItemSize(int width, int height) {
        // One LayoutParams object is shared by all nine images, so they always have the same size.
        itemLayoutParams = new LayoutParams(width, height);
        for (int i = 0; i < 9; i++) {
            images[i].setLayoutParams(itemLayoutParams);
        }
    }

    /** 设置单击项事件的监听器 */
    public void setOnItemClickListener(OnColumnClickListener listener) {
        itemClickListener = listener;
    }

    /** 装载图片数据 */
    public void setPictures(List<String> list) {
        int size = list.size();
        // The number of rows shown follows the picture count. 0 to 3 pictures show row 0. 4 to 6
        // also show row 1 and the first separator. 7 or more show all three rows and both
        // separators. With 5 pictures, rows 0 and 1 show, slots 0 to 4 are filled, and slot 5
        // stays as hideAll left it.
        if (size <= 3) {
            rows[0].setVisibility(VISIBLE);
        } else if (size >= 4 && size <= 6) {
            rows[0].setVisibility(VISIBLE);
            rows[1].setVisibility(VISIBLE);
            separators[0].setVisibility(VISIBLE);
        } else if (size >= 7) {
            rows[0].setVisibility(VISIBLE);
            rows[1].setVisibility(VISIBLE);
            rows[2].setVisibility(VISIBLE);
            separators[0].setVisibility(VISIBLE);
            separators[1].setVisibility(VISIBLE);
        }
        String imgUrl;
        // With more than 9 items, all three rows are shown and indexing images[9] throws. The
        // exception is logged after the first nine are loaded.
        try {
            // The loop index picks the image slot and is also passed to that slot's click
            // listener, so list order fixes slot order.
            for (int i = 0; i < size; i++) {
                imgUrl = list.get(i);
                ImageLoader.getInstance().displayImage(imgUrl, images[i]);
                images[i].setOnClickListener(new Column3ClickListener(this,i));
                images[i].setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

}
