/*
 * Shows a screen for choosing often-used services: each time it resumes, it fetches the full
 * service list from the server. It fills a horizontal row with the user's often-used services and
 * sorts the other services into four two-column grids by serviceType 1 to 4. A tap on any item
 * opens ServiceWebActivity, except in edit mode. The edit button's listener is attached only after
 * a successful load, and it toggles an edit mode in which row and grid taps move items between the
 * row and the grids. The row is kept between one and four entries while moving. Leaving edit mode
 * turns the row's service IDs into JSON in the save field and then calls editSave to POST it. The
 * row list and the four grid lists live inside the load callback and are shared by every listener
 * created there, while the four grid adapters are fields that the edit toggle reuses.
 */
package com.example.bjchaoyang.Fragment.editserver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.Adapter.service.ServiceJiaoAdapter;
import com.example.bjchaoyang.Adapter.service.ServiceYiAdapter;
import com.example.bjchaoyang.Adapter.service.ServiceZhengAdapter;
import com.example.bjchaoyang.Adapter.service.ServiceZongAdapter;
import com.example.bjchaoyang.Adapter.service.TitleAdapter;
import com.example.bjchaoyang.Fragment.editserver.adapter.EditServerTitleAdapter;
import com.example.bjchaoyang.Fragment.server.ServiceWebActivity;
import com.example.bjchaoyang.GsonBean.EditSaveGson;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.widget.CustomGridLayoutManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the service row, the four grids and the edit toggle; it also serves as the
 * click listener for most bound views, though onClick acts only on the return arrow.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid for services whose serviceType is 1; it gets a non-scrolling two-column layout manager
     * in initView and its adapter in loadData.
     */
    private RecyclerView serveredit_zhenwu_recy;
    private RecyclerView serveredit_yiliao_recy;
    private RecyclerView serveredit_jiaotong_recy;
    private RecyclerView serveredit_zonghe_recy;
    private LinearLayout server_zhengwu_list;
    private LinearLayout server_yiliao_list;
    private LinearLayout server_jiaotong;
    private LinearLayout server_shengtong;
    private LinearLayout server_yiliao;
    private LinearLayout server_zhengwu;
    /**
     * Horizontal row showing the often-used services; its children carry the delete icons that
     * showAllDeleteIcons and hideAllDeleteIcons toggle.
     */
    private RecyclerView serveredit_title_recy;
    /**
     * Edit toggle; its label text is the only record of the current mode, since the click handler
     * in loadData compares it against "编辑" to decide which branch to run.
     */
    private TextView server_edit_btn;
    /**
     * JSON body for editSave; it is written in the leave-edit-mode branch just before editSave is
     * called, so editSave must not run before that assignment.
     */
    private String save;


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Only binds views and layout managers; no data is requested here because onResume, which
        // always follows onCreate, starts the first load.
        initView();
    }

    /**
     * Posts the current save JSON with the access token header on a fresh OkHttpClient and returns
     * at once; the result arrives in the callback below. A network failure shows a failure toast,
     * a decoded code of 200 shows a success toast, and any other code ends with no message and no
     * change to the screen.
     */
    private void editSave() {
        String URL = Urls.APP_BASE_HOST + Urls.SAVE_USER_SERVICE;
        MediaType mediaType = MediaType.parse("application/json");
        // Builds the body from save as it is when this method runs, so a later change to save does
        // not affect a request already built.
        RequestBody requestBody = RequestBody.create(mediaType, save);
        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // OkHttp's enqueue runs this callback on a background thread, which is why both toasts are
        // posted with runOnUiThread rather than shown directly.
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ServiceActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Reads the whole response body as one string, which can be done only once per
                // response, and then decodes it into FeedBackHuiGson to get the status code.
                String string = response.body().string();
                Gson gson = new Gson();
                FeedBackHuiGson feedBackHuiGson = gson.fromJson(string, FeedBackHuiGson.class);
                int code = feedBackHuiGson.getCode();
                // Only 200 counts as success; any other code is dropped silently while the screen
                // already shows the edited row.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ServiceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    /**
     * Opens the web screen with both the display name and the URL as extras; the grid listeners
     * use this helper, while the row listeners build their own intent carrying only the URL.
     */
    private void startServiceWebActivity(String serviceName,String url) {
        Intent intent = new Intent(ServiceActivity.this, ServiceWebActivity.class);
        intent.putExtra("servername", serviceName);
        intent.putExtra("serverweburl", url);
        startActivity(intent);
    }
    //获取数据显示数据
    private void loadData() {
        // GET request carrying deviceType, deviceId and usage=1 as query parameters and the access
        // token as a header; the callback below builds every list, adapter and listener on the
        // screen from the response.
        String URL = Urls.APP_BASE_HOST + Urls.ALL_SERVICE;

        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("usage", "1")
                .url(URL)
                .build()
                .execute(new StringCallback() {
                    // Kept as fields of the callback object rather than locals so that the nested
                    // listeners can read them and onResponse can assign them; each load creates a
                    // new callback, so each load has its own pair.
                    private List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList;
                    private EditServerTitleAdapter titleAdapter;

                    @Override
                    public void onError(Request request, Exception e) {
                        // A transport error shows the exception's message and leaves the previous
                        // adapters and listeners in place.
                        Toast.makeText(ServiceActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        final ServerListGson serverListGson = gson.fromJson(response, ServerListGson.class);
                        int code = serverListGson.getCode();

                        // The screen is rebuilt only when the code is 200 and data is present;
                        // otherwise the else branch shows the server's msg and nothing on screen
                        // changes.
                        if (code == 200 && serverListGson.getData() != null) {
                                oftenUseServiceList = serverListGson.getData().getOftenUseServiceList();
                                List<ServerListGson.DataBean.AllServiceListBean> allServiceList = serverListGson.getData().getAllServiceList();
                                // The four grid lists are final locals captured by every listener
                                // below; the same list objects are handed to the adapters, and
                                // they are later mutated in edit mode with notifyDataSetChanged
                                // after each change.
                                final List<ServerListGson.DataBean.AllServiceListBean> zwServiceList = new ArrayList<>();
                                final List<ServerListGson.DataBean.AllServiceListBean> ylServiceList = new ArrayList<>();
                                final List<ServerListGson.DataBean.AllServiceListBean> jtServiceList = new ArrayList<>();
                                final List<ServerListGson.DataBean.AllServiceListBean> zhServiceList = new ArrayList<>();


                                // Sorts each service into one grid by its serviceType, and items
                                // with any other type are not shown. Example: types [1, 3, 3, 5]
                                // give one item in zwServiceList, two in jtServiceList, and the
                                // type-5 item in none.
                                for (int i = 0; i < allServiceList.size(); i++) {
                                    if (allServiceList.get(i).getServiceType() == 1) {
                                        zwServiceList.add(allServiceList.get(i));
                                    } else if (allServiceList.get(i).getServiceType() == 2) {
                                        ylServiceList.add(allServiceList.get(i));
                                    } else if (allServiceList.get(i).getServiceType() == 3) {
                                        jtServiceList.add(allServiceList.get(i));
                                    } else if (allServiceList.get(i).getServiceType() == 4) {
                                        zhServiceList.add(allServiceList.get(i));
                                    }
                                }
                                // A new row adapter is created on each load, so the row always
                                // reflects the server's list after a resume, not any earlier
                                // on-screen edits.
                                titleAdapter = new EditServerTitleAdapter(ServiceActivity.this, oftenUseServiceList);
                                serveredit_title_recy.setAdapter(titleAdapter);
                                titleAdapter.notifyDataSetChanged();
                                // View-mode row tap: looks up the tapped index in
                                // oftenUseServiceList at tap time and passes only the URL extra.
                                titleAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int i) {
                                        Intent intent = new Intent(ServiceActivity.this, ServiceWebActivity.class);
                                        intent.putExtra("serverweburl", oftenUseServiceList.get(i).getServiceUrl());
                                        startActivity(intent);
                                    }
                                });

                                // Assigns the field so that the edit toggle below can later swap
                                // this adapter's click listener and refresh it after moves.
                                serviceZhengAdapter = new ServiceZhengAdapter(ServiceActivity.this, zwServiceList);
                                serveredit_zhenwu_recy.setAdapter(serviceZhengAdapter);
                                serviceZhengAdapter.notifyDataSetChanged();
                                serviceZhengAdapter.setOnCLickItem(new ServiceZhengAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int position) {
                                        // View-mode grid tap; the index is resolved against
                                        // zwServiceList when tapped, so it follows any earlier
                                        // edit-mode changes to the list.
                                        startServiceWebActivity(zwServiceList.get(position).getServiceName(),zwServiceList.get(position).getServiceUrl());


                                    }
                                });
                                serviceYiAdapter = new ServiceYiAdapter(ServiceActivity.this, ylServiceList);
                                serveredit_yiliao_recy.setAdapter(serviceYiAdapter);
                                serviceYiAdapter.notifyDataSetChanged();
                                serviceYiAdapter.setOnCLickItem(new ServiceYiAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int position) {
                                        startServiceWebActivity(ylServiceList.get(position).getServiceName(),ylServiceList.get(position).getServiceUrl());

                                    }
                                });
                                serviceJiaoAdapter = new ServiceJiaoAdapter(ServiceActivity.this, jtServiceList);
                                serveredit_jiaotong_recy.setAdapter(serviceJiaoAdapter);
                                serviceJiaoAdapter.notifyDataSetChanged();
                                serviceJiaoAdapter.setOnCLickItem(new ServiceJiaoAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int position) {
                                        startServiceWebActivity(jtServiceList.get(position).getServiceName(),jtServiceList.get(position).getServiceUrl());

                                    }
                                });

                                serviceZongAdapter = new ServiceZongAdapter(ServiceActivity.this, zhServiceList);
                                serveredit_zonghe_recy.setAdapter(serviceZongAdapter);
                                serviceZongAdapter.notifyDataSetChanged();
                                serviceZongAdapter.setOnCLickItem(new ServiceZongAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int position) {
                                        startServiceWebActivity(zhServiceList.get(position).getServiceName(),zhServiceList.get(position).getServiceUrl());

                                    }
                                });
                                // Replaces the listener that initView set, so the edit toggle
                                // works only after a successful load. Whether the label reads "编辑"
                                // picks the branch: that label enters edit mode, and any other
                                // label saves and leaves it.
                                server_edit_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (server_edit_btn.getText().toString().equals("编辑")) {
                                            server_edit_btn.setText("完成");
                                            // Affects only row children that are attached now; the
                                            // row items are rebound by later notifyDataSetChanged
                                            // calls, and this call does not reach them.
                                            showAllDeleteIcons();


                                            // Edit-mode row tap removes the tapped service from
                                            // the row and appends an equivalent entry to the grid
                                            // list that matches its serviceType.
                                            titleAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    // Keeps at least one service in the row. Example:
                                                    // with two items, one tap leaves one, and the next
                                                    // tap only shows the toast. The listener already
                                                    // runs on the main thread, so runOnUiThread here
                                                    // executes the toast immediately.
                                                    if (oftenUseServiceList.size() == 1) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(ServiceActivity.this, "最少保留一个", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    } else {
                                                        // All fields are read before the removal because the
                                                        // grid lists hold AllServiceListBean, so a new bean
                                                        // of that type is built from these values rather
                                                        // than moving the object.
                                                        ServerListGson.DataBean.OftenUseServiceListBean serviceListBean = oftenUseServiceList.get(position);
                                                        String serviceId = serviceListBean.getServiceId();
                                                        String serviceName = serviceListBean.getServiceName();
                                                        String iconFocus = serviceListBean.getIconFocus();
                                                        String icon = serviceListBean.getIcon();
                                                        int serviceType = serviceListBean.getServiceType();
                                                        String serviceUrl = serviceListBean.getServiceUrl();
                                                        // Removes by index; the row adapter is refreshed
                                                        // right after so positions match the shortened list
                                                        // before the next tap.
                                                        oftenUseServiceList.remove(position);
                                                        titleAdapter.notifyDataSetChanged();

                                                        ServerListGson.DataBean.AllServiceListBean allServiceListBean = new ServerListGson.DataBean.AllServiceListBean();
                                                        allServiceListBean.setServiceId(serviceId);
                                                        allServiceListBean.setServiceName(serviceName);
                                                        allServiceListBean.setServiceType(serviceType);
                                                        allServiceListBean.setIcon(icon);
                                                        allServiceListBean.setIconFocus(iconFocus);
                                                        allServiceListBean.setServiceUrl(serviceUrl);
                                                        // Picks the grid by serviceType; a type outside 1 to
                                                        // 4 matches no case, so the item leaves the row but
                                                        // joins no grid and is shown again only after the
                                                        // next load.
                                                        switch (serviceType) {
                                                            case 1:
                                                                // Appends at the end, so a returned service shows
                                                                // last in its grid rather than in its original
                                                                // place.
                                                                zwServiceList.add(allServiceListBean);
                                                                serviceZhengAdapter.notifyDataSetChanged();
                                                                break;
                                                            case 2:
                                                                ylServiceList.add(allServiceListBean);
                                                                serviceYiAdapter.notifyDataSetChanged();
                                                                break;
                                                            case 3:
                                                                jtServiceList.add(allServiceListBean);
                                                                serviceJiaoAdapter.notifyDataSetChanged();
                                                                break;
                                                            case 4:
                                                                zhServiceList.add(allServiceListBean);
                                                                serviceZongAdapter.notifyDataSetChanged();
                                                                break;
                                                        }


                                                    }


                                                }
                                            });
                                            // Edit-mode grid tap moves the tapped service into the
                                            // row unless the row already holds four. Example: with
                                            // three in the row, one tap makes four, and the next
                                            // tap only shows the toast.
                                            serviceZhengAdapter.setOnCLickItem(new ServiceZhengAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    if (oftenUseServiceList.size() == 4) {
                                                        Toast.makeText(ServiceActivity.this, "最多可添加4个", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        ServerListGson.DataBean.AllServiceListBean allServiceListBean = zwServiceList.get(position);
                                                        String iconFocus = allServiceListBean.getIconFocus();
                                                        String serviceName = allServiceListBean.getServiceName();
                                                        int serviceType = allServiceListBean.getServiceType();
                                                        String icon = allServiceListBean.getIcon();
                                                        String serviceId = allServiceListBean.getServiceId();
                                                        // The bean is removed from the grid list first, but
                                                        // the local reference still holds it, so its URL can
                                                        // still be read a few lines below.
                                                        zwServiceList.remove(position);
                                                        serviceZhengAdapter.notifyDataSetChanged();

                                                        // The row list holds OftenUseServiceListBean, so a
                                                        // new bean is built from the copied fields and
                                                        // appended to the end of the row.
                                                        ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                                        oftenUseServiceListBean.setIconFocus(iconFocus);
                                                        oftenUseServiceListBean.setServiceName(serviceName);
                                                        oftenUseServiceListBean.setServiceType(serviceType);
                                                        oftenUseServiceListBean.setIcon(icon);
                                                        oftenUseServiceListBean.setServiceId(serviceId);
                                                        oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                                        oftenUseServiceList.add(oftenUseServiceListBean);
                                                        titleAdapter.notifyDataSetChanged();


                                                    }

                                                }
                                            });
                                            // Same move as the grid above, applied to
                                            // ylServiceList and its adapter, with the same
                                            // four-item limit on the row.
                                            serviceYiAdapter.setOnCLickItem(new ServiceYiAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    if (oftenUseServiceList.size() == 4) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(ServiceActivity.this, "最多可添加4个", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    } else {
                                                        ServerListGson.DataBean.AllServiceListBean allServiceListBean = ylServiceList.get(position);
                                                        String iconFocus = allServiceListBean.getIconFocus();
                                                        String serviceName = allServiceListBean.getServiceName();
                                                        int serviceType = allServiceListBean.getServiceType();
                                                        String icon = allServiceListBean.getIcon();
                                                        String serviceId = allServiceListBean.getServiceId();
                                                        ylServiceList.remove(position);
                                                        serviceYiAdapter.notifyDataSetChanged();

                                                        ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                                        oftenUseServiceListBean.setIconFocus(iconFocus);
                                                        oftenUseServiceListBean.setServiceName(serviceName);
                                                        oftenUseServiceListBean.setServiceType(serviceType);
                                                        oftenUseServiceListBean.setIcon(icon);
                                                        oftenUseServiceListBean.setServiceId(serviceId);
                                                        oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                                        oftenUseServiceList.add(oftenUseServiceListBean);
                                                        titleAdapter.notifyDataSetChanged();



                                                    }


                                                }
                                            });
                                            // Same move as the first grid, applied to
                                            // jtServiceList and its adapter.
                                            serviceJiaoAdapter.setOnCLickItem(new ServiceJiaoAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    if (oftenUseServiceList.size() == 4) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(ServiceActivity.this, "最多可添加4个", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    } else {

                                                        ServerListGson.DataBean.AllServiceListBean allServiceListBean = jtServiceList.get(position);
                                                        String iconFocus = allServiceListBean.getIconFocus();
                                                        String serviceName = allServiceListBean.getServiceName();
                                                        int serviceType = allServiceListBean.getServiceType();
                                                        String icon = allServiceListBean.getIcon();
                                                        String serviceId = allServiceListBean.getServiceId();
                                                        jtServiceList.remove(position);
                                                        serviceJiaoAdapter.notifyDataSetChanged();

                                                        ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                                        oftenUseServiceListBean.setIconFocus(iconFocus);
                                                        oftenUseServiceListBean.setServiceName(serviceName);
                                                        oftenUseServiceListBean.setServiceType(serviceType);
                                                        oftenUseServiceListBean.setIcon(icon);
                                                        oftenUseServiceListBean.setServiceId(serviceId);
                                                        oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                                        oftenUseServiceList.add(oftenUseServiceListBean);
                                                        titleAdapter.notifyDataSetChanged();


                                                    }
                                                }
                                            });
                                            // Same move as the first grid, applied to
                                            // zhServiceList and its adapter.
                                            serviceZongAdapter.setOnCLickItem(new ServiceZongAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    if (oftenUseServiceList.size() == 4) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(ServiceActivity.this, "最多可添加4个", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    } else {
                                                        ServerListGson.DataBean.AllServiceListBean allServiceListBean = zhServiceList.get(position);
                                                        String iconFocus = allServiceListBean.getIconFocus();
                                                        String serviceName = allServiceListBean.getServiceName();
                                                        int serviceType = allServiceListBean.getServiceType();
                                                        String icon = allServiceListBean.getIcon();
                                                        String serviceId = allServiceListBean.getServiceId();
                                                        zhServiceList.remove(position);
                                                        serviceZongAdapter.notifyDataSetChanged();

                                                        ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                                        oftenUseServiceListBean.setIconFocus(iconFocus);
                                                        oftenUseServiceListBean.setServiceName(serviceName);
                                                        oftenUseServiceListBean.setServiceType(serviceType);
                                                        oftenUseServiceListBean.setIcon(icon);
                                                        oftenUseServiceListBean.setServiceId(serviceId);
                                                        oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                                        oftenUseServiceList.add(oftenUseServiceListBean);
                                                        titleAdapter.notifyDataSetChanged();


                                                    }
                                                }
                                            });


                                        } else {
                                            // Builds the save payload from service IDs only, in
                                            // current row order. Example: a row of services with
                                            // IDs a, b and c yields newServices holding three
                                            // entries with those IDs in that order.
                                            EditSaveGson editSaveGson = new EditSaveGson();
                                            List<EditSaveGson.NewServicesBean> newServicesBeans = new ArrayList<>();
                                            for (int i = 0; i < oftenUseServiceList.size(); i++) {
                                                EditSaveGson.NewServicesBean newServicesBean = new EditSaveGson.NewServicesBean();
                                                newServicesBean.setServiceId(oftenUseServiceList.get(i).getServiceId());
                                                newServicesBeans.add(newServicesBean);

                                            }

                                            Gson gson = new Gson();
                                            editSaveGson.setNewServices(newServicesBeans);
                                            // Must be assigned before editSave runs at the end of
                                            // this branch, since editSave reads save when building
                                            // its request body.
                                            save = gson.toJson(editSaveGson);


                                            // Restores the label so the next tap takes the edit
                                            // branch again.
                                            server_edit_btn.setText("编辑");
                                            hideAllDeleteIcons();
                                            // Re-installs the view-mode listeners on the row and
                                            // all four grids so taps open the web screen again
                                            // instead of moving items.
                                            titleAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int i) {
                                                    Intent intent = new Intent(ServiceActivity.this, ServiceWebActivity.class);
                                                    intent.putExtra("serverweburl", oftenUseServiceList.get(i).getServiceUrl());
                                                    startActivity(intent);
                                                }
                                            });
                                            serviceZhengAdapter.setOnCLickItem(new ServiceZhengAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    startServiceWebActivity(zwServiceList.get(position).getServiceName(),zwServiceList.get(position).getServiceUrl());

                                                }
                                            });
                                            serviceYiAdapter.setOnCLickItem(new ServiceYiAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    startServiceWebActivity(ylServiceList.get(position).getServiceName(),ylServiceList.get(position).getServiceUrl());

                                                }
                                            });
                                            serviceJiaoAdapter.setOnCLickItem(new ServiceJiaoAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    startServiceWebActivity(jtServiceList.get(position).getServiceName(),jtServiceList.get(position).getServiceUrl());

                                                }
                                            });
                                            serviceZongAdapter.setOnCLickItem(new ServiceZongAdapter.OnClick() {
                                                @Override
                                                public void setOnClick(View view, int position) {
                                                    startServiceWebActivity(zhServiceList.get(position).getServiceName(),zhServiceList.get(position).getServiceUrl());

                                                }
                                            });

                                            // Runs after the screen is already back in view mode;
                                            // the request is asynchronous, and neither a failure
                                            // nor a non-200 code reverts the row or the label.
                                            editSave();
                                        }

                                    }
                                });

                        }else {
                            // Shown when the code is not 200 or data is null; no adapter or
                            // listener is replaced, so the screen keeps whatever the last
                            // successful load built.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ServiceActivity.this,serverListGson.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }


                    }
                });

    }

    /**
     * Binds every view and registers this activity as its click listener, then sets layout
     * managers: a horizontal linear one for the row and a non-scrolling two-span grid for each of
     * the four grids.
     */
    private void initView() {
        ImageView service_edit_return = (ImageView) findViewById(R.id.service_edit_return);
        service_edit_return.setOnClickListener(this);

        server_zhengwu_list = (LinearLayout) findViewById(R.id.server_zhengwu_list);
        server_zhengwu_list.setOnClickListener(this);
        serveredit_zhenwu_recy = (RecyclerView) findViewById(R.id.serveredit_zhenwu_recy);
        serveredit_zhenwu_recy.setOnClickListener(this);
        server_zhengwu = (LinearLayout) findViewById(R.id.server_zhengwu);
        server_zhengwu.setOnClickListener(this);


        server_yiliao_list = (LinearLayout) findViewById(R.id.server_yiliao_list);
        server_yiliao_list.setOnClickListener(this);
        serveredit_yiliao_recy = (RecyclerView) findViewById(R.id.serveredit_yiliao_recy);
        serveredit_yiliao_recy.setOnClickListener(this);
        server_yiliao = (LinearLayout) findViewById(R.id.server_yiliao);
        server_yiliao.setOnClickListener(this);


        serveredit_jiaotong_recy = (RecyclerView) findViewById(R.id.serveredit_jiaotong_recy);
        serveredit_jiaotong_recy.setOnClickListener(this);
        server_shengtong = (LinearLayout) findViewById(R.id.server_shengtong);
        server_shengtong.setOnClickListener(this);

        serveredit_zonghe_recy = (RecyclerView) findViewById(R.id.serveredit_zonghe_recy);
        serveredit_zonghe_recy.setOnClickListener(this);
        server_jiaotong = (LinearLayout) findViewById(R.id.server_jiaotong);
        server_jiaotong.setOnClickListener(this);

        serveredit_title_recy = (RecyclerView) findViewById(R.id.serveredit_title_recy);
        serveredit_title_recy.setOnClickListener(this);

        server_edit_btn = (TextView) findViewById(R.id.server_edit_btn);
        // This registration is replaced by the toggle listener that loadData attaches after a
        // successful load.
        server_edit_btn.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serveredit_title_recy.setLayoutManager(linearLayoutManager);
        // Each grid needs its own manager instance because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time.
        CustomGridLayoutManager layoutManager1 = new CustomGridLayoutManager(this, 2);
        layoutManager1.setScrollEnabled(false);
        serveredit_zhenwu_recy.setLayoutManager(layoutManager1);
        CustomGridLayoutManager layoutManager2 = new CustomGridLayoutManager(this, 2);
        layoutManager2.setScrollEnabled(false);
        serveredit_yiliao_recy.setLayoutManager(layoutManager2);
        CustomGridLayoutManager layoutManager3 = new CustomGridLayoutManager(this, 2);
        layoutManager3.setScrollEnabled(false);
        serveredit_jiaotong_recy.setLayoutManager(layoutManager3);
        CustomGridLayoutManager layoutManager4 = new CustomGridLayoutManager(this, 2);
        layoutManager4.setScrollEnabled(false);
        serveredit_zonghe_recy.setLayoutManager(layoutManager4);

    }


    /**
     * Null until the first successful load assigns them; the edit toggle reads these fields to
     * swap listeners and to refresh grids after moves.
     */
    private ServiceZhengAdapter serviceZhengAdapter;
    private ServiceYiAdapter serviceYiAdapter;
    private ServiceJiaoAdapter serviceJiaoAdapter;
    private ServiceZongAdapter serviceZongAdapter;

    @Override
    public void onClick(View view) {
        // Only the return arrow is handled; the other views registered with this listener fall
        // through and do nothing. The edit button gets its working listener in loadData once a load
        // has succeeded, so before that a tap on it does nothing.
        switch (view.getId()) {

            case R.id.service_edit_return:
                finish();
                break;


        }
    }


    //控制常用服务区域中删除图标的显示和隐藏
    private void hideAllDeleteIcons() {//在已申领区域的子view中寻找删除的image
        // Walks only the row's currently attached child views and finds the delete image in each
        // by its id; INVISIBLE keeps the icon's space so items do not shift.
        for (int i = 0; i < serveredit_title_recy.getChildCount(); i++) {
            ImageView deleteIcon = (ImageView) serveredit_title_recy.getChildAt(i).findViewById(R.id.editdelelte);
            deleteIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void showAllDeleteIcons() {
        // Mirror of hideAllDeleteIcons, making the delete image visible in each attached row
        // child.
        for (int i = 0; i < serveredit_title_recy.getChildCount(); i++) {
            ImageView deleteIcon = (ImageView) serveredit_title_recy.getChildAt(i).findViewById(R.id.editdelelte);
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including coming back from
        // ServiceWebActivity, so all lists and adapters are rebuilt from the server each time.
        loadData();
    }
}
