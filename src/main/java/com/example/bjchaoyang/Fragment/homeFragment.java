/*
 * Builds the home screen: a banner carousel, a list of dynamic modules, a paged list of
 * recommendations with pull-to-refresh and load-more, and tiles that open login, web pages or
 * other tabs. Three independent GET requests (Lunbo, getHomeDynamicModule, loadRecommendations)
 * each send the device id, the device type and an accessToken header, and fill their views when
 * the answer arrives. The recommendation requests share state: currentpage, flag and the load list
 * that backs the adapter. initView must run first, because every later step and listener uses the
 * views and fields it sets.
 */
package com.example.bjchaoyang.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.DynamicModulesAdapter;
import com.example.bjchaoyang.Adapter.NoScrollHorizontalViewPager;
import com.example.bjchaoyang.Adapter.news.MessageListAdapter;
import com.example.bjchaoyang.Fragment.server.NoTitleWebViewActivity;
import com.example.bjchaoyang.Fragment.server.WebViewActivity;
import com.example.bjchaoyang.GsonBean.BannerGson;
import com.example.bjchaoyang.GsonBean.HomeDynamicModule;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.GsonBean.tools.SpUtils;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.LoginaActivity;
import com.example.bjchaoyang.Mypage.MyPageActivity;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.SearchActivity;
import com.example.bjchaoyang.common.GsonUtils;
import com.example.bjchaoyang.widget.CustomLinearLayoutManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;


/**
 * The fragment is itself the click listener for the tiles that initView registers, and onClick
 * dispatches them by view id.
 */
public class homeFragment extends Fragment implements View.OnClickListener {

    private XBanner xbanner;
    private RecyclerView recyclerView_xihuan;
    private LinearLayout relativeLayout_My;
    private LinearLayout relativeLayout_xihuan;
    private LinearLayout home_search;
    private ImageView relativeLayout_service, img_my, cy_multi_media;
    private LinearLayout fuwu_one, fuwu_two, fuwu_three;
    private RecyclerView moduleRecyclerView;

    private View view;
    private Intent intent;

    /**
     * This is the page number of the last recommendations request. It starts at 1, is incremented
     * before each load-more, is stepped back when that load fails, and is set to 0 when page 1
     * comes back empty.
     */
    private int currentpage = 1;
    private MessageListAdapter xihuanAdapter;
    /**
     * This list is handed to MessageListAdapter in initView, so the adapter shows whatever it
     * holds. Every change to it is followed by a notify call on xihuanAdapter.
     */
    private List<MessageListGson.DataBean> load;
    private RefreshLayout mRefreshLayout;

    private DynamicModulesAdapter dynamicModulesAdapter;
    // 0: refresh (replace the list), 1: load more (append to the list)
    private int flag = 0;

    /**
     * This is set in initView from the host activity's layout, not from this fragment's view.
     * onClick uses it to switch tabs by index.
     */
    public static NoScrollHorizontalViewPager noScrollHorizontalViewPager;
    private String deviceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field so the refresh listener can pass it to Lunbo later.
        view = inflater.inflate(R.layout.fragment_home_new, container, false);
        initView(view);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // flag and page are reset before loadRecommendations runs, so the response replaces the list
                // instead of adding to it.
                flag = 0;
                currentpage = 1;
                Lunbo(homeFragment.this.view ,true);
                getHomeDynamicModule();
                loadRecommendations(currentpage);
                // finishRefresh runs right after the requests are sent, so the spinner stops
                // before any answer arrives. Failures therefore do not keep it spinning.
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                flag = 1;
                // The page is advanced before the request. loadRecommendations' error path steps
                // it back only while no newer page has been requested since.
                currentpage += 1;
                loadRecommendations(currentpage);
                refreshlayout.finishLoadmore();
            }
        });
        // The first banner load passes false, so no banner child is removed before the first data
        // is set.
        Lunbo(view , false);
        getHomeDynamicModule();
        loadRecommendations(currentpage);
        MyPage(view);
        Search(view);





        return view;
    }

    private void Search(View view) {

        home_search = view.findViewById(R.id.home_search);
        home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "0" type extra is the only context SearchActivity gets from the home screen.
                intent = new Intent(getContext(),SearchActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);
            }
        });


    }

    /**
     * img_my always opens MyPageActivity. relativeLayout_My first checks the token. onResume
     * decides which of the two is visible, depending on the same token check.
     */
    private void MyPage(View view) {

        img_my.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyPageActivity.class);
                startActivity(intent);
            }
        });
        relativeLayout_My.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is compared with the literal text "null", which the app treats as
                // logged out. Only then is the login screen opened instead of the personal page.
                if ("null".equals(UrlParams.getToken())) {
                    Intent intent = new Intent(getContext(), LoginaActivity.class);
                    startActivity(intent);
                } else {


                    intent = new Intent(getContext(), MyPageActivity.class);
                    startActivity(intent);

                }
            }
        });
    }


    /**
     * The two lists are filled inside the response callback, but the adapter below is attached
     * straight away and reads the same lists. Until the answer arrives, the banner shows the
     * placeholder image. useType=1 is sent as a fixed parameter.
     */
    private void Lunbo(View view, boolean reloadFlag) {
        final List<String> banner_imageurl = new ArrayList<>();
        final List<String> image_alt = new ArrayList<>();
        String url = Urls.APP_BASE_HOST + Urls.CAROUSEL;

        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("useType", "1")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d("ContentValues", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        BannerGson bannerGson = gson.fromJson(response, BannerGson.class);
                        final List<BannerGson.DataBean> data = bannerGson.getData();
                        for (int i = 0; i < data.size(); i++) {
                            banner_imageurl.add(data.get(i).getImageUrl());
                            image_alt.add(data.get(i).getImageAlt());
                        }
                        // On a pull-to-refresh with at least one image in the new answer, the
                        // banner's first child view is removed before the new data is set. On the
                        // first load this step is skipped.
                        if (reloadFlag) {
                            if (xbanner != null) {
                                if (banner_imageurl.size() > 0) {
                                    xbanner.removeViewAt(0);
                                }
                            }
                        }
                        xbanner.setData(banner_imageurl, image_alt);
                        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, int position) {

                                // The listener captures this answer's data list, so a banner
                                // position maps to the matching DataBean, with the same index used
                                // for the image and alt lists.
                                BannerGson.DataBean item = data.get(position);
                                String id = item.getTargetId();

                                // Target type 1 opens a news detail page and 2 opens an activity
                                // page. Type 3 opens the live detail screen with just the id.
                                switch (item.getTargetType()) {
                                    case 1:

                                        Intent intent = new Intent(getContext(), DetailsActivity.class);
                                        intent.putExtra("details", Urls.H5_BASE_HOST + "/zixunDetail.html" +
                                                "?targetId=" + id +
                                                "&deviceType=" + deviceType);
                                        intent.putExtra("message_id", data.get(position).getTargetId());
                                        startActivity(intent);

                                        break;
                                    case 2:
                                        intent = new Intent(getContext(), HDDetailsActivity.class);
                                        int activityType = item.getActivityType();
                                        // Activity types 2, 3 and 4 choose the enroll, notice or
                                        // vote page and its title. Any other value still starts
                                        // HDDetailsActivity with hd_id, but without hd_web or
                                        // hd_name.
                                        if (activityType == 2) {
                                                intent.putExtra("hd_web", Urls.H5_BASE_HOST + "/enrollDetail.html" +
                                                        "?targetId=" + id +
                                                        "&deviceType=" + deviceType);
                                                intent.putExtra("hd_name", "活动报名");
                                        } else if (activityType == 3) {
                                                intent.putExtra("hd_web", Urls.H5_BASE_HOST + "/noticeDetail.html" +
                                                        "?targetId=" + id +
                                                        "&deviceType=" + deviceType);
                                                intent.putExtra("hd_name", "活动通知");

                                        } else if (activityType == 4) {
                                                intent.putExtra("hd_web", Urls.H5_BASE_HOST + "/toupiao.html" +
                                                        "?targetId=" + id +
                                                        "&deviceType=" + deviceType);
                                                intent.putExtra("hd_name", "活动投票");
                                        }

                                        intent.putExtra("hd_id", id);
                                        startActivity(intent);
                                        break;
                                    case 3:

                                        intent = new Intent(getContext(), LiveDetailWebActivity.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);

                                        break;
                                    case 4:

                                        item.getLinkUrl();



                                        break;

                                }


                            }
                        });


                    }
                });


        xbanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, View view, int position) {
                // The empty case covers the time before the carousel answer arrives, when the
                // lists are still empty. The placeholder is drawn instead of indexing into them.
                if (banner_imageurl == null || banner_imageurl.size() == 0) {
                    Glide.with(getActivity()).load(R.mipmap.place).into((ImageView) view);
                    return;
                }

                // A banner entry whose image URL is null or empty also falls back to the
                // placeholder. The other entries still load their own image.
                if (TextUtils.isEmpty(banner_imageurl.get(position)))
                    Glide.with(getActivity()).load(R.mipmap.place).into((ImageView) view);
                else
                    Glide.with(getActivity()).load(banner_imageurl.get(position)).into((ImageView) view);

            }
        });
        xbanner.setPageTransformer(Transformer.Default);
        // Each page change of the banner is animated over 1000 ms with the default transformer.
        xbanner.setPageChangeDuration(1000);
    }


    /**
     * Requests one page of ten recommendations. flag is copied into mode when the request is sent.
     * A mode of 0 replaces the list and 1 appends to it, and the same value decides the error
     * rollback.
     */
    private void loadRecommendations(final int page) {
        final int mode = flag;

        String url = Urls.APP_BASE_HOST + Urls.RECOMMENDATIONS;

        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum", page + "")
                .addParams("pageSize", "10")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    private List<MessageListGson.DataBean> data;

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load-more steps the page back, so the next pull asks for it again.
                        if (mode == 1 && page == currentpage) {
                            currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        MessageListGson messageListGson = gson.fromJson(response, MessageListGson.class);

                        data = messageListGson.getData();
                        // Page 1 with a code other than 200, or with no data, hides the section
                        // and sets currentpage to 0. The next load-more then asks for page 1 again
                        // (0 + 1). The old list entries stay in the adapter, hidden.
                        if (page == 1) {
                            if (messageListGson.getCode() == 200 && data != null && data.size() != 0) {

                            } else {
                                relativeLayout_xihuan.setVisibility(View.GONE);
                                currentpage = 0;
                                return;
                            }
                        }

                        relativeLayout_xihuan.setVisibility(View.VISIBLE);
                        // flag is read when the request is sent, so a later pull does not change
                        // what this answer does.
                        if (mode == 0) {
                            load.clear();
                            if (data != null)
                                load.addAll(data);
                            xihuanAdapter.notifyDataSetChanged();
                        } else {
                            // The append path notifies only the new range. For example, with 10
                            // rows and a page of 10 new items, curSize is 10 and lastSize is 20,
                            // which gives notifyItemRangeInserted(10, 10).
                            int curSize = load.size();
                            if (data != null)
                                load.addAll(data);

                            int lastSize = load.size();
                            xihuanAdapter.notifyItemRangeInserted(curSize, lastSize - curSize);
                        }

                        // The listener is set again on every answer. It reads from load when the
                        // row is clicked, so positions match the current contents of the list.
                        xihuanAdapter.setOnClickItem(((view, position) -> {
                            String id = load.get(position).getId();
                            final Intent intent = new Intent(getContext(), DetailsActivity.class);
                            int newsType = load.get(position).getNewsType();
                            // News type 1 opens the article page. Type 2 opens the picture gallery
                            // page at index 0. Any other type starts DetailsActivity with only
                            // message_id and no details URL.
                            switch (newsType) {
                                case 1:

                                    String details = Urls.H5_BASE_HOST + "/zixunDetail.html" +
                                            "?targetId=" + id +
                                            "&deviceType=" + deviceType;
                                    intent.putExtra("details", details);

                                    break;
                                case 2:

                                    String tujuan = Urls.H5_BASE_HOST + "/tujswiper.html" +
                                            "?targetId=" + id +
                                            "&deviceType=" + deviceType +
                                            "&newsType=" + 2 +
                                            "&currentIndex=" + 0;
                                    intent.putExtra("details",tujuan);
                                    break;
                            }
                            intent.putExtra("message_id", id);
                            startActivity(intent);
                        }));

                    }
                });
    }

    private void initView(View view) {

        xbanner = view.findViewById(R.id.xbanner);
        // This layout manager never scrolls vertically, so the module list does not scroll on its
        // own. The same holds for the recommendations list through setScrollEnabled(false) below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        moduleRecyclerView = view.findViewById(R.id.moduleRecyclerView);
        moduleRecyclerView.setLayoutManager(layoutManager);

        CustomLinearLayoutManager xihuanLayoutManager = new CustomLinearLayoutManager(getContext());
        xihuanLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xihuanLayoutManager.setScrollEnabled(false);


        // The view is looked up on the host activity, so the activity's layout must contain this
        // id before the fragment creates its view.
        noScrollHorizontalViewPager = getActivity().findViewById(R.id.noScrollHorizontalViewPager);
        recyclerView_xihuan = view.findViewById(R.id.recyclerView_xihuan);
        recyclerView_xihuan.setLayoutManager(xihuanLayoutManager);
        relativeLayout_My = view.findViewById(R.id.relativeLayout_My);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        img_my = view.findViewById(R.id.img_My);
        cy_multi_media = view.findViewById(R.id.cy_multi_media);
        cy_multi_media.setOnClickListener(this);

        // The device type is read once here and reused in the detail URLs that the click handlers
        // build later.
        deviceType = UrlParams.getDeviceType();

        load = new ArrayList<>();
        // The adapter is created once, around the shared load list. Later answers only mutate that
        // list and notify the adapter.
        xihuanAdapter = new MessageListAdapter(load, getContext());
        recyclerView_xihuan.setAdapter(xihuanAdapter);
        relativeLayout_xihuan = view.findViewById(R.id.relativeLayout_xihuan);
        relativeLayout_xihuan.setOnClickListener(this);

        fuwu_one = view.findViewById(R.id.fuwu_one);
        fuwu_one.setOnClickListener(this);
        fuwu_two = view.findViewById(R.id.fuwu_two);
        fuwu_two.setOnClickListener(this);

        fuwu_three = view.findViewById(R.id.fuwu_three);
        fuwu_three.setOnClickListener(this);

    }

    /**
     * Banner autoplay starts here and stops in onStop. The login tile and the avatar are switched
     * on each resume, so a login or logout made elsewhere shows up on return. The avatar uses the
     * saved login image if there is one, and otherwise a default image.
     */
    @Override
    public void onResume() {
        super.onResume();
        xbanner.startAutoPlay();

        if (UrlParams.getToken().equals("null")) {
            relativeLayout_My.setVisibility(View.VISIBLE);
            img_my.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(SpUtils.getInsentce().getLoginImg()))
                Glide.with(getContext()).load(SpUtils.getInsentce().getLoginImg()).into(img_my);
            else
                Glide.with(getContext()).load(R.mipmap.default_header).into(img_my);
            relativeLayout_My.setVisibility(View.GONE);
            img_my.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        xbanner.stopAutoPlay();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ten_news_gengduo:
                noScrollHorizontalViewPager.setCurrentItem(1);
                // After switching the outer pager to tab 1, the inner pager of messageFragment is
                // set to its first page.
                messageFragment.mViewPager.setCurrentItem(0);
                break;
            case R.id.dongtai_gengduo:
                noScrollHorizontalViewPager.setCurrentItem(1);
                break;

            case R.id.huodong_gengduo:
                noScrollHorizontalViewPager.setCurrentItem(2);
                break;
            case R.id.live_gengduo:
                noScrollHorizontalViewPager.setCurrentItem(4);
                break;

            case R.id.fuwu_one:

                // The help centre needs a logged-in user. The token is sent as an accessToken
                // query parameter in the page URL, not as a header.
                if ("null".equals(UrlParams.getToken())) {


                    Intent intent = new Intent(getContext(), LoginaActivity.class);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(getContext(), WebViewActivity.class);

                    intent.putExtra("serverweburl", Urls.H5_BASE_HOST + "/2019/helpCommit.html" +
                            "?deviceType=" + UrlParams.getDeviceType() +
                            "&sourceType=app" +
                            "&deviceId=" + UrlParams.getDeviceId() +
                            "&accessToken=" + UrlParams.getToken()
                    );

                    intent.putExtra("servername", "居民诉求中心");
                    startActivity(intent);

                }

                break;
            case R.id.fuwu_two:

                Intent intent = new Intent(getContext(), NoTitleWebViewActivity.class);
                // This tile opens a fixed external address in a web view without a title. No
                // device or token parameters are added.
                intent.putExtra("serverweburl", "http://culture-hub.example/");
                intent.putExtra("servername", "新时代文明中心");
                startActivity(intent);

                break;
            case R.id.fuwu_three:
                // Tab index 3 of the outer pager is the target of this tile, as indexes 1, 2 and 4
                // are for the "more" links above.
                noScrollHorizontalViewPager.setCurrentItem(3);
                break;
            case R.id.cy_multi_media:

                // The multimedia tile opens its H5 page in CybWebActivity, passing the page URL
                // and the title as extras.
                Intent intentCyb = new Intent(getContext(), CybWebActivity.class);
                intentCyb.putExtra("pageUrl", Urls.H5_BASE_HOST + Urls.H5_MULTI_MEDIA);
                intentCyb.putExtra("title", "朝阳融媒");
                startActivity(intentCyb);
                break;


        }

    }

    /**
     * Each successful answer builds a new DynamicModulesAdapter from the returned module list and
     * replaces the adapter on moduleRecyclerView. A pull-to-refresh therefore rebuilds the module
     * list completely.
     */
    private void getHomeDynamicModule() {
        String url = Urls.APP_BASE_HOST + Urls.GET_HOME_MODULE;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A Toast needs a Looper on the thread that creates it, so one is prepared
                        // if the callback thread has none.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        Toast.makeText(getContext(), e.getLocalizedMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        HomeDynamicModule result = GsonUtils.parseJSON
                                (response, HomeDynamicModule.class);
                        // Only a code of 200 with non-null data replaces the adapter. Any other
                        // answer leaves the previous modules on screen.
                        if (result != null && result.getCode() == 200) {
                            if (result.getData() != null) {
                                List<HomeDynamicModule.ModuleInfo> moduleInfoList = result.getData();
                                dynamicModulesAdapter = new DynamicModulesAdapter
                                        (moduleInfoList, getContext());
                                moduleRecyclerView.setAdapter(dynamicModulesAdapter);
                            }
                        }
                    }
                });
    }
}
