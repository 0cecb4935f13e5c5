/*
 * Demo payment form. showPayView fills a dialog with one labelled row per order field, with only
 * the price row editable. On confirm it posts the price, order id, the QA flag and the username
 * and password held by PluginLogin2 to a sandbox pay endpoint. The server reply, or a local error,
 * reaches IPlugPayCallBack.onFinish as a code and message, and cancelling reports -10311.
 * createItem builds the rows and sizes them from the layout width measured at the start of each
 * showPayView call.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerel.demo.platform.sdk.utils.DialogUtil;
import com.mellerel.demo.platform.sdk.utils.OtherUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 这里模拟发起支付调用
 */
public class PlugPay {
    private static final String sLogTag = PlugPay.class.getName();

    public static RelativeLayout sPayView = null;
    public static EditText text1 = null;
    public static TextView text2 = null;
    public static AlertDialog sAlertDialog = null;
    /**
     * Created lazily by getInstance. The view fields below are reassigned on every showPayView
     * call, so confirm reads the latest form.
     */
    private static PlugPay sPlugPay = null;

    public static PlugPay getInstance() {
        if (sPlugPay == null) {
            sPlugPay = new PlugPay();
        }
        return sPlugPay;
    }

    //UI
    private EditText mAmountView;//金额
    private EditText mOrderIdView;//订单号
    private EditText mProductIdView;//商品id
    private EditText mProductNameView;//商品名称
    private EditText mProductDescView;//商品说明
    private EditText mPointRateView;//充值比例，数量，1元多少金币
    private EditText mPointNameView;//点券名称
    /**
     * Set at the start of showPayView, before any row is created, because createItem sizes
     * everything from it.
     */
    private int mLayoutWidth;// 屏幕宽度

    /**
     * 显示充值界面
     */
    public void showPayView(final Activity activity, final Boolean is_qa, float amount, String orderId, String productId, String productName,
                            String productDesc, String pointRate, String pointName,
                            String msg, final IPlugPayCallBack plugPayCallBack) {
        mLayoutWidth = OtherUtils.getLayoutWidth(activity);

        final LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);

        ItemLayout Item2 = createItem(activity, "OrderTitle", msg, false);
        mOrderIdView = Item2.getEditView();
        container.addView(Item2);

        ItemLayout Item3 = createItem(activity, "OrderId", orderId, false);
        mOrderIdView = Item3.getEditView();
        container.addView(Item3);

        // Price is the only enabled row. The float becomes text by concatenation, so 6 appears as
        // "6.0" and is parsed back on confirm.
        ItemLayout Item4 = createItem(activity, "price", amount + "", true);
        mAmountView = Item4.getEditView();
        container.addView(Item4);

        ItemLayout Item5 = createItem(activity, "ProductID", productId, false);
        mProductIdView = Item5.getEditView();
        container.addView(Item5);

        ItemLayout Item6 = createItem(activity, "ProductName", productName, false);
        mProductNameView = Item6.getEditView();
        container.addView(Item6);

        ItemLayout Item7 = createItem(activity, "ProductDesc", productDesc, false);
        mProductDescView = Item7.getEditView();
        container.addView(Item7);

        ItemLayout Item8 = createItem(activity, "PointRate", pointRate, false);
        mPointRateView = Item8.getEditView();
        container.addView(Item8);

        ItemLayout Item9 = createItem(activity, "PointName", pointName, false);
        mPointNameView = Item9.getEditView();
        container.addView(Item9);

        // The confirm listener reads the form when clicked, so an edited price is what gets sent.
        DialogUtil.show(activity, msg, container, new DialogUtil.onDefineListener() {
            @Override
            public void onClick() {
                float amount;
                try {
                    // Text that is not a number, including an empty field, stops here and reports
                    // -123 with no network call.
                    amount = Float.parseFloat(mAmountView.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(activity.getApplicationContext(), "price无效", Toast.LENGTH_LONG).show();
                    plugPayCallBack.onFinish(-123, "price无效");
                    return;
                }
                // mOrderIdView last points at the disabled OrderId row, so this matches the
                // orderId passed in.
                String orderId = mOrderIdView.getText().toString();

                //参数
                Map<String, String> payParam = new HashMap<String, String>();
                payParam.put("username", PluginLogin2.sUserName);
                payParam.put("password", PluginLogin2.sPassword);
                // is_qa is unboxed by the comparison, so it must be non-null; true sends "1" and
                // false sends "0".
                payParam.put("is_qa", is_qa == false ? "0" : "1");
                payParam.put("order_id", orderId);
                payParam.put("money", amount + "");

                //日志中不输出密码
                Map<String, String> logParam = new HashMap<String, String>(payParam);
                logParam.remove("password");
                BCoreLog.d("loginParam=" + logParam.toString());
                new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, "https://sandbox.paydemo.example/sdk/api/pay", payParam, new BCoreHttp.BCoreHttpListener() {

                    @Override
                    public void onResult(String jsonObj) {
                        BCoreLog.d("MelleRelDemoHttpApi callBack jsonObj=" + jsonObj);
                        int code = -123;
                        String msg = "";
                        try {

                            // Expects a JSON object with an integer status and a string desc; a
                            // parse failure or missing key becomes code -123 with the exception's
                            // message.
                            JSONObject result = new JSONObject(jsonObj);
                            code = result.getInt("status");
                            msg = result.getString("desc");
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = e.getMessage();
                            code = -123;
                        }
                        // Only status 0 counts as success. Any other code shows a toast and passes
                        // desc, while success passes the whole response body instead.
                        if (code != 0) {
                            Toast.makeText(activity.getApplicationContext(), "支付失败：msg=" + msg, Toast.LENGTH_LONG).show();
                            if (plugPayCallBack != null) {
                                plugPayCallBack.onFinish(code, msg);
                            }
                            return;
                        }
                        plugPayCallBack.onFinish(code, jsonObj);
                    }
                });
            }
        }, new DialogUtil.onCancelListener() {
            @Override
            public void onClick() {
                // Cancel reports the fixed code -10311 without contacting the server.
                plugPayCallBack.onFinish(-10311, "支付取消");
            }
        });
    }


    /**
     * One row: a right-aligned single-line label a third of the layout width wide, and a field
     * that fills the rest. Multiplying before the integer division keeps precision; with
     * mLayoutWidth 1080 the label is 360 px and both texts are 54 px.
     */
    private ItemLayout createItem(Context context, String name, String title, boolean enabled) {
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(mLayoutWidth * 200 / 600, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView label = new TextView(context);

        label.setText(name + ": ");
        label.setLayoutParams(labelParams);
        label.setSingleLine();
        label.setGravity(Gravity.RIGHT);
        label.setTextColor(Color.BLACK);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);

        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        EditText edit_text = new EditText(context);

        edit_text.setText(title);
        edit_text.setBackgroundColor(Color.TRANSPARENT);
        edit_text.setLayoutParams(editParams);
        edit_text.setEnabled(enabled);
        edit_text.setSingleLine();
        edit_text.setTextColor(0xFFAAAAAA);
        edit_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);

        ItemLayout item = new ItemLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.addView(label);
        item.addEditView(edit_text);
        return item;
    }

    /**
     * Horizontal row that keeps a reference to its EditText, so showPayView can read the value
     * back after the dialog is shown.
     */
    private class ItemLayout extends LinearLayout {
        private EditText mEdit;

        public ItemLayout(Context context) {
            super(context);
        }

        public void addEditView(EditText edit) {
            mEdit = edit;
            addView(edit);
        }

        public EditText getEditView() {
            return mEdit;
        }
    }
}
