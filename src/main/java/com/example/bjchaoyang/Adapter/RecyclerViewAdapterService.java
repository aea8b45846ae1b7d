/*
 * Shows service data in a RecyclerView whose rows use four layouts by position. getItemViewType
 * gives rows one to three types 1 to 3 and every later row type 4. onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder fills the labels of the first two rows with names
 * from each item's often-used service list.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.GsonBean.ServiceGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class RecyclerViewAdapterService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; its size is the row count, and the index of each item is the row position
     * that decides the view type.
     */
    private List<ServiceGson.DataBean> serviceGsonList;

    public RecyclerViewAdapterService(List<ServiceGson.DataBean> serviceGsonList, Context context) {
        this.serviceGsonList = serviceGsonList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Layouts are inflated from the parent's context; the types come from getItemViewType,
        // which yields only 1 to 4, so with that method the null return after the switch is not
        // reached.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
                return new OneViewHolder(view);

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service2, parent, false);
                return new TwoViewHolder(view);

            case 3:
                // Type 3 inflates item_service4 and type 4 below inflates item_service3, so the
                // layout file numbers do not follow the type numbers.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service4, parent, false);
                return new ThreeViewHolder(view);

            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service3, parent, false);
                return new FourViewHolder(view);

        }
        return null;
    }

    //加载数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;

            // The labels show this row's often-used services in order, the first, second and so
            // on; a label with no service to show is left empty.
            List<ServerListGson.DataBean.OftenUseServiceListBean> often = serviceGsonList.get(position).getOftenUseServiceList();
            oneViewHolder.text_cy.setText(often.size() > 0 ? often.get(0).getServiceName() : "");
            oneViewHolder.text_wd.setText(often.size() > 1 ? often.get(1).getServiceName() : "");

        } else if (holder instanceof TwoViewHolder) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            List<ServerListGson.DataBean.OftenUseServiceListBean> often = serviceGsonList.get(position).getOftenUseServiceList();
            // The second row fills up to four labels the same way; for example, a list of three
            // services leaves text_cyfour empty.
            twoViewHolder.text_cyone.setText(often.size() > 0 ? often.get(0).getServiceName() : "");
            twoViewHolder.text_cytwo.setText(often.size() > 1 ? often.get(1).getServiceName() : "");
            twoViewHolder.text_cythree.setText(often.size() > 2 ? often.get(2).getServiceName() : "");
            twoViewHolder.text_cyfour.setText(often.size() > 3 ? often.get(3).getServiceName() : "");

        } else if (holder instanceof ThreeViewHolder) {

        } else if (holder instanceof FourViewHolder) {

        }
    }

    /**
     * Rows take types 1 to 4 in order, so the first four rows get the four layouts; any later row
     * takes type 4.
     */
    @Override
    public int getItemViewType(int position) {
        return Math.min(position + 1, 4);
    }

    //数据的总长度
    @Override
    public int getItemCount() {
        // Row count equals the list size; with more than four items, rows five onward all use the
        // type-4 layout.
        return serviceGsonList.size();
    }

    /**
     * Holder for type 1: two image and label pairs, of which only the labels are filled during
     * binding.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView text_cy, text_wd;
        private ImageView img_cy, img_cyb;

        public OneViewHolder(View view) {
            super(view);
            img_cy = view.findViewById(R.id.img_cy);
            text_cy = view.findViewById(R.id.text_cy);
            text_wd = view.findViewById(R.id.text_wd);
            img_cyb = view.findViewById(R.id.img_cyb);
        }
    }

    /**
     * Holder for type 2: four image and label pairs, with the labels filled from the first four
     * often-used services in order.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_cyone, img_cytwo, img_cythree, img_cyfour;
        private TextView text_cyone, text_cytwo, text_cythree, text_cyfour;

        public TwoViewHolder(View view) {
            super(view);
            img_cyone = view.findViewById(R.id.img_cyone);
            text_cyone = view.findViewById(R.id.text_cyone);
            img_cytwo = view.findViewById(R.id.img_cytwo);
            text_cytwo = view.findViewById(R.id.text_cytwo);
            img_cythree = view.findViewById(R.id.img_cythree);
            text_cythree = view.findViewById(R.id.text_cythree);
            img_cyfour = view.findViewById(R.id.img_cyfour);
            text_cyfour = view.findViewById(R.id.text_cyfour);

        }
    }

    /**
     * Holder for type 3, inflated from item_service4, with four labels.
     */
    public class ThreeViewHolder extends RecyclerView.ViewHolder {
        private TextView text_government, text_medical, text_traffic, text_synthesize;

        public ThreeViewHolder(View view) {
            super(view);
            text_government = view.findViewById(R.id.text_government);
            text_medical = view.findViewById(R.id.text_medical);
            text_traffic = view.findViewById(R.id.text_traffic);
            text_synthesize = view.findViewById(R.id.text_synthesize);
        }
    }

    /**
     * Holder for type 4 and every row after the fourth, inflated from item_service3, with seven
     * labels.
     */
    public class FourViewHolder extends RecyclerView.ViewHolder {
        private TextView text_governmentone, text_governmenttwo, text_governmentthree, text_governmentfour, text_governmentfive, text_governmentsix, text_governmentseven;

        public FourViewHolder(View view) {
            super(view);
            text_governmentone = view.findViewById(R.id.text_governmentone);
            text_governmenttwo = view.findViewById(R.id.text_governmenttwo);
            text_governmentthree = view.findViewById(R.id.text_governmentthree);
            text_governmentfour = view.findViewById(R.id.text_governmentfour);
            text_governmentfive = view.findViewById(R.id.text_governmentfive);
            text_governmentsix = view.findViewById(R.id.text_governmentsix);
            text_governmentseven = view.findViewById(R.id.text_governmentseven);
        }
    }

}
