package com.obtevo.features.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.IMGetUserListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.message.MyMessageActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.message.adapter.MessageTypeAdapter;
import com.obtevo.features.message.model.MSGUnreadCount;
import com.obtevo.features.message.model.MessageType;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageTypeActivity extends BaseActivity {

  @Bind(R.id.reload_data_text)
  TextView reloadDataText;
  @Bind(R.id.empty_info_text)
  TextView emptyInfoText;
  @Bind(R.id.listview_empty_view)
  LinearLayout listviewEmptyView;
  @Bind(R.id.lv)
  ListView lv;
  @Bind(R.id.selectAll)
  CheckBox selectAll;
  @Bind(R.id.deleteBtn)
  Button deleteBtn;
  @Bind(R.id.deleteLayout)
  LinearLayout deleteLayout;
  private MyApp myApp;
  private ArrayList<MessageType.DatasBean> dataList;
  private MessageTypeAdapter adapter;
  private boolean edit = false;
  List<MessageType.DatasBean> list = new ArrayList<MessageType.DatasBean>();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.message_type_activity);
    ButterKnife.bind(this);
    myApp = (MyApp) getApplicationContext();

    selectAll.setOnCheckedChangeListener(new SelectAllEvent());

    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MessageType.DatasBean msg = (MessageType.DatasBean) lv.getItemAtPosition(position);
        if (msg != null) {
          if ("1".equals(msg.getM_type())) {
            startActivity(new Intent(MessageTypeActivity.this, IMGetUserListActivity.class));
          } else {
            Intent intent = new Intent(MessageTypeActivity.this, MyMessageActivity.class);
            intent.putExtra("name", msg.getName());
            intent.putExtra("message_type", msg.getId());
            startActivity(intent);
          }
        }
      }
    });

    dataList = new ArrayList<MessageType.DatasBean>();
    adapter = new MessageTypeAdapter(this);
    lv.setAdapter(adapter);

    titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
    titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
      @Override
      public void onClick() {
        // 切换编辑状态
        editBtn();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    getMSGTypeRequest();
  }

  private void editBtn() {
    if (!edit) {
      edit = true;
      if (dataList.size() <= 0) {
        return;
      }
      for (int i = 0; i < dataList.size(); i++) {
        MessageType.DatasBean msg = dataList.get(i);
        msg.setChecked(true);
        msg.setEdit(true);
      }
      selectAll.setChecked(true);

      titleFragment.setOpTxt("完成");
      deleteLayout.setVisibility(View.VISIBLE);
    } else if (edit) {
      edit = false;

      for (int i = 0; i < dataList.size(); i++) {
        MessageType.DatasBean msg = dataList.get(i);
        msg.setEdit(false);
      }

      titleFragment.setOpTxt("编辑");
      deleteLayout.setVisibility(View.GONE);
    }
    adapter.notifyDataSetChanged();
  }


  private void getMSGTypeRequest() {
    HashMap<String, String> params = new HashMap<String, String>();
    RequestOption op = new RequestOption();
    op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
    Request request = new Request("act=member_message&op=message_type_list", params, op, MessageType.class);
    request.setEncrypt(true);
    sendRequest(request);
  }

  private void getUnreadMSGCountRequest(String count_history) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("count_history", "1");

    RequestOption op = new RequestOption();
    op.setProgressState(RequestOption.ProgressState.IGNORE);

    Request request = new Request("act=member_message&op=message_new", params, op, MSGUnreadCount.class);
    request.setEncrypt(true);
    sendRequest(request);
  }

  @Override
  public void onResponseEvent(Response response, Request request) {
    super.onResponseEvent(response, request);
    if ("act=member_message&op=message_type_list".equals(request.getAction()) && response.isCodeOk()) {
      if (response.isOutLogin()) {
        Toast.makeText(this, "您的登录信息已过期", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
      } else {
        MessageType model = (MessageType) response;
        if (model != null) {
          if (model.getDatas() != null) {
            list = model.getDatas();
          }
        }
        success(list);
      }
    }
  }

  private void success(List<MessageType.DatasBean> list) {
    dataList.clear();
    if (list != null) {
      listviewEmptyView.setVisibility(View.GONE);
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).getId().equals("3")) {
          int count = list.get(i).getUnread_count();
          list.get(i).setUnread_count(Unicorn.getUnreadCount() + count);
        }

        MessageType.DatasBean message_list_item = list.get(i);

        if (edit) {
          message_list_item.setEdit(true);
          message_list_item.setChecked(selectAll.isChecked());
        }

        dataList.add(message_list_item);
      }

      if (dataList.size() > 0) {
        if (edit) {
          titleFragment.setOpTxt("完成");
          deleteLayout.setVisibility(View.VISIBLE);
        } else {
          titleFragment.setOpTxt("编辑");
          deleteLayout.setVisibility(View.GONE);
        }
      } else {
        edit = false;
        titleFragment.setOpTxt("");
        deleteLayout.setVisibility(View.GONE);
      }

      adapter.setData(dataList);
    } else {
      dataList.clear();
      edit = false;

      titleFragment.setOpTxt("");
      deleteLayout.setVisibility(View.GONE);

      emptyInfoText.setText("暂无数据");
      listviewEmptyView.setVisibility(View.VISIBLE);
    }
    adapter.notifyDataSetChanged();
  }

  private String getMsgId() {
    int count = 0;
    String ids = "";
    for (int i = 0; i < dataList.size(); i++) {
      MessageType.DatasBean msg = dataList.get(i);
      if (msg.isChecked()) {
        if (count == 0) {
          ids += msg.getId();
        } else {
          ids += "," + msg.getId();
        }
        count++;
      }
    }

    return ids;
  }

  private void deleteMsg() {
    boolean nothingChecked = true;
    for (int i = 0; i < dataList.size(); i++) {
      MessageType.DatasBean msg = dataList.get(i);
      if (msg.isChecked()) {
        nothingChecked = false;
      }
    }

    if (nothingChecked) {
      Toast.makeText(this, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
    } else {
      submitDeleteMsg();
    }
  }

  private void submitDeleteMsg() {
    String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_message&op=message_del";
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("key", myApp.getLoginKey());
    params.put("message_type", getMsgId());

    RemoteDataHandler.asyncPost2(null, url, params, new RemoteDataHandler.Callback() {
      @Override
      public void dataLoaded(ResponseData data) {
        if (data.getCode() == 200) {
          if (data.getJson().equals("1")) {
            Toast.makeText(MessageTypeActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
            getMSGTypeRequest();
            adapter.notifyDataSetChanged();
            Intent changeIntent = new Intent("changemsgnum");
            sendBroadcast(changeIntent);

          } else {
            Toast.makeText(MessageTypeActivity.this, "删除失败!", Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(MessageTypeActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
        }

      }
    });
  }

  /**
   * 根据id处理相应的业务处理
   *
   * @param view
   */
  @OnClick({R.id.selectAll, R.id.deleteBtn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.deleteBtn:
        deleteMsg();
        break;
    }
  }

  public class SelectAllEvent implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      for (int i = 0; i < dataList.size(); i++) {
        MessageType.DatasBean msg = dataList.get(i);
        msg.setChecked(isChecked);
      }
      adapter.notifyDataSetChanged();
    }

  }

  public void checkState() {
    int count = 0;
    for (int i = 0; i < dataList.size(); i++) {
      MessageType.DatasBean msg = dataList.get(i);
      if (msg.isChecked()) {
        count++;
      }
    }

    // 先移除监听，避免setChecked触发全选逻辑
    if (count == dataList.size()) {
      selectAll.setOnCheckedChangeListener(null);
      selectAll.setChecked(true);
      selectAll.setOnCheckedChangeListener(new SelectAllEvent());
    } else if (count == 0) {
      selectAll.setOnCheckedChangeListener(null);
      selectAll.setChecked(false);
      selectAll.setOnCheckedChangeListener(new SelectAllEvent());
    } else if (count < dataList.size()) {
      selectAll.setOnCheckedChangeListener(null);
      selectAll.setChecked(false);
      selectAll.setOnCheckedChangeListener(new SelectAllEvent());
    }
  }

}
