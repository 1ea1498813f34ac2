/*
 * Lets a user compose a post from text and picked photos, uploading each photo soon after it is
 * picked and then submitting the post with the names the server returned. onCreate fetches the
 * minimum body length. Photo-picker results append entries to the shared list and start an upload
 * chain: each photo is compressed with Luban, posted on a worker thread and reported back through
 * the handler, which either starts the next pending photo or stops. The list and cover_no are
 * shared by the adapter callbacks, the upload chain and the submit button, so deletions and cover
 * changes must keep cover_no pointing at the same entry. Replies to sendRequest calls arrive in
 * onResponseEvent and are told apart by their action string.
 */
package com.obtevo.homeui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.HttpHelper;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog2;
import com.obtevo.base.ActivityHandle;
import com.obtevo.base.BaseActivity;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.homeui.adapter.PostPicAdapter;
import com.obtevo.homeui.model.GuizeModle;
import com.obtevo.homeui.model.PostPicModel;
import com.obtevo.homeui.model.RuleModle;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Receives delete, cover and preview clicks from PostPicAdapter, and request results through
 * BaseActivity's sendRequest and onResponseEvent.
 */
public class WritePostMessageActivity extends BaseActivity implements PostPicAdapter.OnClick, ActivityHandle {
    private PostPicAdapter adapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager manger;
    /**
     * Picked photos in display order, plus an entry whose path is "last" that this class appends
     * at the end; every loop over photos skips that entry by its path.
     */
    private List<PostPicModel> list = new ArrayList<>();
    private TextView left;
    private TextView right;
    private TextView jiangliguizhe;
    private List<String> listPicName = new ArrayList<>();
    /**
     * Zero-based index of the cover photo in list; it is sent to the server as cover_no + 1.
     */
    private int cover_no = 0;
    private EditText message_title;
    private EditText message_connet;
    /**
     * Minimum body length in characters; stays 6 until the get_release_info reply replaces it.
     */
    private int message_connet_guize = 6 ; /**发帖 的字数规则**/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_message);
        initView();
        // Seeds the list with the "last" entry so the grid has one cell before any photo is
        // picked.
        list.add(new PostPicModel(true, false, "last"));
        // Three columns with scrolling turned off in both directions, so the RecyclerView must be
        // given a height tall enough for every row; initManger does that.
        manger = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        initManger();
        mRecyclerView.setLayoutManager(manger);
        adapter = new PostPicAdapter(list, this, this);
        mRecyclerView.setAdapter(adapter);
        // Fetches the minimum body length; the reply is handled in onResponseEvent.
        Request request = new Request("act=circle_index&op=get_release_info", GuizeModle.class);
        sendRequest(request);
    }

    /**
     * Sets the grid height to one row per three entries, each row init() pixels tall: 1 to 3
     * entries give one row, 4 to 6 two, up to four rows for 12. Above 12 entries the height is
     * left unchanged. Called after each change to the list's size.
     */
    private void initManger() {
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (list.size() <= 3) {
            Params.height = init() * 1;
        } else if (list.size() <= 6) {
            Params.height = init() * 2;
        } else if (list.size() <= 9) {
            Params.height = init() * 3;
        } else if (list.size() <= 12) {
            Params.height = init() * 4;
        }
        mRecyclerView.setLayoutParams(Params);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        left = (TextView) findViewById(me.iwf.photopicker.R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right = (TextView) findViewById(me.iwf.photopicker.R.id.right);
        message_title = (EditText) findViewById(R.id.message_title);
        message_connet = (EditText) findViewById(R.id.message_connet);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted on the untrimmed text, while theme_content below is sent
                // trimmed.
                if (message_connet.getText().toString().length()<message_connet_guize) {
                    Toast.makeText(WritePostMessageActivity.this, "帖子内容不能小于"+message_connet_guize+"个字符", Toast.LENGTH_SHORT).show();
                }else if (list.size() < 2) {
                    Toast.makeText(WritePostMessageActivity.this, "照片至少发布一张", Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    String fileName = "";
                    if (list.size() > 0) {
                        // Joins the server names of all uploaded photos with "|", and aborts the
                        // whole submit if any photo is still uploading. E.g. names a.jpg and b.jpg
                        // build "|a.jpg|b.jpg", and the substring below drops the leading bar to
                        // give "a.jpg|b.jpg".
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).getPath().equals("last")) {
                                if (!list.get(i).isIpload()) {
                                    //上传图片还没结束
                                    Toast.makeText(WritePostMessageActivity.this
                                            , "图片" + (i + 1) + "正在上传,请等待上传完毕在发帖", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                fileName = fileName + "|" + list.get(i).getTheIsLoadPath();
                            }
                        }
                        fileName = fileName.substring(1, fileName.length());
                    }

                    HashMap<String, String> params = new HashMap<>();
                    /* city_id	是 App 当前位置城市id
                    key	是 用户登录key 没有值-空着
                    theme_name	是 App 主题名称
                    theme_content	是 App 主题内容
                    file_name	是 App 文件名，多个使用|隔开
                    cover_no	是 App 封面序号，从1开始*/
                    params.put("city_id", MyApp.getIntance().getCurrentCity());
                    params.put("key", MyApp.getIntance().getLoginKey());
                    params.put("class_id", getIntent().getStringExtra("type"));
                    // Falls back to getCityName when the current city name is empty.
                    if (myApp.getCurrentCity_name().isEmpty()) {
                        params.put("city_name", myApp.getCityName());
                    } else {
                        params.put("city_name", myApp.getCurrentCity_name());
                    }
                    // Without a title, the first 10 characters of the trimmed body become the
                    // title: a body of "abcdefghijkl" gives "abcdefghij", and a shorter body is
                    // used whole.
                    if (message_title.getText().toString().trim().isEmpty()) {
                        if (message_connet.getText().toString().trim().length() < 10) {
                            params.put("theme_name", message_connet.getText().toString().trim());
                        } else {
                            params.put("theme_name", message_connet.getText().toString().trim().substring(0, 10));
                        }
                    } else {
                        params.put("theme_name", message_title.getText().toString().trim());
                    }
                    params.put("theme_content", message_connet.getText().toString().trim());
                    params.put("file_name", fileName);
                    // The server counts covers from 1, so index 0 is sent as "1".
                    params.put("cover_no", cover_no + 1 + "");
                    Request request = new Request("act=member_circle&op=add_theme_releaseV1", GuizeModle.class);
                    request.setParams(params);
                    sendRequest(request);
                }
            }
        });
        jiangliguizhe= (TextView) findViewById(R.id.jiangliguizhe);
        jiangliguizhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules reply is shown in a dialog by showGuize from onResponseEvent.
                showProgress();
                Request request = new Request("act=circle_index&op=award_rules", RuleModle.class);
                sendRequest(request);
            }
        });
    }


    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // Replies whose code is not OK get no handling here beyond what
        // BaseActivity.onResponseEvent does.
        if (response.isCodeOk()) {
            if (request.getAction().equals("act=circle_index&op=get_release_info")) {
                GuizeModle g = (GuizeModle) response;
                message_connet.setHint("帖子内容不能少于" + g.getValue() + "个字符......");
                // From here on the submit check uses the server's minimum instead of the default
                // 6.
                message_connet_guize = Integer.parseInt(g.getValue());
            } else if (request.getAction().equals("act=member_circle&op=add_theme_releaseV1")) {
                // Success needs both code 200 and message "1"; then the user's circles page opens
                // and this screen closes.
                if (response.getCode() == 200) {
                    if (response.getMsg().equals("1")) {
                        Toast.makeText(WritePostMessageActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, QuanziBaseActivity.class);
                        intent.putExtra("url", "https://m.portal.example/app/circles/myCircles.html");
                        intent.putExtra("title", "我的圈子");
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(WritePostMessageActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WritePostMessageActivity.this, "发布出现错误", Toast.LENGTH_SHORT).show();
                }
            }else if(request.getAction().equals("act=circle_index&op=award_rules")){
                RuleModle ruleModle= (RuleModle) response;
                showGuize((ArrayList<String>)ruleModle.getRules_list());
            }
        }
    }

    /**
     * Builds the dialog text by ending each rule with a newline; a null or empty list gives an
     * empty message. The single confirm button only dismisses the dialog.
     */
    private void showGuize(ArrayList<String>ls) {
        String s="";
        if(ls!=null&&ls.size()>0){
            for(int i=0;i<ls.size();i++){
                s+=ls.get(i)+"\n";
            }
        }
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setSingleBtn(true);
        confirmDialog.setMessage(s);
        confirmDialog.setConfirm_dialog_title("奖励规则");
        confirmDialog.setPositiveButton("确认", new ConfirmDialog2.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 233 are handled; the chosen paths are read from the
        // "SELECTED_PHOTOS" extra.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The "last" entry is taken off the end before appending, so new photos go before
                // it.
                int index = list.size() - 1;
                if (list.get(index).getPath().equals("last")) {
                    list.remove(index);
                }
                boolean tag = false;
                for (int i = 0; i < photos.size(); i++) {
                    list.add(new PostPicModel(false, false, photos.get(i)));
                }
                int index2 = list.size() - 1;
                // Re-adds the "last" entry only while the list holds 8 or fewer entries: 8 photos
                // give 9 cells, while a 9th photo leaves no "last" entry.
                if (list.size() <= 8 && !list.get(index2).getPath().equals("last")) {
                    list.add(new PostPicModel(true, false, "last"));
                }
                // If no entry is flagged as cover, for instance after the cover was deleted, entry
                // 0 becomes the cover and cover_no goes back to 0.
                if (list.size() > 1) {
                    tag = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isFisrst()) {
                            tag = true;
                            break;
                        }
                    }
                    if (!tag) {
                        //用户删掉封面
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                list.get(0).setFisrst(true);
                                cover_no=0;
                            } else {
                                list.get(1).setFisrst(false);
                            }
                        }
                    }
                }
            }
            // Runs even when data is null: starts the next pending upload, then resizes and
            // redraws the grid.
            startUpLoad();
            initManger();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Starts only the first entry that is neither "last" nor uploaded; the next one starts when
     * the handler gets message 2, so a chain uploads photos one after another rather than all at
     * once.
     */
    private void startUpLoad() {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getPath().equals("last") && !list.get(i).isIpload()) {
                uploadImg(list.get(i).getPath(), i);
                break;
            }
        }
    }


    @Override
    public void deleOnClick(int postion) {
        // An uploaded photo is also deleted on the server, in the background and without waiting
        // for the reply.
        if (list.get(postion).isIpload()) {
            deleteImg(list.get(postion).getTheIsLoadPath(), postion);
        }
        if (postion < list.size()) {
            list.remove(postion);
            // Keeps cover_no on the same photo: with cover_no 3, deleting entry 1 moves it to 2.
            // Deleting the cover itself makes entry 0 the cover unless entry 0 is "last".
            if (postion < cover_no) {
                cover_no--;
            } else if (postion == cover_no) {
                cover_no = 0;
                if (!list.get(0).getPath().equals("last")) {
                    list.get(0).setFisrst(true);
                }
            }
        }
        // Going from 9 photos to 8 leaves no "last" entry at index 7, so one is appended again.
        if (list.size() == 8) {
            if (!list.get(7).getPath().equals("last")) {
                list.add(new PostPicModel(true, false, "last"));
            }
        }
        initManger();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void chooseFirst(int postion) {
        // Flags exactly one entry as cover and records its index in cover_no.
        for (int i = 0; i < list.size(); i++) {
            if (i == postion) {
                list.get(i).setFisrst(true);
            } else {
                list.get(i).setFisrst(false);
            }
        }
        cover_no=postion;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bigPic(int postion) {

    }

    // 获取Manger 初始宽高,
    private int init() {
        // Row height is a third of the screen width plus 50 pixels; a 1080-pixel-wide screen gives
        // 360 + 50 = 410.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        float density = dm.density;
        int width = dm.widthPixels;
        return width / 3 + 50;
    }


    public void deleteImg(String imageName, int postion) {
        // Nothing is sent for a photo without a server name.
        if (imageName == null || "".equals(imageName)) {
            return;
        }
        // key file_name
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("file_name", imageName);
        // The network call runs off the calling thread; the reply is parsed but nothing reaches
        // the screen, and errors are only printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = HttpHelper.multipartPost("https://www.portal.example/mobile/v_5.7.2/index.php?act=member_circle&op=del_pic_ajax", params, null);
                    if (result != null && !"".equals(result) && !"null".equalsIgnoreCase(result)) {
                        // Line breaks are stripped and "&amp;" is unescaped before the text is
                        // parsed as JSON.
                        result = result.replaceAll("\\x0a|\\x0d", "").replaceAll("&amp;", "&");
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("code").equals("200")) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void uploadImg(String imagePath, int i) {
        showProgress();
        if (imagePath == null || "".equals(imagePath)) {
            return;
        }
        // The entry is captured when compression starts. Its current index is looked up when
        // compression finishes.
        final PostPicModel model = list.get(i);
        final File file = new File(imagePath);
        Luban.get(this)
                .load(file)
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // TODO 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // TODO 压缩成功后调用，返回压缩后的图片文件
                        int current = list.indexOf(model);
                        // If the entry was deleted during compression, its upload is skipped and
                        // the chain moves on to the next pending photo.
                        if (current >= 0) {
                            upLoadImging(file, current);
                        } else {
                            closeProgress();
                            startUpLoad();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // TODO 当压缩过程出现问题时调用
                        // The original photo is uploaded without compression.
                        onSuccess(file);
                    }
                }).launch();
    }

    public void upLoadImging(File file, int i) {
        // Captures the entry on the calling thread, since indexes in list may shift before the
        // worker finishes.
        final PostPicModel model = list.get(i);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HashMap<String, File> fileMap = new HashMap<>();
                    fileMap.put("pic", file);
                    // Only the file is sent, under the part name "pic"; the server's name for it
                    // comes back as file_name.
                    String result = HttpHelper.multipartPost("https://www.portal.example/mobile/v_5.7.2/index.php?act=member_circle&op=upload_pic_ajax", null, fileMap);
                    if (result != null && !"".equals(result) && !"null".equalsIgnoreCase(result)) {
                        result = result.replaceAll("\\x0a|\\x0d", "").replaceAll("&amp;", "&");
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("code").equals("200")) {
                            Log.e("上传成功", result);
                            // This runs on a worker thread. The upload state and the next step go
                            // through the handler so they run on the thread that created the
                            // handler.
                            final String uploadedName = jsonObject.optString("file_name");
                            ok = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    model.setIpload(true);
                                    model.setTheIsLoadPath(uploadedName);
                                    // Checks whether every photo entry is now marked uploaded: if
                                    // so it sends message 1, otherwise message 2 starts the next
                                    // pending upload.
                                    boolean tag = true;
                                    for (int i = 0; i < list.size(); i++) {
                                        if (!list.get(i).getPath().equals("last")) {
                                            if (!list.get(i).isIpload()) {
                                                tag = false;
                                            }
                                        }
                                    }
                                    if (tag) {
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any failure, whether an exception, an empty or "null" reply or a code other than
                // 200, sends message 3, which ends the chain; photos still pending are only
                // retried by a later startUpLoad call, such as after the next picker result.
                if (!ok) {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Created when the activity is constructed and given no Looper, so it handles messages on the
     * thread that constructed the activity. Message 1 means every photo is uploaded, 2 starts the
     * next pending upload, 3 reports a failed upload; 1 and 3 close the progress indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(WritePostMessageActivity.this, "图片已全部上传成功", Toast.LENGTH_SHORT).show();
                    closeProgress();
                    break;
                case 2:
                    startUpLoad();
                    break;
                case 3:
                    Toast.makeText(WritePostMessageActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    closeProgress();
                    break;
            }

        }
    };
}
