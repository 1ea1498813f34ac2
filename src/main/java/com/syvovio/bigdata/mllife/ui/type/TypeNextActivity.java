/*
 * Shows the subcategories of one store category in an expandable list and routes the user to the
 * goods screen. onCreate reads the store id, category id and category name from the launching
 * intent. It then fetches the group level and wires the expand and child-click listeners.
 * Expanding a group clears the adapter's child list, collapses the other groups and fetches that
 * group's children. loadingTypeNextCData either fills the children or, when the server reports
 * none, opens the goods screen directly. childRequestSeq is shared by the expansions and the
 * callbacks, so that only the newest child response is applied.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.TypeNextExpandableListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.TypeNext;
import com.obtevo.fragment.TitleFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class TypeNextActivity extends BaseActivity {
    private ExpandableListView typeNextExpandableListView;
    private TypeNextExpandableListViewAdapter adapter;
    //当前类名称
    private String gc_name;
    //传过来的 分类编号
    private String gc_id, store_id;
    //最近一次子类请求的序号
    private int childRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_next);
        //获取上一个界面传递过来的数据
        store_id = getIntent().getStringExtra("store_id");
        gc_id = getIntent().getStringExtra("gc_id");
        gc_name = getIntent().getStringExtra("gc_name");
        //初始化title
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitleTxt(gc_name);
        //初始化里边的控件
        typeNextExpandableListView = (ExpandableListView) findViewById(R.id.typeNextExpandableListView);
        // One adapter holds both the group list and a single child list; setTypeNextCList takes
        // one list whichever group is expanded.
        adapter = new TypeNextExpandableListViewAdapter(this);
        typeNextExpandableListView.setAdapter(adapter);
        //请求网络
        loadingTypeNextGData(gc_id);
        //设置group的点击事件
        typeNextExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Group 0 is always the all-goods entry with id "-1", which loadingTypeNextGData
                // puts in front of the server's groups.
                TypeNext groupTypeNext = (TypeNext) adapter.getGroup(groupPosition);
                //跳转到商品页面去
                if("-1".equals(groupTypeNext.getGc_id())){
                    Intent goodsTabIntent = new Intent(TypeNextActivity.this, GoodsTabActivity.class);
                    goodsTabIntent.putExtra("gc_id", "");
                    goodsTabIntent.putExtra("gc_name", gc_name);
                    goodsTabIntent.putExtra("store_id", store_id);
                    startActivity(goodsTabIntent);
                }else{
                    // Clearing the children before the request keeps the newly expanded group from
                    // showing children fetched for another group.
                    ArrayList<TypeNext> typeNextList = new ArrayList<TypeNext>();
                    adapter.setTypeNextCList(typeNextList);
                    adapter.notifyDataSetChanged();
                    //如果点开一个分类就把其他的分类折叠起来
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if(groupPosition!=i){//判断如果不是当前展开的位置就折叠
                            typeNextExpandableListView.collapseGroup(i);
                        }
                    }
                    // The group's name is passed along so it can title the goods screen if the
                    // group turns out to have no children.
                    loadingTypeNextCData(groupTypeNext.getGc_id(), groupTypeNext.getGc_name());
                }
            }
        });
        //子类中的分类点击事件
        typeNextExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TypeNext childTypeNext = (TypeNext) adapter.getChild(groupPosition, childPosition);
                Intent goodsTabIntent = new Intent(TypeNextActivity.this, GoodsTabActivity.class);
                goodsTabIntent.putExtra("gc_id", childTypeNext.getGc_id());
                goodsTabIntent.putExtra("gc_name", childTypeNext.getGc_name());
                goodsTabIntent.putExtra("store_id", store_id);
                startActivity(goodsTabIntent);
                // Returning false reports the click to the ExpandableListView as not consumed.
                return false;
            }
        });
    }

    /**
     * 加载分类组数据
     */
    public void loadingTypeNextGData(String gc_id) {
        // This is the same endpoint the child request uses; only the gc_id differs.
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=goods_class&gc_id=" + gc_id + "&store_id=" + store_id;
        RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A code other than 200, a body that fails JSON parsing, or a missing class_list
                // all end in the same load-failure toast, and the list is left unchanged.
                if (data.getCode() == 200) {
                    String json = data.getJson();

                    Log.i("TypeNextActivity", "" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String json_list = jsonObject.getString("class_list");
                        ArrayList<TypeNext> typeNextList = new ArrayList<TypeNext>();
                        // This entry is put first so that group 0 opens all goods; onGroupExpand
                        // recognises it by the "-1" id.
                        TypeNext tempTypeNext = new TypeNext("-1", getString(R.string.text_all_goods));
                        typeNextList.add(tempTypeNext);
                        typeNextList.addAll(TypeNext.newInstanceList(json_list));
                        adapter.setTypeNextGList(typeNextList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TypeNextActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TypeNextActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载分类的子类数据
     *
     * @param groupID 对应组的ID
     */
    public void loadingTypeNextCData(final String groupID, final String groupName) {

        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=goods_class&gc_id=" + groupID + "&store_id=" + store_id;
        // Each call takes a new number. For example, expanding A takes 1 and then expanding B
        // takes 2, so when A's late response arrives it sees 1 != 2 and is dropped.
        final int seq = ++childRequestSeq;

        RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The stale check runs before the status check, so a superseded request that fails
                // shows no toast either.
                if (seq != childRequestSeq) {
                    return;
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String json_list = jsonObject.getString("class_list");
                        // The code treats "0", or a JSON null (which getString reads as the text
                        // "null"), as a group with no subcategories, and opens that group's goods
                        // directly instead of listing children.
                        if (json_list.toString().equals("0") || json_list.toString().equals("null")) {
                            Intent goodsTabIntent = new Intent(TypeNextActivity.this, GoodsTabActivity.class);
                            goodsTabIntent.putExtra("gc_id", groupID);
                            goodsTabIntent.putExtra("gc_name", groupName);
                            goodsTabIntent.putExtra("store_id", store_id);
                            startActivity(goodsTabIntent);
                        } else {
                            ArrayList<TypeNext> typeNextList = new ArrayList<TypeNext>();
                            // This entry carries the group's own id rather than "-1", so tapping
                            // it opens the goods screen for the whole group.
                            TypeNext tempTypeNext = new TypeNext(groupID, getString(R.string.text_all_goods));
                            typeNextList.add(tempTypeNext);
                            typeNextList.addAll(TypeNext.newInstanceList(json_list));
                            adapter.setTypeNextCList(typeNextList);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TypeNextActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TypeNextActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
