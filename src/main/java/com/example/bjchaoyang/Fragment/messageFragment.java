/*
 * Builds a news screen whose tabs come from a channel list fetched from the server, and rebuilds
 * them after the channel picker reports a change. onCreateView wires the views and the pager
 * adapter, then initData requests the channels and refills three index-aligned lists: titles,
 * channel codes and page fragments. When a page is selected, the listener stores its position and
 * code and reloads the web views of the SP and CYYX channels if the user is elsewhere.
 * onActivityResult records the picker's NEED_REFRESH answer, and the next onResume reads it,
 * refetches from the first tab and clears it; onResume also switches between the login bar and the
 * avatar.
 */
package com.example.bjchaoyang.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Fragment.select.MessageViewpagrAdapter;
import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.GsonBean.tools.NoScrollViewPager;
import com.example.bjchaoyang.GsonBean.tools.SpUtils;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.LoginaActivity;
import com.example.bjchaoyang.Mypage.MyPageActivity;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.SearchActivity;
import com.example.bjchaoyang.common.SpecialChannelEnum;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class messageFragment extends Fragment implements View.OnClickListener {


    private LinearLayout message_login;
    /**
     * Static and index-aligned with listTitle and listFragment: entry i is the channel code of
     * page i.
     */
    public static ArrayList<String> listChannelCode = new ArrayList<String>();
    public  String currentChannelCode;
    private ImageView img_massage, img_my, changyang, img_login;
    private TextView text;
    /**
     * Position of the selected page, restored after every rebuild of the tabs and reset to 0
     * before a refetch in onResume.
     */
    private int currentItem;
    public static NoScrollViewPager mViewPager;
    private TabLayout messageTab;
    private MessageViewpagrAdapter messageViewpagrAdapter;
    /**
     * These list instances are the ones handed to the adapter in initView; initData refills them
     * in place and then notifies the adapter.
     */
    public ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
    private ArrayList<String> listTitle = new ArrayList<String>();
    private Intent intent;
    /**
     * Set from the picker's answer in onActivityResult and cleared once onResume has refetched.
     */
    boolean needRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Asks for the user's channels, sending device type and id as parameters and the access token
     * as a header; the answer arrives in the callback below.
     */
    private void initData() {
        String url = Urls.APP_BASE_HOST + Urls.USER_CHANNELS;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the current tabs unchanged.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        ChannelGson channelGson = new Gson().fromJson(response, ChannelGson.class);
                        List<ChannelGson.DataBean> dataBeanList = channelGson.getData();
                        // A null or empty channel list keeps the old tabs, since nothing is
                        // cleared before this check.
                        if (dataBeanList != null && dataBeanList.size() > 0) {
                            // All three lists are cleared together so that index i keeps naming
                            // the same channel in each.
                            listFragment.clear();
                            listTitle.clear();
                            listChannelCode.clear();

                            for (int i = 0; i < dataBeanList.size(); i++) {
                                listTitle.add(dataBeanList.get(i).getChannelName());
                                listChannelCode.add(dataBeanList.get(i).getChannelCode());
                                // SP and CYYX codes get a CyyxFragment with "channelCode", "cyb"
                                // gets a CybFragment, and any other code gets a MessageZiFragment
                                // with "ziXunCode". Codes [cyb, X, SP] give pages [CybFragment,
                                // MessageZiFragment(X), CyyxFragment(SP)].
                                if (!dataBeanList.get(i).getChannelCode().equals(SpecialChannelEnum.CYYX.getCode()) && !dataBeanList.get(i).getChannelCode().equals(SpecialChannelEnum.SP.getCode())) {
                                    if (dataBeanList.get(i).getChannelCode().equals("cyb")) {
                                        listFragment.add(new CybFragment());
                                    } else {
                                        MessageZiFragment messageZiFragment = new MessageZiFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("ziXunCode", dataBeanList.get(i).getChannelCode());
                                        messageZiFragment.setArguments(bundle);
                                        listFragment.add(messageZiFragment);
                                    }
                                } else {
                                    CyyxFragment cyyxFragment = new CyyxFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("channelCode", dataBeanList.get(i).getChannelCode());
                                    cyyxFragment.setArguments(bundle);
                                    listFragment.add(cyyxFragment);
                                }
                            }
                            // The adapter is notified before setCurrentItem, so the pager holds
                            // the new pages when the saved position is selected.
                            messageViewpagrAdapter.notifyDataSetChanged();
                            mViewPager.setCurrentItem(currentItem);
                        }
                    }

                });
    }


    private void initView(View view) {


        img_my = (ImageView) view.findViewById(R.id.img_My);
        img_my.setOnClickListener(this);

        
        message_login = (LinearLayout) view.findViewById(R.id.message_login);
        message_login.setOnClickListener(this);


//        绑定控件
        messageTab = (TabLayout) view.findViewById(R.id.message_tab);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.mViewPager);

        mViewPager.setOnClickListener(this);
        // The tab strip takes its tabs from whatever adapter the pager holds, so the titles follow
        // listTitle.
        messageTab.setupWithViewPager(mViewPager);
        messageTab.setOnClickListener(this);

        img_massage = (ImageView) view.findViewById(R.id.img_massage);
        img_massage.setOnClickListener(this);

        img_login = (ImageView) view.findViewById(R.id.img_login);
        img_login.setOnClickListener(this);


        messageTab.setTabMode(TabLayout.MODE_SCROLLABLE);
//        禁止ViewPager滑动
        mViewPager.setScroll(false);

//        适配器
        messageViewpagrAdapter = new MessageViewpagrAdapter(getChildFragmentManager(), listFragment, listTitle);
        mViewPager.setAdapter(messageViewpagrAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // The position indexes listChannelCode, which initData keeps aligned with the
                // pages.
                currentChannelCode = listChannelCode.get(position);

                //如果有SP频道且当前不在该频道，刷新其网页
                if (listChannelCode.contains(SpecialChannelEnum.SP.getCode()) && !currentChannelCode.equals(SpecialChannelEnum.SP.getCode())) {
                    String code = SpecialChannelEnum.SP.getCode();
                    int index = listChannelCode.indexOf(code);
                    // The cast holds because initData makes every SP and CYYX page a CyyxFragment.
                    // The null check skips a page whose web view is absent.
                    WebView mWebView = ((CyyxFragment) listFragment.get(index)).getMWebView();
                    if (mWebView != null) {
                        mWebView.reload();
                    }
                }
                //如果有CYYX频道且当前不在该频道，刷新其网页
                if (listChannelCode.contains(SpecialChannelEnum.CYYX.getCode()) && !currentChannelCode.equals(SpecialChannelEnum.CYYX.getCode())) {
                    String code = SpecialChannelEnum.CYYX.getCode();
                    int index = listChannelCode.indexOf(code);
                    WebView mWebView = ((CyyxFragment) listFragment.get(index)).getMWebView();
                    if (mWebView != null) {
                        mWebView.reload();
                    }
                }
                Log.i("Lgq", "ssssssslllllll==" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        changyang = (ImageView) view.findViewById(R.id.changyang);
        changyang.setOnClickListener(this);

        text = (TextView) view.findViewById(R.id.text);
        text.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

//            加号
            case R.id.img_massage:
                // A token equal to the text "null" marks a logged-out user, who is sent to login
                // instead of the channel picker.
                if ("null".equals(UrlParams.getToken())){
                    Intent intent=new Intent(getContext(), LoginaActivity.class);
                    startActivity(intent);
                }else {
                    UrlParams.getToken();
                    intent = new Intent(getContext(), SelectActivity.class);
                    // Request code 99 is the one onActivityResult checks for the picker's
                    // NEED_REFRESH answer.
                    startActivityForResult(intent, 99);
                }


                break;

//                我的
            case R.id.img_My:
                Intent intent=new Intent(getContext(), MyPageActivity.class);
                startActivity(intent);
                break;

//                搜索
            case R.id.changyang:

                this.intent = new Intent(getContext(), SearchActivity.class);
                // Type "1" is the search type sent from this screen; the live list sends "4".
                this.intent.putExtra("type", "1");
                startActivity(this.intent);
                break;

//                顶部搜索
            case R.id.text:


                break;

//                登录

            case R.id.message_login:
            // Both login views share one branch: login when logged out, the user page otherwise.
            case R.id.img_login:
                if (UrlParams.getToken().equals("null")){
                    Intent intent1=new Intent(getContext(),LoginaActivity.class);
                    startActivity(intent1);
                }else {
                    Intent intent1=new Intent(getContext(),MyPageActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter gets the flag before the refetch starts, so it knows whether pages are about
        // to be replaced.
        messageViewpagrAdapter.setNeedRefresh(needRefresh);
        if(needRefresh){
            // A refetch starts again from the first tab, and the flag is cleared so later resumes
            // do not refetch.
            currentItem=0;
            initData();
            needRefresh = false;
        }
        if ("null".equals(UrlParams.getToken())){
            message_login.setVisibility(View.VISIBLE);
            img_my.setVisibility(View.GONE);
        }else {
            // A stored login image is loaded into the avatar, or the default header image if none
            // is stored.
            if (!TextUtils.isEmpty(SpUtils.getInsentce().getLoginImg())) {
                Glide.with(getContext()).load(SpUtils.getInsentce().getLoginImg()).into(img_my);
            } else {
                Glide.with(getContext()).load(R.mipmap.default_header).into(img_my);
            }
            message_login.setVisibility(View.GONE);
            img_my.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's answer (request 99) is read; a missing result intent counts as no
        // change.
        if(requestCode == 99){
            if(data != null) {
                needRefresh=data.getBooleanExtra("NEED_REFRESH",false);
            }else{
                needRefresh=false;
            }
        }
    }

}
