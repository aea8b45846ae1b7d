/*
 * Runs a keyword search screen with four parts: a text box that fetches suggestions as the user
 * types, four hot-word labels, a stored search history, and a result view split into service,
 * activity, live and news sections. onCreate calls initView, initData and keyboardLisation in that
 * order. Each entry point that starts a fresh search sets flag to 0 and currentpage to 1 before
 * calling seachXQ, and most also store the text in keywords. Load more sets flag to 1 and raises
 * currentpage, so seachXQ appends to the four shared lists instead of replacing them. History
 * names are read and written through DaoUtils.
 */
package com.example.bjchaoyang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.Adapter.homeseach.HistorySearchAdapter;
import com.example.bjchaoyang.Adapter.homeseach.HomeSeachAdapter;
import com.example.bjchaoyang.Adapter.homeseach.SeachFuWuAdapter;
import com.example.bjchaoyang.Adapter.homeseach.SeachHDAdapter;
import com.example.bjchaoyang.Adapter.homeseach.SeachLiveAdapter;
import com.example.bjchaoyang.Adapter.homeseach.SeachZiXunAdapter;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.Fragment.server.ServiceWebActivity;
import com.example.bjchaoyang.GsonBean.HistoryBean;
import com.example.bjchaoyang.GsonBean.SeachRemindGson;
import com.example.bjchaoyang.GsonBean.SeachResultGson;
import com.example.bjchaoyang.GsonBean.SearchGson;
import com.example.bjchaoyang.GsonBean.tools.DaoUtils;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.common.GsonUtils;
import com.example.bjchaoyang.widget.CustomLinearLayoutManager;
import com.example.bjchaoyang.widget.MaxRecyclerView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

    private ListView autoCompleteListView;
    /**
     * Suggestions from the latest autoComplete answer. The suggestion adapter shows this list, and
     * the suggestion click reads it by the same position, so both always refer to the same rows.
     */
    private List<String> data_remindd=new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private EditText home_search;
    /**
     * Read once in initView and added as a query value to the detail page URLs built by the
     * activity and news click handlers.
     */
    private String deviceType;
    private LoadingDailog loadingDailog;
    private MaxRecyclerView seach_zhibo;
    private  MaxRecyclerView seach_fuwu;
    private  MaxRecyclerView seach_huodong;
    private MaxRecyclerView seach_zixun;
    private ImageView seach_delete_img;
    private SeachFuWuAdapter seachFuWuAdapter;
    private SeachHDAdapter seachHDAdapter;
    private SeachLiveAdapter seachLiveAdapter;
    private SeachZiXunAdapter seachZiXunAdapter;
    /**
     * These four lists are given to the adapters in initData, and the click handlers read them by
     * position. They are changed in place with clear and addAll and never reassigned.
     */
    private List<SeachResultGson.DataBean.ServiceListBean> service = new ArrayList<>();
    private List<SeachResultGson.DataBean.ActivityListBean> activityp= new ArrayList<>();
    private List<SeachResultGson.DataBean.LiveListBean> live= new ArrayList<>();
    private List<SeachResultGson.DataBean.NewsListBean> news= new ArrayList<>();
    private LinearLayout seach_oneye;
    /**
     * Written by the suggestion, history, hot-word, GO and Enter paths and reused by load more.
     * The SEARCH editor action and pull to refresh read the text box instead and leave this value
     * as it was.
     */
    private String keywords;//点击搜索
    /**
     * Sent as pageNum. A new search resets it to 1 and each load more raises it by one, so the
     * first load more asks for page 2 and the second for page 3.
     */
    private int currentpage;//页码
    /**
     * seachXQ reads this when the answer arrives, not when the request is sent. With 0 it clears
     * each section list before filling it, and with 1 it appends the new rows to what is already
     * shown.
     */
    private int flag=0;//加载更多标志 flag=1加载更多
    private LinearLayout hot_search;
    private LinearLayout seach_fw;
    private LinearLayout seach_hd;
    private LinearLayout seach_zb;
    private LinearLayout seach_zx;
    /**
     * Taken from the launching intent's "type" extra in initView. It is sent as type for hot words
     * and suggestions and as range for the full search.
     */
    private String type;
    private ScrollView seach_scroll;
    private TextView seach_cancle;
    private RecyclerView history_list;
    /**
     * Distinct stored names shown by the history grid. It is refilled in place when the text box
     * becomes empty and cleared by the delete button, so the adapter keeps holding the same list
     * object.
     */
    private List<String> historySearchList;
    private HistorySearchAdapter historyAdapter;
    private ImageView history_delelte;
    private TextView text_Search1;
    private TextView text_Search2;
    private TextView text_Search3;
    private TextView text_Search4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView must run first, because initData uses the views it finds and the type it reads
        // from the intent.
        initView();
        initData();
        // Registers the GO editor action on the search box once the views and the intent's type
        // are in place.
        keyboardLisation();


    }

    /**
     * Connects each result adapter to its field list and click handler, fills the hot-word row,
     * and registers the text watcher that switches between the idle panel (hot words and history),
     * the suggestion list and the results. It also builds the history grid and the delete and
     * cancel buttons.
     */
    private void initData() {
        text_Search1=findViewById(R.id.text_Search1);
        text_Search1.setOnClickListener(this);
        text_Search2=findViewById(R.id.text_Search2);
        text_Search2.setOnClickListener(this);
        text_Search3=findViewById(R.id.text_Search3);
        text_Search3.setOnClickListener(this);
        text_Search4=findViewById(R.id.text_Search4);
        text_Search4.setOnClickListener(this);

        seachFuWuAdapter = new SeachFuWuAdapter(service,SearchActivity.this);
        seach_fuwu.setAdapter(seachFuWuAdapter);
        seachHDAdapter = new SeachHDAdapter(activityp,SearchActivity.this);
        seach_huodong.setAdapter(seachHDAdapter);
        seachLiveAdapter = new SeachLiveAdapter(live,SearchActivity.this);
        seach_zhibo.setAdapter(seachLiveAdapter);
        seachZiXunAdapter = new SeachZiXunAdapter(news,SearchActivity.this);
        seach_zixun.setAdapter(seachZiXunAdapter);

        seachFuWuAdapter.setOnClickItem(new SeachFuWuAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int pos) {
                Intent intent = new Intent(SearchActivity.this,ServiceWebActivity.class);
                // pos indexes service, the list this adapter displays, so the tapped row's name
                // and URL go to the web screen.
                intent.putExtra("servername",service.get(pos).getServiceName());
                intent.putExtra("serverweburl",service.get(pos).getServiceUrl());
                startActivity(intent);
            }
        });

        seachHDAdapter.setOnClickItem(new SeachHDAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int pos) {
                Intent intent = new Intent(SearchActivity.this,HDDetailsActivity.class);
                // The activity page URL is built from the H5 host, the row's id and deviceType.
                // The id is also passed on its own as hd_id.
                String h5_hd_web=Urls.H5_BASE_HOST+"/enrollDetail.html?"+"targetId="+activityp.get(pos).getId()+"&deviceType="+deviceType;
                intent.putExtra("hd_name","活动报名");
                intent.putExtra("hd_web",h5_hd_web);
                intent.putExtra("hd_id",activityp.get(pos).getId());
                startActivity(intent);
            }
        });
        seachLiveAdapter.setOnClickItem(new SeachLiveAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int pos) {
                // The live screen gets only the tapped row's id.
                String id = live.get(pos).getId();
                Intent intent = new Intent(SearchActivity.this, LiveDetailWebActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        seachZiXunAdapter.setOnClickItem(new SeachZiXunAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int pos) {
                Intent intent = new Intent(SearchActivity.this,DetailsActivity.class);
                String id = news.get(pos).getId();

                // newsType picks the detail page. 1 opens zixunDetail, and 2 opens tujswiper
                // starting at index 0. For 0 or any other value no details extra is added, and
                // only message_id is passed.
                switch (news.get(pos).getNewsType()){
                    case 0:
                        break;
                    case 1:
                        intent.putExtra("details", Urls.H5_BASE_HOST+"/zixunDetail.html?targetId="+id+"&deviceType="+deviceType);

                        break;
                    case 2:
                        intent.putExtra("details", Urls.H5_BASE_HOST+"/tujswiper.html?targetId="+id+"&deviceType="+deviceType+"&newsType=2&currentIndex=0");

                        break;
                }
                intent.putExtra("message_id",id);
                startActivity(intent);
            }
        });

        // Requested once per screen creation. The labels it fills are handled in onClick.
        loadHotWords();
        home_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, including setText calls made by the click handlers. It
                // shows the idle panel and hides the suggestions and results, and those handlers
                // make the results visible again after their setText.
                seach_oneye.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
                seach_scroll.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Non-empty text asks the server for suggestions and swaps the idle panel for
                    // the suggestion list.
                    autoComplete(s.toString());
                    seach_oneye.setVisibility(View.GONE);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    seach_delete_img.setVisibility(View.VISIBLE);
                    // The clear button's listener is set again on every non-empty change. Clearing
                    // the text re-enters this watcher with empty text, which takes the else branch
                    // below.
                    seach_delete_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            home_search.setText("");
                        }
                    });
                }else{
                    seach_oneye.setVisibility(View.VISIBLE);
                    autoCompleteListView.setVisibility(View.GONE);
                    seach_delete_img.setVisibility(View.GONE);
                    // Reloads history from storage so that keywords saved by earlier searches show
                    // up when the box is emptied. Using clear and addAll keeps the list object
                    // that the adapter holds.
                    historySearchList.clear();
                    historySearchList.addAll(removeDuplicateWithOrder(DaoUtils.getDaoUtils().loadAll()));
                    historyAdapter.notifyDataSetChanged();
                }

                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
            }
        });
        autoCompleteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data_remindd, the list the current suggestion adapter was built
                // over.
                keywords = data_remindd.get(position);
                // setText fires the watcher, which shows the suggestion list and hides the
                // results. The lines below run afterwards and restore the result view, so they
                // must stay after this call.
                home_search.setText(keywords);
                flag = 0;
                currentpage = 1;
                seachXQ(keywords);
                seach_scroll.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
                // Only searches started from a suggestion, GO or Enter are saved here, and the
                // hot-word and history paths skip this.
                saveLocalSearchKeywords(keywords);
            }

        });
        // Duplicate names are removed, keeping first occurrences in storage order, before the grid
        // sees the list.
        historySearchList=removeDuplicateWithOrder(DaoUtils.getDaoUtils().loadAll());
        historyAdapter=new HistorySearchAdapter(SearchActivity.this,historySearchList);

        historyAdapter.setOnItemClickListener(new HistorySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The watcher fired by setText hides the idle panel for a non-empty keyword. The
                // keyword is not saved again because it came from the stored history.
                keywords=historySearchList.get(position);
                home_search.setText(keywords);
                flag = 0;
                currentpage = 1;
                seachXQ(keywords);
                seach_scroll.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
            }
        });
        history_list.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        history_delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every stored entry through DaoUtils and empties the shown list in place,
                // so the grid and storage stay in step.
                DaoUtils.getDaoUtils().deleteAll();
                historySearchList.clear();
                historyAdapter.notifyDataSetChanged();

            }
        });
        seach_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the screen without any further request.
                finish();
            }
        });

    }

    /**
     * Asks for at most four hot words for the current type and shows them in the four labels. A
     * failed request changes nothing on screen.
     */
    private void loadHotWords(){
        String url = Urls.APP_BASE_HOST + Urls.HOT_WORDS;
         OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                 .addParams("type",type)
                 .addParams("limit","4")
                 .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                    @Override
                    public void onResponse(String s) {
                        SearchGson searchGson = new Gson().fromJson(s,SearchGson.class);
                        List<String> data = searchGson.getData();
                        if (data!=null&&!data.isEmpty() ){
                            hot_search.setVisibility(View.VISIBLE);
                            // Labels beyond the number of words are blanked. For example, a list
                            // of two sets labels one and two and empties three and four. A size
                            // above four matches no case and leaves the labels as they were.
                            switch (data.size()){
                                case 1:
                                    text_Search1.setText(data.get(0));
                                    text_Search2.setText("");
                                    text_Search3.setText("");
                                    text_Search4.setText("");
                                    break;
                                case 2:
                                    text_Search1.setText(data.get(0));
                                    text_Search2.setText(data.get(1));
                                    text_Search3.setText("");
                                    text_Search4.setText("");
                                    break;
                                case 3:
                                    text_Search1.setText(data.get(0));
                                    text_Search2.setText(data.get(1));
                                    text_Search3.setText(data.get(2));
                                    text_Search4.setText("");
                                    break;
                                case 4:
                                    text_Search1.setText(data.get(0));
                                    text_Search2.setText(data.get(1));
                                    text_Search3.setText(data.get(2));
                                    text_Search4.setText(data.get(3));
                                    break;
                            }
                        }else{
                            // An empty or missing list hides the whole hot-word row.
                            hot_search.setVisibility(View.GONE);
                        }

                    }
                });

    }

    /**
     * 搜索详情页
     * @param keywords
     */
    private void seachXQ(String keywords) {
        // The dialog is dismissed in both callbacks, so each request shows it once and hides it
        // once, whether the request fails or succeeds.
        loadingDailog.show();
        String url = Urls.APP_BASE_HOST+Urls.HYBRID_SEARCH;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken",UrlParams.getToken())
                .addParams("keywords", keywords)
                .addParams("range", type)
                .addParams("pageNum", currentpage + "")
                .addParams("pageSize", "10")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingDailog.dismiss();
                    }

                    @Override
                    public void onResponse(String s) {
                        loadingDailog.dismiss();
                        SeachResultGson gson = GsonUtils.parseJSON(s, SeachResultGson.class);
                        // An answer without data (an error, or not JSON) leaves the results as
                        // they are. Each section list may be null and then counts as empty.
                        if (gson == null || gson.getData() == null) return;
                        SeachResultGson.DataBean data = gson.getData();
                        List<SeachResultGson.DataBean.ServiceListBean> data_service = data.getServiceList();
                        List<SeachResultGson.DataBean.ActivityListBean> data_activity = data.getActivityList();
                        List<SeachResultGson.DataBean.LiveListBean> data_live = data.getLiveList();
                        List<SeachResultGson.DataBean.NewsListBean> data_news = data.getNewsList();
                        // flag 0 means a new search or a refresh. Each section list is cleared and
                        // then refilled, so rows from the previous keyword or page are gone.
                        if (flag==0){
                            //避免刷新重复数据
                            service.clear();
                            if (data_service!=null && data_service.size()>0){
                                service.addAll(data_service);
                                seachFuWuAdapter.notifyDataSetChanged();
                            }
                            activityp.clear();
                            if (data_activity!=null && data_activity.size()>0){
                                activityp.addAll(data_activity);
                                seachHDAdapter.notifyDataSetChanged();
                            }
                            live.clear();
                            if (data_live!=null && data_live.size()>0){
                                live.addAll(data_live);
                                seachLiveAdapter.notifyDataSetChanged();
                            }
                            news.clear();
                            if (data_news!=null && data_news.size()>0){
                                news.addAll(data_news);
                                seachZiXunAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // flag 1 means load more. Rows are appended, and each adapter is told
                            // only about the inserted range, so rows already shown are not
                            // rebound.
                            if (data_service!=null && data_service.size()>0){
                                // start is the index of the first new row and end the size after
                                // appending. With 10 rows shown and a page of 10 more, start=10 and
                                // end=20, and rows 10 to 19 are inserted.
                                int start = service.size();
                                service.addAll(data_service);
                                int end = service.size();
                                seachFuWuAdapter.notifyItemRangeInserted(start,end-start);
                            }
                            if (data_activity!=null && data_activity.size()>0){
                                int start = activityp.size();
                                activityp.addAll(data_activity);
                                int end = activityp.size();
                                seachHDAdapter.notifyItemRangeInserted(start,end-start);
                            }
                            if (data_live!=null && data_live.size()>0){
                                int start = live.size();
                                live.addAll(data_live);
                                int end = live.size();
                                seachLiveAdapter.notifyItemRangeInserted(start,end-start);
                            }
                            if (data_news!=null && data_news.size()>0){
                                int start = news.size();
                                news.addAll(data_news);
                                int end = news.size();
                                seachZiXunAdapter.notifyItemRangeInserted(start,end-start);
                            }
                        }
                        // Section visibility follows the lists after the update, so a section with
                        // no rows from this answer or from earlier pages hides its whole
                        // container.
                        if (service.isEmpty()){
                            seach_fw.setVisibility(View.GONE);
                        }else {
                            seach_fw.setVisibility(View.VISIBLE);
                        }
                        if (activityp.isEmpty()){
                            seach_hd.setVisibility(View.GONE);
                        }else {
                            seach_hd.setVisibility(View.VISIBLE);
                        }
                        if (live.isEmpty()){
                            seach_zb.setVisibility(View.GONE);
                        }else {
                            seach_zb.setVisibility(View.VISIBLE);
                        }
                        if (news.isEmpty()){
                            seach_zx.setVisibility(View.GONE);
                        }else {
                            seach_zx.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //数据库对接键盘监听
    private void keyboardLisation() {
        // On the keyboard's GO action, the trimmed box text becomes keywords, a page-1 search
        // runs, and the text is saved to history.
        home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    seach_oneye.setVisibility(View.GONE);
                    // The trimmed text is kept in keywords, so load more and the history save both
                    // use this same value.
                    keywords = home_search.getText().toString().trim();
                    flag = 0;
                    currentpage = 1;
                    seachXQ(keywords);
                    saveLocalSearchKeywords(keywords);//保存历史记录
                }

                // Returning false reports the action as not handled by this listener.
                return false;
            }
        });
    }

    //初始化
    private void initView() {
        // Shown by seachXQ before each request and dismissed by its callbacks. The user can also
        // cancel it, including by touching outside it.
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        // Read once here. Later changes to the device type are not picked up by the URLs built in
        // initData.
        deviceType = UrlParams.getDeviceType();
        home_search = (EditText) findViewById(R.id.home_search);
        seach_oneye= (LinearLayout) findViewById(R.id.seach_oneye);
        autoCompleteListView = (ListView) findViewById(R.id.search_listView);
        autoCompleteListView.setTextFilterEnabled(true);//过滤文字
        seach_delete_img= (ImageView) findViewById(R.id.seach_delete_img);

        seach_fuwu= (MaxRecyclerView) findViewById(R.id.seach_fuwu);
        CustomLinearLayoutManager fuwuManager = new CustomLinearLayoutManager(this);
        fuwuManager.setScrollEnabled(true);
        seach_fuwu.setLayoutManager(fuwuManager);
        seach_huodong= (MaxRecyclerView) findViewById(R.id.seach_huodong);
        CustomLinearLayoutManager huodongManager = new CustomLinearLayoutManager(this);
        huodongManager.setScrollEnabled(false);
        seach_huodong.setLayoutManager(huodongManager);
        seach_zhibo= (MaxRecyclerView) findViewById(R.id.seach_zhibo);
        CustomLinearLayoutManager zhiboManager = new CustomLinearLayoutManager(this);
        zhiboManager.setScrollEnabled(false);
        seach_zhibo.setLayoutManager(zhiboManager);
        seach_zixun= (MaxRecyclerView) findViewById(R.id.seach_zixun);
        CustomLinearLayoutManager zixunManager = new CustomLinearLayoutManager(this);
        zixunManager.setScrollEnabled(false);
        seach_zixun.setLayoutManager(zixunManager);

        hot_search = (LinearLayout) findViewById(R.id.hot_search);
        seach_fw = (LinearLayout) findViewById(R.id.seach_fw);
        seach_hd = (LinearLayout) findViewById(R.id.seach_hd);
        seach_zb = (LinearLayout) findViewById(R.id.seach_zb);
        seach_zx = (LinearLayout) findViewById(R.id.seach_zx);
        seach_scroll = (ScrollView) findViewById(R.id.seach_scroll);
        seach_cancle = (TextView)findViewById(R.id.seach_cancle);

        history_list=findViewById(R.id.history_list);
        mRefreshLayout =findViewById(R.id.refreshLayout);

        // History names are laid out four to a row.
        GridLayoutManager historyLayoutManager=new GridLayoutManager(SearchActivity.this, 4);
        history_list.setLayoutManager(historyLayoutManager);
        history_delelte=findViewById(R.id.history_delelte);
        history_delelte.setOnClickListener(this);

        // getStringExtra gives null when the launching intent has no "type" extra, and that value
        // is passed as is to all three requests.
        type = getIntent().getStringExtra("type");



        //键盘搜索键手动搜索
        home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs a page-1 search with the box text but does not write keywords or save the
                // text to history.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String content = home_search.getText().toString().trim();
                    flag = 0;
                    currentpage = 1;
                    seachXQ(content);
                    seach_scroll.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    autoCompleteListView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reruns page 1 with the text now in the box rather than with keywords.
                String content = home_search.getText().toString().trim();
                flag = 0;
                currentpage = 1;
                seachXQ(content);
                // finishRefresh is called right after the request is sent, not when the answer
                // arrives, so the loading dialog is what covers the wait.
                refreshlayout.finishRefresh();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Append mode: the next page for the stored keywords is fetched. Starting from
                // currentpage 1, this call requests page 2.
                flag = 1;
                ++currentpage;
                seachXQ(keywords);
                refreshlayout.finishLoadmore();
            }
        });

    }
    //自动补全
    private void autoComplete(String text) {

        // Called on every non-empty text change. Asks for up to 20 suggestions that match text for
        // the current type.
        OkHttpUtils.getInstance().cancelTag(this);
        //自动补全接口
        String url = Urls.APP_BASE_HOST + Urls.SEARCH_AUTO_COMPLETE;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken",UrlParams.getToken())
                .addParams("type",type)
                .addParams("limit","20")
                .addParams("text",text)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // Each callback has its own adapter field, which is set when its answer
                    // arrives.
                    private HomeSeachAdapter homeSeachAdapter;

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String s) {
                        Log.e("KKKKK", "" + s);
                        SeachRemindGson gson = new Gson().fromJson(s, SeachRemindGson.class);
                        // The shared list is cleared first, so an answer with no suggestions
                        // leaves the list empty.
                        data_remindd.clear();
                        List<String> remind = gson.getData();
                        if (remind != null && remind.size() > 0) {
                            data_remindd.addAll(remind);
                        }
                        // A new adapter is built over the same list for every answer and set on
                        // the list view. Because item clicks read data_remindd by position, they
                        // match what this adapter shows.
                        homeSeachAdapter = new HomeSeachAdapter(data_remindd,SearchActivity.this);
                        autoCompleteListView.setAdapter(homeSeachAdapter);
                        homeSeachAdapter.notifyDataSetChanged();

                    }
                });
    }
    //回车键直接点击
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is handled at activity level before any view sees it. The keyboard is hidden, the
        // trimmed text runs a new page-1 search and is saved to history, and true is returned so
        // the key event goes no further. Every other key takes the normal dispatch path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
            }
            keywords = home_search.getText().toString().trim();//根据关键字进行搜索
            // Writing the trimmed text back fires the watcher, so the visibility changes below
            // must come after it to leave the results shown.
            home_search.setText(keywords);
            seach_oneye.setVisibility(View.GONE);
            flag = 0;
            currentpage = 1;
            seachXQ(keywords);
            seach_scroll.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            autoCompleteListView.setVisibility(View.GONE);
            saveLocalSearchKeywords(keywords);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void saveLocalSearchKeywords(String keywords) {
        // TextUtils.isEmpty also covers null, so neither null nor empty text is stored.
        if (TextUtils.isEmpty(keywords)){
            return;
        }
        // Scans all stored rows for an equal name and inserts only when none matches. A repeated
        // search therefore adds no row here.
        List<HistoryBean> historyBeans = DaoUtils.getDaoUtils().loadAll();
        boolean isExist=false;
        for (int i=0;i<historyBeans.size();i++){
            if (keywords.equals(historyBeans.get(i).getName())){
                isExist=true;
                break;
            }
        }
        if (!isExist){
            DaoUtils.getDaoUtils().insert(keywords);
        }


    }

    @Override
    public void onClick(View view) {
        // The four hot-word labels are handled the same way: a label's current text becomes the
        // keyword for a new page-1 search. These searches are not saved to history.
        switch (view.getId()){

            case  R.id.text_Search1:
                keywords = text_Search1.getText().toString();
                // Same order as the suggestion click: the watcher fired by setText shows the
                // suggestion list and hides the results, and the calls below then override that.
                home_search.setText(keywords);
                flag = 0;
                currentpage = 1;
                seachXQ(keywords);
                seach_oneye.setVisibility(View.GONE);
                seach_scroll.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
                break;
            case R.id.text_Search2:
                keywords = text_Search2.getText().toString();
                home_search.setText(keywords);
                flag = 0;
                currentpage = 1;
                seachXQ(keywords);
                seach_oneye.setVisibility(View.GONE);
                seach_scroll.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
                break;
            case R.id.text_Search3:
                keywords = text_Search3.getText().toString();
                home_search.setText(keywords);
                flag = 0;
                currentpage = 1;
                seachXQ(keywords);
                seach_oneye.setVisibility(View.GONE);
                seach_scroll.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
                break;
            case R.id.text_Search4:
                keywords = text_Search4.getText().toString();
                home_search.setText(keywords);
                flag = 0;
                currentpage = 1;
                seachXQ(keywords);
                seach_oneye.setVisibility(View.GONE);
                seach_scroll.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
                break;
        }

    }
    /**
     * Keeps the first occurrence of each name, in loadAll order. Names [a, b, a, c] give [a, b,
     * c], and an empty list gives an empty list.
     */
    private List<String> removeDuplicateWithOrder(List<HistoryBean> list) {
        // HashSet.add returns false for a name already seen, so only first occurrences reach
        // newList. A null name is kept once like any other value.
        Set set = new HashSet();
        List<String> newList = new ArrayList();
        for (HistoryBean historyBean : list) {
            if (set.add(historyBean.getName())) {
                newList.add(historyBean.getName());
                }
            }
        return newList;
        }
}
