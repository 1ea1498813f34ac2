package com.obtevo.features.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.promotion.model.GoodsNotice;
import com.obtevo.features.promotion.model.GoodsNoticeModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 我的抢购提醒: 列出已设置提醒的抢购商品(act=zd_groupbuy&op=getAlarmClock), 可以取消提醒
 * (op=delAlarmClock), 点商品进入详情。PromotionActivity 以 startActivityForResult 打开, 返回后刷新。
 */
public class NoticeActivity extends BaseActivity {
    private static final String ACTION_NOTICE_LIST = "act=zd_groupbuy&op=getAlarmClock";
    private static final String ACTION_NOTICE_DEL = "act=zd_groupbuy&op=delAlarmClock";
    private ListView lv;
    private TextView tvEmpty;
    private NoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        lv = (ListView) findViewById(R.id.lv);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        lv.setEmptyView(tvEmpty);
        adapter = new NoticeAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsNotice notice = (GoodsNotice) adapter.getItem(position);
                Intent intent = new Intent(NoticeActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", notice.getGoods_id());
                intent.putExtra("visited_id", "33");
                startActivity(intent);
            }
        });
        setResult(RESULT_OK);
        loadNoticeList();
    }

    private void loadNoticeList() {
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
        Request request = new Request(ACTION_NOTICE_LIST, new HashMap<String, String>(), op, GoodsNoticeModel.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    private void deleteNotice(GoodsNotice notice) {
        HashMap<String, String> params = new HashMap<>();
        params.put("promotion_id", notice.getPromotion_id());
        params.put("goods_id", notice.getGoods_id());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
        Request request = new Request(ACTION_NOTICE_DEL, params, op, Response.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        if (!response.isCodeOk()) {
            showToast(response.getMsg());
            return;
        }
        if (ACTION_NOTICE_LIST.equals(request.getAction())) {
            adapter.setData(((GoodsNoticeModel) response).getDatas());
        } else if (ACTION_NOTICE_DEL.equals(request.getAction())) {
            showToast("取消提醒成功");
            loadNoticeList();
        }
    }

    class NoticeAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<GoodsNotice> list;
        private SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

        NoticeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        void setData(List<GoodsNotice> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notice_list_item, parent, false);
            }
            final GoodsNotice notice = list.get(position);
            ImageView ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            Button btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
            PicassoLoader.ImageLoder(NoticeActivity.this, notice.getGoods_image(), ivGoods);
            tvName.setText(notice.getGoods_name());
            tvPrice.setText("￥" + notice.getPromotion_price());
            try {
                tvTime.setText(format.format(new Date(Long.parseLong(notice.getStart_time()) * 1000)) + " 开抢");
            } catch (NumberFormatException e) {
                tvTime.setText("");
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteNotice(notice);
                }
            });
            return convertView;
        }
    }
}
