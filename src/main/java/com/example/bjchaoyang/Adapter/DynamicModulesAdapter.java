/*
 * Binds a list of home-page modules. Each row is a header (icon, name and a "more" link) above a
 * nested RecyclerView, and the module's type code decides that list's adapter, layout and click
 * handling. onBindViewHolder checks the type against ModuleTypeEnum codes. It turns the module's
 * untyped data into a typed list by writing it to JSON and reading it back, then hands that list
 * to a type-specific child adapter. Taps either start a detail activity with an H5 URL built from
 * the item's id, or change pages on the static pagers held by homeFragment and messageFragment, so
 * those pagers must exist before a tap. Holders are recycled across module types, so each branch
 * resets the views and decorations that another branch may have changed.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.Adapter.news.MessageListAdapter;
import com.example.bjchaoyang.Fragment.CybWebActivity;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.Fragment.homeFragment;
import com.example.bjchaoyang.Fragment.messageFragment;
import com.example.bjchaoyang.GsonBean.CampaignGson;
import com.example.bjchaoyang.GsonBean.HomeDynamicModule;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.GsonBean.PlayGson;
import com.example.bjchaoyang.GsonBean.dynamicGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.GsonUtils;
import com.example.bjchaoyang.common.ModuleTypeEnum;
import com.example.bjchaoyang.common.SpecialChannelEnum;
import com.example.bjchaoyang.widget.CustomLinearLayoutManager;

import java.util.List;

public class DynamicModulesAdapter extends RecyclerView.Adapter<DynamicModulesAdapter.ViewHolder> {
    /**
     * Stored by reference, not copied. setData replaces it without any notify call, so the caller
     * has to refresh the adapter after swapping lists.
     */
    List<HomeDynamicModule.ModuleInfo> moduleInfoList;
    private MoreClickListener moreClickListener;
    /**
     * Used for inflation, image loading, the child adapters and every startActivity call made from
     * the click listeners below.
     */
    private Context context;

    public DynamicModulesAdapter(List<HomeDynamicModule.ModuleInfo> moduleInfoList, Context context) {
        this.moduleInfoList = moduleInfoList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the XML layout params apply while
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_dynamic_module, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position is within range because getItemCount reports the list size. A null entry
        // returns before any view is touched.
        HomeDynamicModule.ModuleInfo moduleInfo = moduleInfoList.get(position);
        if (moduleInfo == null) {
            return;
        }
        holder.module_name.setText(moduleInfo.getModuleName());
        // Calling equals on the enum's code means a null module type matches none of the branches.
        if (ModuleTypeEnum.PDTJ.getCode().equals(moduleInfo.getModuleType())) {
            // INVISIBLE rather than GONE keeps the header's layout space while hiding the "more"
            // link, which this module type does not use.
            holder.more.setVisibility(View.INVISIBLE);
            holder.img_more.setVisibility(View.INVISIBLE);
            // Each type falls back to its own bundled icon when the module carries no icon URL,
            // and loads the URL through GlideUtil otherwise.
            if (TextUtils.isEmpty(moduleInfo.getModuleIcon())) {
                holder.module_icon.setImageResource(R.mipmap.mk_zhuanti);
            } else {
                GlideUtil.getInstance().intoDefault(context, moduleInfo.getModuleIcon(), holder.module_icon);
            }
            // Serialising getData() and parsing it again produces a typed list. What comes back
            // for a missing or malformed payload depends on GsonUtils.
            final List<HomeDynamicModule.RecommendChannel> recommendChannels = GsonUtils.jsonToArrayList(GsonUtils.toJSON(moduleInfo.getData()), HomeDynamicModule.RecommendChannel.class);
            // A fresh horizontal layout manager is set on every PDTJ bind, replacing the vertical
            // one a recycled holder may carry from another type.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.module_data_recycle_view.setLayoutManager(linearLayoutManager);
            holder.module_data_recycle_view.setItemAnimator(new DefaultItemAnimator());
            // A new child adapter is built on each bind, and the click listener below closes over
            // this bind's recommendChannels list.
            RecommendChannelAdapter recommendChannelAdapter = new RecommendChannelAdapter(recommendChannels, context);
            holder.module_data_recycle_view.setAdapter(recommendChannelAdapter);
            // A recycled holder keeps the decoration of its earlier PDTJ bind; one is enough.
            if (holder.module_data_recycle_view.getItemDecorationCount() == 0) {
                HorizontalItemDecoration horizontalItemDecoration = new HorizontalItemDecoration(context);
                holder.module_data_recycle_view.addItemDecoration(horizontalItemDecoration);
            }
            recommendChannelAdapter.setOnItemClick(new RecommendChannelAdapter.OnItemClick() {
                @Override
                public void onClick(View view, int position) {
                    // Concatenating with "" lets the check work whatever type getRecommendType
                    // returns. For example, 2 becomes "2" and opens the web page, while null
                    // becomes "null" and takes the channel path.
                    if ("2".equals("" + recommendChannels.get(position).getRecommendType())) {
                        Intent intent = new Intent(context, CybWebActivity.class);
                        String specialLink = recommendChannels.get(position).getSpecialLink();
                        intent.putExtra("pageUrl", specialLink);
                        intent.putExtra("title", recommendChannels.get(position).getSpecialName());
                        context.startActivity(intent);
                    } else {
                        // Switches the home pager to page 1, then picks the message pager page at
                        // the channel code's index in listChannelCode. If that lookup or page
                        // switch throws, the catch falls back to page 0.
                        homeFragment.noScrollHorizontalViewPager.setCurrentItem(1);
                        try {
                            messageFragment.mViewPager.setCurrentItem(messageFragment.listChannelCode.indexOf(recommendChannels.get(position).getChannelCode()));
                        } catch (Exception e) {
                            messageFragment.mViewPager.setCurrentItem(0);
                        }
                    }
                }
            });
            // Tags the row and returns early, so PDTJ rows skip the focus handling at the end of
            // this method.
            holder.itemView.setTag(moduleInfo);
            return;


        } else {
            // Holders are recycled across module types, so visibility hidden by a PDTJ bind has to
            // be restored here, and the decoration it added removed.
            holder.more.setVisibility(View.VISIBLE);
            holder.img_more.setVisibility(View.VISIBLE);
            if (holder.module_data_recycle_view.getItemDecorationCount() > 0) {
                holder.module_data_recycle_view.removeItemDecorationAt(0);
            }
            // The non-PDTJ types share a vertical layout manager with scrolling turned off through
            // setScrollEnabled(false).
            CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(context);
            customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            customLinearLayoutManager.setScrollEnabled(false);
            holder.module_data_recycle_view.setLayoutManager(customLinearLayoutManager);
            if (ModuleTypeEnum.ZZZB.getCode().equals(moduleInfo.getModuleType())) {
                if (TextUtils.isEmpty(moduleInfo.getModuleIcon())) {
                    holder.module_icon.setImageResource(R.mipmap.mk_live);
                } else {
                    GlideUtil.getInstance().intoDefault(context, moduleInfo.getModuleIcon(), holder.module_icon);
                }
                final List<PlayGson.DataBean> playData = GsonUtils.jsonToArrayList(GsonUtils.toJSON(moduleInfo.getData()), PlayGson.DataBean.class);
                RecyclerViewPlayAdapter recyclerViewPlayAdapter = new RecyclerViewPlayAdapter(playData, context);
                holder.module_data_recycle_view.setAdapter(recyclerViewPlayAdapter);
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "More" for live modules moves the home pager straight to page 4.
                        homeFragment.noScrollHorizontalViewPager.setCurrentItem(4);
                    }
                });
                recyclerViewPlayAdapter.setOnClickLive(new RecyclerViewPlayAdapter.OnClickLive() {
                    @Override
                    public void onClickLive(View view, int position) {
                        // The same item id is sent under both the "id" and "message_id" extras.
                        Intent intent = new Intent(context, LiveDetailWebActivity.class);
                        String id = playData.get(position).getId();
                        intent.putExtra("id", playData.get(position).getId());
                        intent.putExtra("message_id", id);
                        context.startActivity(intent);
                    }
                });
            } else if (ModuleTypeEnum.ZZZX.getCode().equals(moduleInfo.getModuleType())) {
                if (TextUtils.isEmpty(moduleInfo.getModuleIcon())) {
                    holder.module_icon.setImageResource(R.mipmap.mk_news);
                } else {
                    GlideUtil.getInstance().intoDefault(context, moduleInfo.getModuleIcon(), holder.module_icon);
                }
                final List<MessageListGson.DataBean> latestNews = GsonUtils.jsonToArrayList(GsonUtils.toJSON(moduleInfo.getData()), MessageListGson.DataBean.class);
                MessageListAdapter messageadapter = new MessageListAdapter(latestNews, context);
                holder.module_data_recycle_view.setAdapter(messageadapter);
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "More" for this module type shows home page 1 and the first message
                        // pager page.
                        homeFragment.noScrollHorizontalViewPager.setCurrentItem(1);
                        messageFragment.mViewPager.setCurrentItem(0);
                    }
                });
                // The child adapter takes RecyclerViewAdapterDT's OnClickItem interface, which the
                // DTPD and HD adapters here also use.
                messageadapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                    @Override
                    public void OnClickListion(View view, int position) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        String id = latestNews.get(position).getId();
                        // News type 1 builds a zixunDetail URL and type 2 builds a tujswiper URL
                        // with newsType=2&currentIndex=0. Any other type puts no "details" extra
                        // but still sends message_id. This branch writes the device type as the
                        // literal "android".
                        switch (latestNews.get(position).getNewsType()) {
                            case 1:
                                String details = Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=" + id + "&deviceType=android";
                                intent.putExtra("details", details);
                                break;
                            case 2:
                                String details_v = Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + id + "&deviceType=android&newsType=" + latestNews.get(position).getNewsType() + "&currentIndex=0";
                                intent.putExtra("details", details_v);
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("message_id", id);
                        context.startActivity(intent);
                    }
                });
            } else if (ModuleTypeEnum.DTPD.getCode().equals(moduleInfo.getModuleType())) {
                if (TextUtils.isEmpty(moduleInfo.getModuleIcon())) {
                    holder.module_icon.setImageResource(R.mipmap.mk_lanmu);
                } else {
                    GlideUtil.getInstance().intoDefault(context, moduleInfo.getModuleIcon(), holder.module_icon);
                }
                final List<dynamicGson.DataBean.NewsListBean> dynamicNews = GsonUtils.jsonToArrayList(GsonUtils.toJSON(moduleInfo.getData()), dynamicGson.DataBean.NewsListBean.class);
                RecyclerViewAdapterDT recyclerViewAdapterDT = new RecyclerViewAdapterDT(dynamicNews, context);
                holder.module_data_recycle_view.setAdapter(recyclerViewAdapterDT);
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeFragment.noScrollHorizontalViewPager.setCurrentItem(1);
                        try {
                            // Uses the module's own channel code. If the lookup or page switch
                            // throws, the exception is swallowed and the message pager stays on
                            // its current page.
                            messageFragment.mViewPager.setCurrentItem(messageFragment.listChannelCode.indexOf(moduleInfo.getChannelCode()));
                        } catch (Exception e) {
                        }
                    }
                });
                recyclerViewAdapterDT.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                    @Override
                    public void OnClickListion(View view, int position) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        String id = dynamicNews.get(position).getId();
                        // Same mapping as the latest-news branch, except the device type comes
                        // from UrlParams.getDeviceType().
                        switch (dynamicNews.get(position).getNewsType()) {
                            case 1:
                                String details = Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=" + id + "&deviceType=" + UrlParams.getDeviceType();
                                intent.putExtra("details", details);
                                break;
                            case 2:
                                String details_v = Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + id + "&deviceType=" + UrlParams.getDeviceType() + "&newsType=" + dynamicNews.get(position).getNewsType() + "&currentIndex=0";
                                intent.putExtra("details", details_v);
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("message_id", id);
                        context.startActivity(intent);
                    }
                });
            } else if (ModuleTypeEnum.HD.getCode().equals(moduleInfo.getModuleType())) {
                if (TextUtils.isEmpty(moduleInfo.getModuleIcon())) {
                    holder.module_icon.setImageResource(R.mipmap.mk_huod);
                } else {
                    GlideUtil.getInstance().intoDefault(context, moduleInfo.getModuleIcon(), holder.module_icon);
                }
                final List<CampaignGson.DataBean> activitys = GsonUtils.jsonToArrayList(GsonUtils.toJSON(moduleInfo.getData()), CampaignGson.DataBean.class);
                RecyclerViewAdapterCampaign recyclerViewAdapterCampaign = new RecyclerViewAdapterCampaign(activitys, context);
                holder.module_data_recycle_view.setAdapter(recyclerViewAdapterCampaign);
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeFragment.noScrollHorizontalViewPager.setCurrentItem(2);
                    }
                });
                recyclerViewAdapterCampaign.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                    @Override
                    public void OnClickListion(View view, int position) {
                        Intent intent = new Intent(context, HDDetailsActivity.class);
                        String hd_web = null;
                        // Activity types 2, 3 and 4 each choose an H5 page and a title. For any
                        // other type, hd_web stays null and the intent carries that null along
                        // with hd_id.
                        if (activitys.get(position).getActivityType() == 2) {//报名
                            hd_web = Urls.H5_BASE_HOST + "/enrollDetail.html?targetId=" + activitys.get(position).getId() + "&deviceType=" + UrlParams.getDeviceType();
                            intent.putExtra("hd_name", "活动报名");
                        } else if (activitys.get(position).getActivityType() == 3) {//通知
                            hd_web = Urls.H5_BASE_HOST + "/noticeDetail.html?targetId=" + activitys.get(position).getId() + "&deviceType=" + UrlParams.getDeviceType();
                            intent.putExtra("hd_name", "活动通知");
                        } else if (activitys.get(position).getActivityType() == 4) {//投票
                            hd_web = Urls.H5_BASE_HOST + "/toupiao.html?targetId=" + activitys.get(position).getId() + "&deviceType=" + UrlParams.getDeviceType();
                            intent.putExtra("hd_name", "活动投票");
                        }
                        intent.putExtra("hd_web", hd_web);
                        intent.putExtra("hd_id", activitys.get(position).getId());
                        context.startActivity(intent);
                    }
                });
            } else if (ModuleTypeEnum.SP.getCode().equals(moduleInfo.getModuleType())) {
                if (TextUtils.isEmpty(moduleInfo.getModuleIcon())) {
                    holder.module_icon.setImageResource(R.mipmap.mk_shiping);
                } else {
                    GlideUtil.getInstance().intoDefault(context, moduleInfo.getModuleIcon(), holder.module_icon);
                }
                final List<HomeDynamicModule.VideoModule> videoModules = GsonUtils.jsonToArrayList(GsonUtils.toJSON(moduleInfo.getData()), HomeDynamicModule.VideoModule.class);
                VideoAdapter videoAdapter = new VideoAdapter(videoModules, context);
                holder.module_data_recycle_view.setAdapter(videoAdapter);
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeFragment.noScrollHorizontalViewPager.setCurrentItem(1);
                        try {
                            // Looks up the fixed channel code "sp" rather than the module's own
                            // code. A failure is swallowed, as in the DTPD branch.
                            messageFragment.mViewPager.setCurrentItem(messageFragment.listChannelCode.indexOf("sp"));
                        } catch (Exception e) {
                        }
                    }
                });
                videoAdapter.setOnItemClick(new VideoAdapter.OnItemClick() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        String id = videoModules.get(position).getId();
                        String details_v = Urls.H5_BASE_HOST + "/videoDetail.html?targetId=" + id + "&deviceType=" + UrlParams.getDeviceType();
                        intent.putExtra("details", details_v);
                        intent.putExtra("message_id", id);
                        // Video details also carry the SP special channel code, which the news
                        // branches do not send.
                        intent.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                        context.startActivity(intent);
                    }
                });

            }
        }
        // Reached only by non-PDTJ modules, because the PDTJ branch returns earlier. The row is
        // tagged with its ModuleInfo as its last step, as in PDTJ.
        holder.module_data_recycle_view.setFocusableInTouchMode(false);
        holder.module_data_recycle_view.requestFocus();
        holder.itemView.setTag(moduleInfo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of throwing.
        return moduleInfoList == null ? 0 : moduleInfoList.size();
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public interface OnClickItem {
        void OnClickListion(View view, int position);
    }

    public interface MoreClickListener {
        void onClick(View view);
    }

    /**
     * Looks up the header views and the nested list once per inflated row, so binds only
     * reconfigure them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView module_icon;
        private final TextView module_name;
        private final TextView more;
        private final ImageView img_more;
        private final RecyclerView module_data_recycle_view;

        public ViewHolder(View itemView) {
            super(itemView);
            module_icon = (ImageView) itemView.findViewById(R.id.module_icon);
            module_name = (TextView) itemView.findViewById(R.id.module_name);
            more = (TextView) itemView.findViewById(R.id.more);
            img_more = (ImageView) itemView.findViewById(R.id.img_more);
            module_data_recycle_view = (RecyclerView) itemView.findViewById(R.id.module_data_recycle_view);
        }
    }

    /**
     * Only swaps the reference. Rows already bound keep their content until the caller triggers a
     * refresh.
     */
    public void setData(List<HomeDynamicModule.ModuleInfo> data) {

        this.moduleInfoList = data;
    }

    public List<HomeDynamicModule.ModuleInfo> getData() {
        return moduleInfoList;
    }


}
