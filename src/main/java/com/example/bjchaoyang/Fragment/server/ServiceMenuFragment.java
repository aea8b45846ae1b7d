/*
 * Shows a services page with a header and four two-column grids of service entries. The header
 * holds a city image, weather values, a traffic-limit value and up to four shortcut entries, and
 * the grids are split by service type. initView runs from onCreateView; it finds the views and
 * wires the tab buttons, header taps and pull-to-refresh. onResume and every refresh then call
 * initData, which sends two GET requests and fills the views from their answers; the shortcut
 * entries are kept in serverTitleList so onClick can open them later. Each entry, shortcut or
 * weather link opens ServiceWebActivity with a title and an address. Tapping a tab button
 * highlights it, hides the sections before it and collapses the app bar, and any vertical scroll
 * of the content shows all four sections again.
 */
package com.example.bjchaoyang.Fragment.server;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.service.ServiceJiaoAdapter;
import com.example.bjchaoyang.Adapter.service.ServiceYiAdapter;
import com.example.bjchaoyang.Adapter.service.ServiceZhengAdapter;
import com.example.bjchaoyang.Adapter.service.ServiceZongAdapter;
import com.example.bjchaoyang.Fragment.editserver.ServiceActivity;
import com.example.bjchaoyang.GsonBean.ServerImgGson;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own view clicks through onClick; initView registers this fragment as the listener on
 * the tab buttons, the shortcut slots and several containers.
 */
public class ServiceMenuFragment extends Fragment implements View.OnClickListener {
    private ImageView server_big_img;
    private TextView server_traffic_control;
    private TextView server_weather;
    private TextView server_weather_pm;
    /**
     * The weather text views are filled only by the first response in initData; until it arrives
     * they show whatever the layout defines.
     */
    private TextView server_weather_sum;
    private RecyclerView server_zhenwu_recy;
    private RecyclerView server_yiliao_recy;
    private RecyclerView server_jiaotong_recy;
    private RecyclerView server_zonghe_recy;
    /**
     * Scroll container for the four service sections; initView finds it and onCreateView attaches
     * the listener that re-shows hidden sections. onClick also passes it as the nested-scroll
     * target when collapsing the app bar.
     */
    private NestedScrollView fuwu_slide;
    /**
     * Tab buttons; onClick gives the tapped one white text and a fuwu_* background, and resets the
     * other three to #333333 text and the f1 to f4 backgrounds.
     */
    private Button zhengwu_btn, yiliao_btn, jiaotong_btn, zonghe_btn;
    private LinearLayout server_zhengwu_list, server_yiliao_list;
    /**
     * Four sections shown or hidden as a group: a tab click hides some of them (see onClick) and
     * the scroll listener in onCreateView makes all four visible again.
     */
    private LinearLayout server_zhengwu;
    private LinearLayout server_yiliao;
    private LinearLayout server_shengtong;
    private LinearLayout server_jiaotong;
    private FrameLayout server_framelayout;
    private CollapsingToolbarLayout server_ToolbarLayout;
    private ImageView server_title_img_one;
    private TextView server_title_name_one;
    private ImageView server_title_img_two;
    private TextView server_title_name_two;
    private ImageView server_title_img_three;
    private TextView server_title_name_three;
    private ImageView server_title_img_four;
    private TextView server_title_name_four;
    /**
     * Shortcut entries from the latest service-list answer, indexed by header slot (index 0 is
     * slot one). Each answer clears and refills it, and onClick checks its size before opening a
     * slot.
     */
    private ArrayList<ServerListGson.DataBean.OftenUseServiceListBean> serverTitleList = new ArrayList<>();
    private LinearLayout server_title_one, server_title_two, server_title_three, server_title_four;
    private LinearLayout fuwu_list;
    private ImageView server_weather_img;
    private LinearLayout weather_layout;
    /**
     * mCoordinatorLayout and mAppBar are only used in onClick, to reach the AppBarLayout behavior
     * and drive its collapse.
     */
    private CoordinatorLayout mCoordinatorLayout;
    private AppBarLayout mAppBar;
    /**
     * Pull-to-refresh wrapper; its listener in initView reloads both requests.
     */
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a Fragment's view is added to the container by the
        // FragmentManager, not by the inflater.
        View view = inflater.inflate(R.layout.service_menu_fragment, container, false);

        // initView has to run before initData (onResume), because both response callbacks write
        // into the views that initView looks up.
        initView(view);

        // A tab click can hide up to three sections. On any change of scrollY in either direction,
        // this listener sets all four back to VISIBLE, so the tab filter holds only until the user
        // scrolls. A horizontal-only change leaves scrollY equal to oldScrollY and changes
        // nothing.
        fuwu_slide.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断是向上还是向下
                if (scrollY > oldScrollY) {//向下滑动
                    server_zhengwu.setVisibility(View.VISIBLE);
                    server_yiliao.setVisibility(View.VISIBLE);
                    server_shengtong.setVisibility(View.VISIBLE);
                    server_jiaotong.setVisibility(View.VISIBLE);
                }
                if (scrollY < oldScrollY) {// 向上滑动
                    server_zhengwu.setVisibility(View.VISIBLE);
                    server_yiliao.setVisibility(View.VISIBLE);
                    server_shengtong.setVisibility(View.VISIBLE);
                    server_jiaotong.setVisibility(View.VISIBLE);

                }
                //计算scrollview滚动的高度
                int childHeight = v.getChildAt(0).getMeasuredHeight();
                int scrollViewMeasuredHeight = v.getMeasuredHeight();
            }
        });
        return view;
    }

    /**
     * Sends two independent asynchronous GET requests, one for the header weather data and one for
     * the service lists; their callbacks may arrive in either order and each writes only its own
     * views. Both requests carry deviceType and deviceId parameters and an accessToken header from
     * UrlParams. A failed request reaches the empty onError, so the views keep whatever they
     * showed before.
     */
    private void initData() {
        String polymericInfoUrl = Urls.APP_BASE_HOST + Urls.polymericInfo;
        //请求天气等地址
        OkHttpUtils
                .get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("cityCode", "101010100")
                .url(polymericInfoUrl)
                .build()
                .execute(new StringCallback() {
                    // An error is swallowed: no message is shown and the previous header values
                    // stay in place.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // The page has left its screen meanwhile: nothing to show the answer in.
                        if (getContext() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // getData() is read again for each field below, so every text and the
                        // weather link come from this single parsed answer.
                        final ServerImgGson serverImgGson = gson.fromJson(response, ServerImgGson.class);
                        // An empty or null city-card address skips the Glide load, so the big
                        // image keeps what it had from an earlier answer or the layout.
                        if (!TextUtils.isEmpty(serverImgGson.getData().getCityCard())) {
                            Glide.with(getContext()).load(serverImgGson.getData().getCityCard()).into(server_big_img);
                        }
                        Log.e("DDDDDDDDD", "onResponse: " + serverImgGson.getData().getCityCard());

                        // The weather text, vehicle-limit number, getPm25 value and current
                        // temperature are shown exactly as the server sends them, with no
                        // formatting here.
                        server_weather.setText(serverImgGson.getData().getWeather());
                        server_traffic_control.setText(serverImgGson.getData().getVehicleLimitNumber());
                        server_weather_pm.setText(serverImgGson.getData().getPm25());
                        server_weather_sum.setText(serverImgGson.getData().getNowTemp());

                        //天气图标
                        String weatherInfo = serverImgGson.getData().getWeather();
                        // Picks the icon by testing the weather text for four characters in this
                        // order; the first match wins. A text that contains both the first and the
                        // third tested character gets R.mipmap.qing, because that check runs
                        // first. A text that matches none of the four falls through to
                        // R.mipmap.yun.
                        if (weatherInfo.contains("晴")) {
                            server_weather_img.setImageResource(R.mipmap.qing);
                        } else if (weatherInfo.contains("风")) {
                            server_weather_img.setImageResource(R.mipmap.feng);
                        } else if (weatherInfo.contains("雪")) {
                            server_weather_img.setImageResource(R.mipmap.xue);
                        } else if (weatherInfo.contains("雨")) {
                            server_weather_img.setImageResource(R.mipmap.yu);
                        } else {
                            server_weather_img.setImageResource(R.mipmap.yun);
                        }

                        // Replaced with every answer; the listener captures this answer's
                        // serverImgGson, so a tap opens the weather address from the most recent
                        // response.
                        weather_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every link to ServiceWebActivity in this class passes the page
                                // title under the key servername and the address under
                                // serverweburl.
                                Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                                intent.putExtra("servername", "天气详情");
                                intent.putExtra("serverweburl", serverImgGson.getData().getWeatherUrl());
                                startActivity(intent);
                            }
                        });
                    }
                });

        // The second request asks for the service list with the parameter usage set to 2; its
        // answer fills both the header shortcuts and the four grids.
        String allServiceUrl = Urls.APP_BASE_HOST + Urls.ALL_SERVICE;
        //请求服务大厅的服务
        OkHttpUtils
                .get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("usage", "2")
                .url(allServiceUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // The page has left its screen meanwhile: nothing to show the answer in.
                        if (getContext() == null) {
                            return;
                        }
                        // Cleared before filling so a refresh replaces the shortcut entries
                        // instead of appending to the previous ones. If the answer has no shortcut
                        // list, the field ends empty and the size checks in onClick make all four
                        // slots inert.
                        serverTitleList.clear();
                        Gson gson = new Gson();
                        ServerListGson serverGson = gson.fromJson(response, ServerListGson.class);

                        //头部是几个button的情况
                        List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList = serverGson.getData().getOftenUseServiceList();
                        if (oftenUseServiceList != null) {
                            serverTitleList.addAll(oftenUseServiceList);
                        }

                        // Only sizes 1 to 4 update the header, and slot N shows entry N-1. A list
                        // of five or more, or an empty list, updates no slot, yet serverTitleList
                        // still receives every entry, so slots one to four stay tappable. A slot
                        // that is not reached keeps its icon and name from an earlier answer; if
                        // the list later shrinks from three to one, slots two and three still show
                        // old content, but their taps do nothing.
                        if (oftenUseServiceList != null && oftenUseServiceList.size() == 1) {
                            Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                            server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());
                        } else if (oftenUseServiceList != null && oftenUseServiceList.size() == 2) {
                            Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                            server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());
                            Glide.with(getContext()).load(oftenUseServiceList.get(1).getIconFocus()).into(server_title_img_two);
                            server_title_name_two.setText(oftenUseServiceList.get(1).getServiceName());
                        } else if (oftenUseServiceList != null && oftenUseServiceList.size() == 3) {
                            Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                            server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());
                            Glide.with(getContext()).load(oftenUseServiceList.get(1).getIconFocus()).into(server_title_img_two);
                            server_title_name_two.setText(oftenUseServiceList.get(1).getServiceName());
                            Glide.with(getContext()).load(oftenUseServiceList.get(2).getIconFocus()).into(server_title_img_three);
                            server_title_name_three.setText(oftenUseServiceList.get(2).getServiceName());
                        } else if (oftenUseServiceList != null && oftenUseServiceList.size() == 4) {
                            Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                            server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());
                            Glide.with(getContext()).load(oftenUseServiceList.get(1).getIconFocus()).into(server_title_img_two);
                            server_title_name_two.setText(oftenUseServiceList.get(1).getServiceName());
                            Glide.with(getContext()).load(oftenUseServiceList.get(2).getIconFocus()).into(server_title_img_three);
                            server_title_name_three.setText(oftenUseServiceList.get(2).getServiceName());
                            Glide.with(getContext()).load(oftenUseServiceList.get(3).getIconFocus()).into(server_title_img_four);
                            server_title_name_four.setText(oftenUseServiceList.get(3).getServiceName());
                        }

                        //下面是recyclerview的数据
                        final List<ServerListGson.DataBean.AllServiceListBean> allServiceList = serverGson.getData().getAllServiceList();
                        // Fresh lists are built for each answer, so the adapters and the click
                        // listeners created below all refer to this answer's entries, and an
                        // earlier adapter's lists are never changed.
                        final List<ServerListGson.DataBean.AllServiceListBean> zwServiceList = new ArrayList<>();
                        final List<ServerListGson.DataBean.AllServiceListBean> ylServiceList = new ArrayList<>();
                        final List<ServerListGson.DataBean.AllServiceListBean> jtServiceList = new ArrayList<>();
                        final List<ServerListGson.DataBean.AllServiceListBean> zhServiceList = new ArrayList<>();

                        // Sorts each entry by getServiceType into one of the four grids, keeping
                        // server order. Types 1 to 4 map to the four lists in declaration order,
                        // and any other value is dropped. For example, types [1, 3, 3, 7] give one
                        // entry in zwServiceList, two in jtServiceList and none shown for 7.
                        for (int i = 0; i < allServiceList.size(); i++) {
                            switch (allServiceList.get(i).getServiceType()) {
                                case 1:
                                    zwServiceList.add(allServiceList.get(i));
                                    break;
                                case 2:
                                    ylServiceList.add(allServiceList.get(i));
                                    break;
                                case 3:
                                    jtServiceList.add(allServiceList.get(i));
                                    break;
                                case 4:
                                    zhServiceList.add(allServiceList.get(i));
                                    break;
                            }
                        }

                        // Each grid gets a new adapter on every answer, replacing the old one and
                        // its data in one step.
                        final ServiceZhengAdapter serviceZhengAdapter = new ServiceZhengAdapter(getContext(), zwServiceList);
                        server_zhenwu_recy.setAdapter(serviceZhengAdapter);
                        final ServiceYiAdapter serviceYiAdapter = new ServiceYiAdapter(getContext(), ylServiceList);
                        server_yiliao_recy.setAdapter(serviceYiAdapter);
                        final ServiceJiaoAdapter serviceJiaoAdapter = new ServiceJiaoAdapter(getContext(), jtServiceList);
                        server_jiaotong_recy.setAdapter(serviceJiaoAdapter);
                        final ServiceZongAdapter serviceZongAdapter = new ServiceZongAdapter(getContext(), zhServiceList);
                        server_zonghe_recy.setAdapter(serviceZongAdapter);

                        // The position the adapter reports is used as an index into the same list
                        // that was handed to that adapter, so the two stay aligned as long as that
                        // list is not changed after construction.
                        serviceZhengAdapter.setOnCLickItem(new ServiceZhengAdapter.OnClick() {
                            @Override
                            public void setOnClick(View v, int position) {
                                Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                                intent.putExtra("servername", zwServiceList.get(position).getServiceName());
                                intent.putExtra("serverweburl", zwServiceList.get(position).getServiceUrl());
                                startActivity(intent);
                            }
                        });
                        serviceYiAdapter.setOnCLickItem(new ServiceYiAdapter.OnClick() {
                            @Override
                            public void setOnClick(View v, int position) {
                                Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                                intent.putExtra("servername", ylServiceList.get(position).getServiceName());
                                intent.putExtra("serverweburl", ylServiceList.get(position).getServiceUrl());
                                startActivity(intent);
                            }
                        });
                        serviceJiaoAdapter.setOnCLickItem(new ServiceJiaoAdapter.OnClick() {
                            @Override
                            public void setOnClick(View v, int position) {
                                Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                                intent.putExtra("servername", jtServiceList.get(position).getServiceName());
                                intent.putExtra("serverweburl", jtServiceList.get(position).getServiceUrl());
                                startActivity(intent);
                            }
                        });
                        serviceZongAdapter.setOnCLickItem(new ServiceZongAdapter.OnClick() {
                            @Override
                            public void setOnClick(View v, int position) {
                                Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                                intent.putExtra("servername", zhServiceList.get(position).getServiceName());
                                intent.putExtra("serverweburl", zhServiceList.get(position).getServiceUrl());
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * Looks up every view the request callbacks write into and registers this fragment as click
     * listener on the tab buttons, shortcut slots and several containers. It must finish before
     * initData's answers arrive.
     */
    private void initView(View view) {
        weather_layout = view.findViewById(R.id.layout_weather);
        server_big_img = view.findViewById(R.id.server_big_img);
        server_weather_img = view.findViewById(R.id.server_weather_img);
        server_traffic_control = view.findViewById(R.id.server_traffic_control);
        server_weather = view.findViewById(R.id.server_weather);
        server_weather_pm = view.findViewById(R.id.server_weather_pm);
        server_weather_sum = view.findViewById(R.id.server_weather_sum);
        server_zhenwu_recy = view.findViewById(R.id.server_zhenwu_recy);
        server_yiliao_recy = view.findViewById(R.id.server_yiliao_recy);
        server_jiaotong_recy = view.findViewById(R.id.server_jiaotong_recy);
        server_zonghe_recy = view.findViewById(R.id.server_zonghe_recy);

        fuwu_slide = view.findViewById(R.id.fuwu_slide);
        // Each RecyclerView needs its own GridLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time. Each grid lays entries out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        server_zhenwu_recy.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 2);
        server_yiliao_recy.setLayoutManager(gridLayoutManager2);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getContext(), 2);
        server_jiaotong_recy.setLayoutManager(gridLayoutManager3);
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(getContext(), 2);
        server_zonghe_recy.setLayoutManager(gridLayoutManager4);

        server_framelayout = view.findViewById(R.id.server_framelayout);
        // Of the views registered below, only the four tab buttons, fuwu_list and the four
        // server_title_img_* images have a case in onClick. A tap on any other registered view,
        // such as a title name or a title container, matches no case and has no effect.
        server_framelayout.setOnClickListener(this);
        zhengwu_btn = view.findViewById(R.id.zhengwu_btn);
        zhengwu_btn.setOnClickListener(this);
        yiliao_btn = view.findViewById(R.id.yiliao_btn);
        yiliao_btn.setOnClickListener(this);
        jiaotong_btn = view.findViewById(R.id.jiaotong_btn);
        jiaotong_btn.setOnClickListener(this);
        zonghe_btn = view.findViewById(R.id.zonghe_btn);
        zonghe_btn.setOnClickListener(this);

        server_zhengwu_list = view.findViewById(R.id.server_zhengwu_list);
        server_zhengwu_list.setOnClickListener(this);
        server_yiliao_list = view.findViewById(R.id.server_yiliao_list);
        server_yiliao_list.setOnClickListener(this);

        server_zhengwu = view.findViewById(R.id.server_zhengwu);
        server_zhengwu.setOnClickListener(this);
        server_yiliao = view.findViewById(R.id.server_yiliao);
        server_yiliao.setOnClickListener(this);
        server_shengtong = view.findViewById(R.id.server_shengtong);
        server_shengtong.setOnClickListener(this);
        server_jiaotong = view.findViewById(R.id.server_jiaotong);
        server_jiaotong.setOnClickListener(this);

        server_ToolbarLayout = view.findViewById(R.id.server_ToolbarLayout);
        server_ToolbarLayout.setOnClickListener(this);
        server_title_img_one = view.findViewById(R.id.server_title_img_one);
        server_title_img_one.setOnClickListener(this);
        server_title_name_one = view.findViewById(R.id.server_title_name_one);
        server_title_name_one.setOnClickListener(this);
        server_title_img_two = view.findViewById(R.id.server_title_img_two);
        server_title_img_two.setOnClickListener(this);
        server_title_name_two = view.findViewById(R.id.server_title_name_two);
        server_title_name_two.setOnClickListener(this);
        server_title_img_three = view.findViewById(R.id.server_title_img_three);
        server_title_img_three.setOnClickListener(this);
        server_title_name_three = view.findViewById(R.id.server_title_name_three);
        server_title_name_three.setOnClickListener(this);
        server_title_img_four = view.findViewById(R.id.server_title_img_four);
        server_title_img_four.setOnClickListener(this);
        server_title_name_four = view.findViewById(R.id.server_title_name_four);
        server_title_name_four.setOnClickListener(this);

        server_title_one = view.findViewById(R.id.server_title_one);
        server_title_one.setOnClickListener(this);
        server_title_two = view.findViewById(R.id.server_title_two);
        server_title_two.setOnClickListener(this);
        server_title_three = view.findViewById(R.id.server_title_three);
        server_title_three.setOnClickListener(this);
        server_title_four = view.findViewById(R.id.server_title_four);
        server_title_four.setOnClickListener(this);

        fuwu_list = view.findViewById(R.id.fuwu_list);
        fuwu_list.setOnClickListener(this);

        mCoordinatorLayout = view.findViewById(R.id.coor_layout);
        mAppBar = view.findViewById(R.id.app_bar);

        // A pull runs initData and then calls finishRefresh at once. Since both requests return
        // before their answers arrive, the refresh indicator closes right away and the views
        // update later, when the callbacks run.
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The behavior is read from the app bar's CoordinatorLayout layout params on every click,
        // even for the shortcut and fuwu_list cases that do not use it. It is null when no
        // behavior is attached, and each tab case checks for that before collapsing.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams()).getBehavior();
        // The four tab cases differ only in which button is highlighted and how many sections stay
        // visible. The zhengwu button shows all four sections, the yiliao button the last three,
        // the jiaotong button the last two and the zonghe button only server_jiaotong. Each tab
        // case ends by collapsing the app bar the same way.
        switch (v.getId()) {
            case R.id.zonghe_btn:
                zonghe_btn.setTextColor(Color.parseColor("#FFFFFF"));
                jiaotong_btn.setTextColor(Color.parseColor("#333333"));
                yiliao_btn.setTextColor(Color.parseColor("#333333"));
                zhengwu_btn.setTextColor(Color.parseColor("#333333"));

                // Each button owns one pair of backgrounds: the selected one uses its fuwu_* image
                // and the others use f1 to f4. All four are set on every click, so no earlier
                // selection lingers.
                zonghe_btn.setBackgroundResource(R.mipmap.fuwu_four);
                zhengwu_btn.setBackgroundResource(R.mipmap.f1);
                yiliao_btn.setBackgroundResource(R.mipmap.f2);
                jiaotong_btn.setBackgroundResource(R.mipmap.f3);

                // Only server_jiaotong stays visible here. The scroll listener in onCreateView
                // brings the other three back as soon as the content scrolls vertically.
                server_zhengwu.setVisibility(View.GONE);
                server_yiliao.setVisibility(View.GONE);
                server_shengtong.setVisibility(View.GONE);
                server_jiaotong.setVisibility(View.VISIBLE);

                if (behavior != null) {
                    // Passes a pre-scroll of dy 1000 to the AppBarLayout behavior as if the
                    // content had been dragged upward, collapsing the header by up to 1000 px.
                    // AppBarLayout clamps this to its own scroll range, so a header shorter than
                    // that collapses fully. The consumed array receives the amounts used and is
                    // discarded. The last argument is a touch-type scroll.
                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);
                }
                break;
            case R.id.jiaotong_btn:
                zonghe_btn.setTextColor(Color.parseColor("#333333"));
                jiaotong_btn.setTextColor(Color.parseColor("#FFFFFF"));
                yiliao_btn.setTextColor(Color.parseColor("#333333"));
                zhengwu_btn.setTextColor(Color.parseColor("#333333"));

                zonghe_btn.setBackgroundResource(R.mipmap.f4);
                zhengwu_btn.setBackgroundResource(R.mipmap.f1);
                yiliao_btn.setBackgroundResource(R.mipmap.f2);
                jiaotong_btn.setBackgroundResource(R.mipmap.fuwu_three);

                // server_shengtong and server_jiaotong remain shown; the two earlier sections are
                // hidden until the next scroll or a click on another tab.
                server_zhengwu.setVisibility(View.GONE);
                server_yiliao.setVisibility(View.GONE);
                server_shengtong.setVisibility(View.VISIBLE);
                server_jiaotong.setVisibility(View.VISIBLE);
                jiaotong_btn.setBackgroundResource(R.mipmap.fuwu_three);

                if (behavior != null) {
                    // Same collapse as in the zonghe case: a 1000 px upward pre-scroll, limited by
                    // the app bar's own scroll range.
                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);
                }
                break;
            case R.id.yiliao_btn:
                zonghe_btn.setTextColor(Color.parseColor("#333333"));
                jiaotong_btn.setTextColor(Color.parseColor("#333333"));
                yiliao_btn.setTextColor(Color.parseColor("#FFFFFF"));
                zhengwu_btn.setTextColor(Color.parseColor("#333333"));

                zonghe_btn.setBackgroundResource(R.mipmap.f4);
                zhengwu_btn.setBackgroundResource(R.mipmap.f1);
                yiliao_btn.setBackgroundResource(R.mipmap.fuwu_two);
                jiaotong_btn.setBackgroundResource(R.mipmap.f3);

                // Only server_zhengwu is hidden; the remaining three sections stay on screen.
                server_zhengwu.setVisibility(View.GONE);
                server_yiliao.setVisibility(View.VISIBLE);
                server_shengtong.setVisibility(View.VISIBLE);
                server_jiaotong.setVisibility(View.VISIBLE);
                yiliao_btn.setBackgroundResource(R.mipmap.fuwu_two);

                if (behavior != null) {
                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);
                }
                break;
            case R.id.zhengwu_btn:
                zonghe_btn.setTextColor(Color.parseColor("#333333"));
                jiaotong_btn.setTextColor(Color.parseColor("#333333"));
                yiliao_btn.setTextColor(Color.parseColor("#333333"));
                zhengwu_btn.setTextColor(Color.parseColor("#FFFFFF"));

                zonghe_btn.setBackgroundResource(R.mipmap.f4);
                zhengwu_btn.setBackgroundResource(R.mipmap.fuwu_one);
                yiliao_btn.setBackgroundResource(R.mipmap.f2);
                jiaotong_btn.setBackgroundResource(R.mipmap.f3);

                // Every section is set visible, which undoes any filtering left by an earlier tab
                // click without waiting for a scroll.
                server_zhengwu.setVisibility(View.VISIBLE);
                server_yiliao.setVisibility(View.VISIBLE);
                server_shengtong.setVisibility(View.VISIBLE);
                server_jiaotong.setVisibility(View.VISIBLE);
                zhengwu_btn.setBackgroundResource(R.mipmap.fuwu_one);

                if (behavior != null) {
                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);
                }
                break;

            // Guarded by list size because the server can return fewer than four shortcuts.
            // Tapping a slot with no entry does nothing. For example, with two entries only slots
            // one and two open a page.
            //常用服务一栏：编辑常用服务
            case R.id.fuwu_list:
                // Opens the screen for editing the shortcut services.
                startActivity(new Intent(getContext(), ServiceActivity.class));
                break;
            case R.id.server_title_img_one:
                // Slot one opens entry 0 of the latest shortcut list, using the same servername
                // and serverweburl extras as the grid entries.
                if (serverTitleList.size() > 0) {
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                    intent.putExtra("servername", serverTitleList.get(0).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(0).getServiceUrl());
                    startActivity(intent);
                }
                break;
            case R.id.server_title_img_two:

                if (serverTitleList.size() > 1) {
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                    intent.putExtra("servername", serverTitleList.get(1).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(1).getServiceUrl());
                    startActivity(intent);
                }
                break;
            case R.id.server_title_img_three:
                if (serverTitleList.size() > 2) {
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                    intent.putExtra("servername", serverTitleList.get(2).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(2).getServiceUrl());
                    startActivity(intent);
                }
                break;
            case R.id.server_title_img_four:
                // Slot four needs at least four entries; with three or fewer the tap is ignored.
                if (serverTitleList.size() > 3) {
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);
                    intent.putExtra("servername", serverTitleList.get(3).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(3).getServiceUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    //每次回到本页重新加载，编辑过的常用服务随之显示
    @Override
    public void onResume() {
        // Also runs on first display, right after onCreateView, so the first load of both requests
        // happens here rather than in onCreateView.
        super.onResume();
        initData();
    }
}
