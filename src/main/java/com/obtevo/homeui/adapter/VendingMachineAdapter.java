/*
 * Lists vending machines by name, each with an icon showing whether it is collected. Taps on the
 * look label and the collection area go to a VMOnclickListener with the row's current adapter
 * position. The caller owns the VMModel list and its notifications. setList only stores the
 * reference. setItem and setRemoveItem only fire notifyItemChanged and notifyItemRemoved for a
 * list the caller has already changed.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.homeui.model.VMModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.VMOnclickListener;

import java.util.List;

public class VendingMachineAdapter extends RecyclerView.Adapter<VendingMachineAdapter.MyHolder> {

    private Context context;
    private List<VMModel> list;
    private VMOnclickListener mVMOnclickListener;

    public VendingMachineAdapter(Context context) {
        this.context = context;
    }

    /**
     * No notification is sent, so the caller must refresh the adapter after setting a new list.
     */
    public void setList(List<VMModel> list) {
        this.list = list;
    }

    public void setItem(int i) {
        notifyItemChanged(i);
    }

    /**
     * Call this only after removing the entry from the list, so getItemCount already matches the
     * new size.
     */
    public void setRemoveItem(int i) {
        notifyItemRemoved(i);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_vmlist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        VMModel vmModel = list.get(i);
        // An empty or null device name is shown as an empty string.
        myHolder.vm_name_tv.setText(TextUtils.isEmpty(vmModel.getDevice_name()) ? "" : vmModel.getDevice_name());
        // is_collect 0 shows the not-collected icon, and any other value shows the collected one.
        // Both are drawable resources loaded through PicassoLoader.
        if (vmModel.getIs_collect() == 0) {
            PicassoLoader.ImageLoder(context, R.drawable.collection_false, myHolder.collection_img);
        } else {
            PicassoLoader.ImageLoder(context, R.drawable.collection_true, myHolder.collection_img);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setVMOnclickListener(VMOnclickListener vMOnclickListener) {
        this.mVMOnclickListener = vMOnclickListener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView vm_name_tv;
        ImageView collection_img;
        TextView look_tv;
        RelativeLayout collection_layout;

        public MyHolder(View itemView) {
            super(itemView);

            vm_name_tv = (TextView) itemView.findViewById(R.id.vm_name_tv);
            collection_img = (ImageView) itemView.findViewById(R.id.collection_img);
            look_tv = (TextView) itemView.findViewById(R.id.look_tv);
            collection_layout = (RelativeLayout) itemView.findViewById(R.id.collection_layout);

            // Listeners are attached once per holder. getAdapterPosition is read when tapped, so
            // it follows moves and removals, but it can be RecyclerView.NO_POSITION (-1) while a
            // layout is pending.
            look_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setVMOnclickListener may be
                    // called after holders exist. With none set, taps do nothing.
                    if (mVMOnclickListener != null) {
                        mVMOnclickListener.clickLook(getAdapterPosition());
                    }
                }
            });

            collection_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVMOnclickListener != null) {
                        mVMOnclickListener.clickCollection(getAdapterPosition());
                    }
                }
            });
        }
    }
}
