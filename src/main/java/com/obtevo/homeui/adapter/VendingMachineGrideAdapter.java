/*
 * Shows a vending machine's goods as grid cells, each with a name, a price prefixed with a yen
 * sign and an image. Tapping an image opens VendingMachineDetailActivity for that goods id. The
 * machine name and device id are fixed at construction and put in every detail intent. The goods
 * list comes later through setList, which does not notify the adapter, so the caller must do that.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.VendingMachinesUI.VendingMachineDetailActivity;
import com.obtevo.VendingMachinesUI.VmGrideGoodsItemModle;
import com.obtevo.homeui.utils.PicassoLoader;

import java.util.List;

public class VendingMachineGrideAdapter extends RecyclerView.Adapter<VendingMachineGrideAdapter.MyHolder> {

    private Context context;
    private List<VmGrideGoodsItemModle.DatasEntity> list;
    private String vmName;
    private String device_id;

    public VendingMachineGrideAdapter(Context context, String vmName, String device_id) {
        this.context = context;
        this.vmName = vmName;
        this.device_id = device_id;
    }

    public void setList(List<VmGrideGoodsItemModle.DatasEntity> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.vm_gride_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {

        // Concatenating with an empty string makes any value into a String before it is shown.
        myHolder.good_name.setText("" + list.get(i).getGoods_name());

        myHolder.goods_price.setText("￥" + list.get(i).getGoods_price());

        PicassoLoader.ImageLoder(context, list.get(i).getGoods_image(), myHolder.goods_image);

        // A new listener on each bind captures this row's goods_id, so a recycled view opens the
        // item it now shows.
        myHolder.goods_image.setOnClickListener(new OnCliclkLisenter(context,list.get(i).getGoods_id()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * An inner, non-static class, so it reads vmName and device_id from the adapter when the tap
     * happens.
     */
    class OnCliclkLisenter implements View.OnClickListener {
        Context context;
        String goods_id;

        public OnCliclkLisenter(Context context,String goods_id) {
            this.context = context;
            this.goods_id=goods_id;
        }

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(context, VendingMachineDetailActivity.class);
            intent.putExtra("goods_id",goods_id);
            // vmName is concatenated into a String before it is put in the intent, while goods_id
            // and device_id are passed as they are.
            intent.putExtra("vmName",""+vmName);
            intent.putExtra("device_id",device_id);
            context.startActivity(intent);
        }
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        TextView good_name, goods_price;
        ImageView goods_image;

        public MyHolder(View itemView) {
            super(itemView);
            good_name = (TextView) itemView.findViewById(R.id.good_name);
            goods_image = (ImageView) itemView.findViewById(R.id.image);
            goods_price = (TextView) itemView.findViewById(R.id.good_price);
        }
    }
}
