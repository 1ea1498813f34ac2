/*
 * Scans a code from the live camera preview, from a picked image decoded with zxing on a
 * background thread, or from typed text, and sends each one to scanFinish. scanFinish routes the
 * text three ways. A vending-machine link starts a two-step server exchange: user_sign, then
 * possibly scan_open. A payment code returns its pay_sn to the caller, and any other text returns
 * as scanStr; both use result code 1. Server replies reach onResponseEvent, matched by the
 * request's action string, and pick the next screen, with the fields imei and sign_user_id_key
 * carrying state between the two requests.
 */
package com.syvovio.bigdata.mllife.qr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIIsOpeningActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUILockAndDoorActivity;
import com.obtevo.VendingMachinesUI.VendingMachinesModle;
import com.obtevo.VendingMachinesUI.VendingMachinesOpenDoorModle;
import com.obtevo.base.BaseActivity;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码界面
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler. The picture-decoding thread posts one of these, with the decoded
     * text or an error text as msg.obj.
     */
    private static final int PARSE_BARCODE_SUC = 300;
    private static final int PARSE_BARCODE_FAIL = 303;
    /**
     * Tags the image-picker launch so that onActivityResult acts only on that result.
     */
    private static final int REQUEST_CODE = 100;

    private View scan_layout;
    private ImageView scan_img = null;

    private CameraPreview mPreview;
    private ImageView iv_back;

    private TextView carameTxt;
    private EditText codeEtx;
    private Button submitBtn;
    private CheckBox lightCB;
    private CameraManager manager;
    /**
     * Opened lazily the first time the torch is switched on, reused after that, and released in
     * onDestroy.
     */
    private Camera camera;

    /**
     * Copied from the user_sign reply just before scan_open is sent, so the scan_open reply can
     * pass it on to the next screen.
     */
    private String sign_user_id_key;
    /**
     * Set by scanFinish from the scanned link before any vending request. Both requests and every
     * next screen read it.
     */
    private String imei;

    /**
     * Live preview results go straight to scanFinish, the same as typed and picked codes.
     */
    private ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            scanFinish(result);
        }
    };

    /**
     * Created during construction on the main thread, so it is bound to the main Looper. Results
     * from the decoding thread therefore call scanFinish and show toasts on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PARSE_BARCODE_SUC:
                    scanFinish((String) msg.obj);
                    break;
                case PARSE_BARCODE_FAIL:
                    Toast.makeText(CaptureActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_qr);
        carameTxt = (TextView) findViewById(R.id.tv_camera);
        codeEtx = (EditText) findViewById(R.id.edit_code);
        submitBtn = (Button) findViewById(R.id.btn_ok);
        lightCB = (CheckBox) findViewById(R.id.cb_open_light);
        submitBtn.setOnClickListener(this);
        carameTxt.setOnClickListener(this);
        mPreview = (CameraPreview) findViewById(R.id.capture_preview);
        mPreview.setScanCallback(callback);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Back returns an empty scanStr with result code 1, the same code a real result uses, so
        // the caller can tell the two apart only by the empty text.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("scanStr", "");
                setResult(1, intent);
                finish();
            }
        });
        scan_layout = findViewById(R.id.scan_layout);
        scan_img = (ImageView) findViewById(R.id.scan_img);
        lightCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The torch is set only when the device reports flash modes and the current mode
                // is not already torch. Otherwise nothing changes and no toast is shown.
                if (isChecked) {
                    if (null == camera) {
                        camera = Camera.open();
                    }
                    camera.startPreview();

                    Camera.Parameters parameters = camera.getParameters();

                    List<String> flashModes = parameters.getSupportedFlashModes();
                    if (flashModes == null) {
                    } else {
                        String flashMode = parameters.getFlashMode();
                        if (!flashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)) { //判断当前闪光灯是否已处于该模式
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                            Toast.makeText(CaptureActivity.this, "打开手电筒成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // Mirrors the on branch, switching to FLASH_MODE_OFF. The camera stays open
                    // here and is released only in onDestroy.
                    Camera.Parameters parameters = camera.getParameters();

                    List<String> flashModes = parameters.getSupportedFlashModes();
                    if (flashModes == null) {
                    } else {
                        String flashMode = parameters.getFlashMode();
                        if (!flashMode.contains(Camera.Parameters.FLASH_MODE_OFF)) { //判断当前闪光灯是否已处于该模式
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(parameters);
                            Toast.makeText(CaptureActivity.this, "关闭手电筒成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // onResume also runs after onCreate and starts the preview again. onPause stops it so
        // scanning is idle while the screen is hidden.
        startScan();
    }

    private void startScan() {
        mPreview.start();
    }

    private void stopScan() {
        mPreview.stop();
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // A typed code is trimmed first. Empty input shows a hint and keeps the screen open;
        // anything else is handled exactly like a scanned code.
        if (v.getId() == R.id.btn_ok) {
            String code = codeEtx.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "输入优惠码或邀请码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                scanFinish(code);
            }

        } else if (v.getId() == R.id.tv_camera) {
            // The chooser lists only apps that return images. The picked Uri comes back to
            // onActivityResult under REQUEST_CODE.
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
            this.startActivityForResult(wrapperIntent, REQUEST_CODE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a Uri are ignored and show no message.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            // The chosen picture is read off the main thread; its code comes back as PARSE_BARCODE_SUC.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String code = decodePicture(uri);
                    if (code != null) {
                        mHandler.obtainMessage(PARSE_BARCODE_SUC, code).sendToTarget();
                    } else {
                        mHandler.obtainMessage(PARSE_BARCODE_FAIL, "图片中没有找到二维码").sendToTarget();
                    }
                }
            }).start();
        }
    }

    /** The code in the picture (QR or bar code, read with zxing), or null when it holds none or can't be read. */
    private String decodePicture(Uri uri) {
        try {
            // The first pass reads only the image size, and the stream is then reopened for the
            // real decode because the first pass has consumed it. For example, 4000x3000 gives
            // 4000/1000 = 4, so about 1000x750 pixels. A 900 px image gives 0, which is clamped to
            // 1. BitmapFactory rounds a value like 3 down to 2.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // a camera photo is scaled down to about 1000 px a side, enough for a code
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Holds width*height ARGB ints for RGBLuminanceSource, which turns them into
            // brightness. HybridBinarizer then thresholds that into black and white for the
            // reader.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
            // TRY_HARDER trades speed for a more thorough search. CHARACTER_SET tells the reader
            // how to turn the code's bytes into text.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (IOException | ReaderException | SecurityException e) {
            Log.e("CaptureActivity", "no code in " + uri + ": " + e);
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the torch camera is released here; the preview was already stopped in onPause.
        mPreview.destroyDrawingCache();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }


    /**
     * Every input path ends here. The activity finishes on every branch except two: the vending
     * branch, which waits for the server reply, and a payment code whose query does not split into
     * exactly three pieces.
     */
    public void scanFinish(String result) {
        // The vending-machine check runs first, so a code that also has pay_sn, amount and time
        // goes to the vending machine. Only codes matching neither check are returned to the caller
        // as plain text.
        if (isAboutToShouMaiJi(result)) {
            // Keeps everything from "device_imei=" to the end, then the text after its first "=",
            // up to the next "&". So "...op=scan_open&device_imei=8612&x=1" gives only "8612".
            String str = result.substring(result.indexOf("device_imei="), result.length());
            str = str.substring(str.indexOf("=") + 1, str.length());
            if (str.contains("&")) {
                str = str.substring(0, str.indexOf("&"));
            }
            imei = str;
            // getIsHasPerssion reads the imei field, so the field must be assigned before the
            // call.
            getIsHasPerssion();
        }
        else if (isAboutOrangeMachine(result)) {
            //那么这里就是那个新的零售管家
            String str = result.substring(result.indexOf("?") + 1, result.length());
            //涉及到正则表达式的东西，需要加转义字符
            String[] split = str.split("\\&");
            Log.e("扫描结果", str);
            // For example, 'pay_sn=A1&amount=5&time=9' splits into three pieces. One extra
            // parameter makes four pieces, and the scan is then dropped silently with no message
            // and no finish.
            if (split.length == 3) {
                String paySn = null;
                for (int i = 0; i < split.length; i++) {
                    if (split[i].startsWith("pay_sn=")) {
                        paySn = split[i].substring(split[i].indexOf("=") + 1, split[i].length());
                    }
                    // Each piece is overwritten with its value, so split[0] ends up as the first
                    // value. That value is used as pay_sn when no piece starts with 'pay_sn='.
                    split[i] = split[i].substring(split[i].indexOf("=") + 1, split[i].length());
                    Log.e("s---->" + i, split[i]);
                }
                //需要把支付单号传递给跳转到的上一个界面去
                Intent intent = new Intent();
                // pay_sn is picked by its key, so its position does not matter. isAboutOrangeMachine
                // accepts the three keys in any order.
                intent.putExtra("pay_sn", paySn == null ? split[0] : paySn);
                // Only pay_sn is returned; amount and time are read only for logging.
                setResult(1, intent);
                finish();
            }
        }else {
            // The text is returned as is. Only typed codes were trimmed earlier.
            Intent intent = new Intent();
            intent.putExtra("scanStr", result);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * 判断是不是关于橙意机的东西
     * <p>
     * pay_sn  支付单号
     * amount  支付金额
     * time    支付时间
     *
     * @param result
     * @return
     */
    private boolean isAboutOrangeMachine(String result) {
        // Matches by substring only, so the three keys may appear anywhere and in any order. A
        // null result returns false.
        Log.e("扫描结果", result);

        if (result != null) {
            if (result.contains("pay_sn=") && result.contains("amount=") && result.contains("time=")) {
                Log.e("扫描结果", "TRUE");
                return true;
            }
        }
        return false;
    }

    /**
     * First vending request: the device imei plus the login key. The reply is parsed into
     * VendingMachinesModle and handled in onResponseEvent under the same action string.
     */
    private void getIsHasPerssion() {
        Log.e("显示界面", "设备id--->" + imei);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_imei", imei);
        params.put("key", MyApp.getIntance().getLoginKey());
        com.obtevo.network.Request res = new com.obtevo.network.Request("act=member_vend&op=user_sign", VendingMachinesModle.class);
        res.setParams(params);
        sendRequest(res);
    }

    /**
     * Second request, sent only after user_sign reports signed 1. It adds the key from that reply
     * and is parsed into VendingMachinesOpenDoorModle.
     */
    private void getDataOfShouMaiJi(String sign_user_id_key) {
        Log.e("显示界面", "正在调用打开柜门的接口");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_imei", imei);
        params.put("key", MyApp.getIntance().getLoginKey());
        params.put("sign_user_id_key", sign_user_id_key);
        com.obtevo.network.Request res = new com.obtevo.network.Request("act=member_vend&op=scan_open", VendingMachinesOpenDoorModle.class);
        res.setParams(params);
        sendRequest(res);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    public void onResponseEvent(com.obtevo.network.Response response, com.obtevo.network.Request request) {
        super.onResponseEvent(response, request);
        if (request.getAction().equals("act=member_vend&op=scan_open")) {
            VendingMachinesOpenDoorModle m = (VendingMachinesOpenDoorModle) response;
            // Code 200 means only that the request succeeded; the door result is in open_door. A
            // value of 1 opens the next screen with the key and imei and finishes. -99 and every
            // other value show msg, else error, else a fixed text, and the screen stays open.
            if (m.getCode() == 200) {
                if (m.getDatas().getOpen_door() == -99) {
                    Log.e("显示界面-2", "打开回门失败");
                    if (m.getDatas().getMsg() != null && !m.getDatas().getMsg().isEmpty()) {
                        Toast.makeText(this, m.getDatas().getMsg(), Toast.LENGTH_SHORT).show();
                    } else if (m.getDatas().getError() != null && !m.getDatas().getError().isEmpty()) {
                        Toast.makeText(this, m.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "打开售卖机失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (m.getDatas().getOpen_door() == 1) {
                        Log.e("显示界面-2", "发送打开柜门得指令成功");
                        Intent intent = new Intent(this, VendIngMachinesTheFirstUILockAndDoorActivity.class);
                        intent.putExtra("sign_user_id_key", sign_user_id_key);
                        intent.putExtra("imei", imei);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.e("显示界面-2", "打开回门失败");
                        if (m.getDatas().getMsg() != null && !m.getDatas().getMsg().isEmpty()) {
                            Toast.makeText(this, m.getDatas().getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (m.getDatas().getError() != null && !m.getDatas().getError().isEmpty()) {
                            Toast.makeText(this, m.getDatas().getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "打开售卖机失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // Any non-200 reply shows the server's msg.
                Toast.makeText(this, m.getMsg(), Toast.LENGTH_SHORT).show();
            }
            /**
             * 判断有没有行权权限，打开售卖机
             */
        } else if (request.getAction().equals("act=member_vend&op=user_sign")) {
            // When datas is present: a non-null error shows a toast and finishes, with login "0"
            // giving the expired-session text. signed 0 opens the authorization screen with the
            // URL from scheme. signed 1 continues below, and any other value shows a toast and
            // stays.
            if (response.getCode() == 200) {
                VendingMachinesModle m = (VendingMachinesModle) response;
                /**
                 * 如果数据为空的话，那么就提示是扫码获取到的key 上次扫码获取到的结果不对或者那个接口出错，这样的提示
                 */
                if (m.getDatas() != null) {
                    /**
                     * 如果返回的数据有错误的话，需要将错误信息返回给用户而不是home消息获取不到的错误返回给用户。
                     */
                    if (m.getDatas().getError() != null) {
                        /**
                         * 判断是什么原因导致的错误
                         */
                        if (m.getLogin() != null && m.getLogin().equals("0")) {
                            Toast.makeText(this, "亲,您的登录信息已过期!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, m.getDatas().getError(), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else if (m.getDatas().getSigned() == 0) {
                        Log.e("显示界面", "没有权限，显示要去打开权限的页面");
                        String AliPayUrl = m.getDatas().getScheme().getAlipay();
                        Intent intent = new Intent(this, VendIngMachinesTheFirstUIActivity.class);
                        intent.putExtra("AliPayUrl", AliPayUrl);
                        intent.putExtra("imei", imei);
                        startActivity(intent);
                        finish();
                    } else if (m.getDatas().getSigned() == 1) {
                        Log.e("显示界面", "有权限，直接去打开柜门");
                        /**
                         * myApp.getetIsShowIsOpenDoorUI();不为空且不为 false 时 不需要显示 正在打开柜门那个页面，直接去鉴权
                         * 否则 需要显示 正在打开柜门那个页面
                         */
                        if (!myApp.getetIsShowIsOpenDoorUI().isEmpty() && !myApp.getetIsShowIsOpenDoorUI().equals("false")) {
                            Log.e("显示界面", "不需要显示正在打开柜门那个页面，然后直接去鉴权，打开柜门");
                            sign_user_id_key = m.getDatas().getSign_user_id_key();
                            getDataOfShouMaiJi(m.getDatas().getSign_user_id_key());
                        } else {
                            Log.e("显示界面", "需要显示正在打开柜门那个页面");
                            Intent intent = new Intent(this, VendIngMachinesTheFirstUIIsOpeningActivity.class);
                            intent.putExtra("imei", imei);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(this, "鉴权失败,请重新进入该页面", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //扫描结果发生错误，请重新扫描
                    Toast.makeText(this, "扫描结果发生错误，请重新扫描", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The tested text ends with "device_imei=", so after a match the indexOf in scanFinish always
     * finds that key.
     */
    private boolean isAboutToShouMaiJi(String result) {

        if (result.contains("act=vend&op=scan_open&device_imei=")) {
            return true;
        }
        return false;
    }

    /**
     * 获得焦点后，启动扫描线的动画
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, whether gained or lost, and replaces the scan line's
        // animation each time.
        int[] location = new int[2];
        scan_layout.getLocationInWindow(location);

        int left = scan_layout.getLeft();
        int right = scan_layout.getRight();
        int top = scan_layout.getTop();
        int bottom = scan_layout.getBottom();

        // The values are pixel offsets from the line's laid-out position, taken from scan_layout's
        // edges in its parent. For example, top 200 and bottom 800 move the line from 200 px to
        // 800 px below that position every 3000 ms.
        TranslateAnimation scanAnim = new TranslateAnimation(left, left, top, bottom);

        scanAnim.setDuration(3000);
        scanAnim.setRepeatCount(Animation.INFINITE);//无限循环

        scan_img.setVisibility(View.VISIBLE);
        scan_img.setAnimation(scanAnim);
        scanAnim.startNow();

    }

}
