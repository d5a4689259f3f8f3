/*
 * Searches by keyword and shows saved keywords from SearchPersonHistoryDao in a list. A typed
 * keyword submitted with the search icon and a tapped saved keyword both go through
 * requestTrendsSearch. It sends a searchContacts request for the first page of three results,
 * whose reply reaches searchHandler as message 0 with DataPerson as its result type. DataPerson
 * and DataTrends both pair a totalNumber with one page of rows, of Person or of Trends.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.SearchPersonHistoryDao;
import com.dorlevel.yitianxia.pojo.Person;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缩略搜索人脉动态界面
 *
 */
public class SearchTrendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    EditText keywordEdit; // 关键字编辑框
    ScrollView scrollView;
    LinearLayout historyContainer;
    ListView listView; // 主体列表
    LayoutInflater inflater; // 布局膨胀器
    SearchPersonHistoryDao historyProvider; // 搜索关键字历史
    final SearchTrendsActivity self = this; // 该字段只用于内部类引用'this'变量

    /**
     * 服务端人脉数据
     */
    class DataPerson {
        /** 总条数 */
        @Expose
        public int totalNumber;
        /** 具体数据 */
        @Expose
        public List<Person> data;

        @Override
        public String toString() {
            return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
        }
    }

    /**
     * 服务端动态数据
     */
    class DataTrends {
        /** 总条数 */
        @Expose
        public int totalNumber;
        /** 具体数据 */
        @Expose
        public List<Trends> data;

        @Override
        public String toString() {
            return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
        }
    }

    /** 搜索请求Handler */
    @SuppressLint("HandlerLeak")
    Handler searchHandler = new SearchTrendsResultHandler(this);

    /**
     * 请求搜索人脉动态
     */
    private void requestTrendsSearch(String keyword) {
        // With no network only a toast is shown; no loading dialog appears and no request is sent.
        if (!AppUtils.isNetworkAvailable(this)) { // 检查网络
            AppUtils.showToast(this, R.string.network_is_not_ok);
        } else {
            ClientParams params = new ClientParams();
            Map<String, String> pm = new HashMap<String, String>();
            pm.put("userId", PreferenceHelper.getString("user_id"));
            pm.put("keyWord", keyword);
            // Fixed size 3 and page 1: each search fetches one short first page, and nothing here
            // asks for later pages.
            pm.put("pageSize", "3");
            pm.put("pageNumber", 1 + "");
            params.params.put("param", "searchContacts");
            params.params.put("jsonParam", AppUtils.mapToJson(pm));
            params.params.put("token", PreferenceHelper.getString("token"));
            params.extras.put("keyWord", keyword);
            LoadingDialogHelper.showLoading(this, R.string.loading_data);
            // Message 0 is the only code this class sends to searchHandler; DataPerson is given to
            // HttpTask as the result type.
            new HttpTask(searchHandler.obtainMessage(0), params, DataPerson.class).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: // 返回上一界面
                finish();
                break;
            case R.id.img_search: { // 搜索
                // 获取输入的关键字
                String keyword = AppUtils.getText(keywordEdit);
                // Empty input prompts for a keyword and sends nothing.
                if (TextUtils.isEmpty(keyword)) {
                    AppUtils.showToast(this, R.string.input_keyword);
                } else {
                    requestTrendsSearch(keyword);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_trends);

        inflater = LayoutInflater.from(this);

        findViewById(R.id.img_back).setOnClickListener(this); // 顶部返回

        keywordEdit = (EditText) findViewById(R.id.et_search);
        keywordEdit.setHint(R.string.search_art);
        findViewById(R.id.img_search).setOnClickListener(this); // 开始搜索

        scrollView = (ScrollView) findViewById(R.id.sv);

        historyContainer = (LinearLayout) findViewById(R.id.vs);

        listView = (ListView) findViewById(R.id.lv); // 关键字列表
        listView.setOnItemClickListener(this);

        // 恢复历史记录列表
        historyProvider = new SearchPersonHistoryDao(this); // 创建搜索历史
        // The keywords are loaded once when the screen is created; no other method here rebuilds
        // this adapter.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.search_trends_key_item,
                historyProvider.getKeywords());
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 关键字项点击事件

        String keyword = (String) parent.getItemAtPosition(position);
        // Unlike the person search, the list keeps its keyword adapter here; a tapped keyword only
        // starts the request.
        if (!TextUtils.isEmpty(keyword)) {
            // 请求搜索
            requestTrendsSearch(keyword);
        }
    }
}
