/*
 * Full-screen, swipeable viewer for the images of one news item, received as the serializable
 * extra "tuJiData". onCreate runs initView, which reads that extra into imgLists and finds the
 * views. It then runs initParams, which needs both to set the caption, the adapter and the page
 * listener. The caption reads "position/total description" and is rewritten whenever a page is
 * selected.
 */
package com.example.bjchaoyang.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.GsonBean.tools.HackyViewPager;
import com.example.bjchaoyang.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class NewsTuJiViewPagerActivity extends AppCompatActivity {
    private HackyViewPager mViewPager;
    private ImageView picture_iv_back;
    private TextView picture_iv_index;
    private int tuJiOrder;
    private List<MessageListGson.DataBean.ImgListBean> imgLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_tu_ji_view_pager);
        initView();
        initParams();
    }

    private void initParams() {
        // Needs at least one image, because the first caption is read from imgLists.get(0) before
        // any page is shown.
        picture_iv_index.setText("1/" + imgLists.size() + " " + imgLists.get(0).getDescription());
        mViewPager.setAdapter(new ViewPagerAdapter());
        // onPageSelected in this listener is what keeps the caption in step with the shown page.
        mViewPager.setOnPageChangeListener(new ViewPagerChangeListener());
//设置当前显示哪一张图片
        mViewPager.setCurrentItem(0);

//返回
        picture_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsTuJiViewPagerActivity.this.finish();
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        MessageListGson.DataBean tuJiData = (MessageListGson.DataBean) intent.getSerializableExtra("tuJiData");
        imgLists = tuJiData.getImgList();
        mViewPager = findViewById(R.id.photo_vp);
        picture_iv_back = findViewById(R.id.picture_iv_back);
        picture_iv_index = findViewById(R.id.picture_iv_index);
    }

    /**
     * ViewPager 适配器
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.news_picture_item, null);

            PhotoView photoView = view.findViewById(R.id.picture_iv_item);
            // An item with an empty URL shows the placeholder image instead.
            if (TextUtils.isEmpty(imgLists.get(position).getUrl())) {
                Glide.with(NewsTuJiViewPagerActivity.this).load(R.mipmap.place).into(photoView);
            } else {
                Glide.with(NewsTuJiViewPagerActivity.this).load(imgLists.get(position).getUrl()).into(photoView);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return imgLists.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * ViewPager 切换监听
     */
    private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // pos counts from 0, so the third of five images shows "3/5" followed by its
            // description.
            picture_iv_index.setText((pos + 1) + "/" + imgLists.size() + " " + imgLists.get(pos).getDescription());
        }
    }

}
