/*
 * Shows a list of refund orders as a vertical layout: a gray hint text above a ListView whose rows
 * are OrderItemLayout views filled from RefundOrderDetailsInfo entries. The inner adapter binds
 * each order's date, order id, product and server name, and gives each new row one click listener
 * for its right-hand button. That listener disables the button, rebinds the visible row through
 * notifyDataSetChanged and passes the row's order to ItemCallback.callPay. All rows share one time
 * stamp, so pay calls are spaced more than three seconds apart.
 */
package com.elvano.sdk.refund.module.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.ItemCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.refund.common.view.OrderItemLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoogleOrderCenterLayout extends LinearLayout {
    private ListView mListView;
    private GoogleOrderAdapter mAdapter;
    private List<RefundOrderDetailsInfo> mListInfo;
    private ItemCallback mItemCallback;
    private Context mContext;
    /**
     * Time in milliseconds of the last callPay made from any row; starting at zero lets the first
     * click through.
     */
    private long checkedTime = 0;

    public GoogleOrderCenterLayout(Context context, List<RefundOrderDetailsInfo> listInfo, ItemCallback callback) {
        super(context);
        this.mContext = context;
        this.mListInfo = listInfo;
        this.mItemCallback = callback;
        this.init(context);
    }

    private void init(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, "google_refund_marked_words"));
        // The hint aligns to the leading edge in right-to-left locales too.
        textView.setGravity(Gravity.START);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(9.0F);
        textView.setFocusable(false);
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        textViewParams.rightMargin = LayoutUtils.dpToPx(context, 30);
        // createListView also sets mListView and mAdapter, which the row listeners read later, so
        // it must run before any row is clicked.
        ListView listView = this.createListView(context);
        LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listViewParams.topMargin = LayoutUtils.dpToPx(context, 8);
        listViewParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        listViewParams.rightMargin = LayoutUtils.dpToPx(context, 30);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks only log the position; payment is started from the row's right-hand
                // button listener instead.
                RefundLog.i("点击了第:" + position + "张");
            }
        });
        this.addView(textView, textViewParams);
        this.addView(listView, listViewParams);
        // The hint sits above the list in add order.
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private ListView createListView(Context context) {
        this.mListView = new ListView(context);
        this.mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        this.mListView.setDividerHeight(LayoutUtils.dpToPx(context, 6));
        this.mListView.setVerticalScrollBarEnabled(false);
        // A null or empty list is swapped for a new empty ArrayList, so the adapter never holds
        // null; items added later to an empty caller list will not appear, because that list is no
        // longer the one shown.
        if (this.mListInfo == null || this.mListInfo.size() <= 0) {
            this.mListInfo = new ArrayList<RefundOrderDetailsInfo>();
        }

        mAdapter = new GoogleOrderAdapter(this.mListInfo);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setCacheColorHint(Color.TRANSPARENT);
        return this.mListView;
    }

    /**
     * Rebinds one row in place by running getView on its current child view, without refreshing
     * the whole list; positions outside the visible range are ignored.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // Child indexes count from the first visible row, e.g. first visible 5 and position 7
            // give child 2.
            View view = listView.getChildAt(position - firstVisiblePosition);
            this.mAdapter.getView(position, view, listView);
        }
    }

    private class OnReplenishmentClickListener implements View.OnClickListener {
        /**
         * Stays -1 until getView binds this listener to a row through setAccount.
         */
        private int checkedPosition = -1;
        private RefundOrderDetailsInfo orderInfo;

        private OnReplenishmentClickListener() {
        }

        public void setAccount(RefundOrderDetailsInfo orderInfo, int checkedPosition) {
            this.orderInfo = orderInfo;
            this.checkedPosition = checkedPosition;
        }

        public void onClick(View view) {
            // The button is disabled on every click, whether or not the pay call below goes
            // through.
            view.setSelected(false);
            view.setEnabled(false);
            RefundLog.i("checkedPosition = " + this.checkedPosition);
            if (mListView != null && GoogleOrderCenterLayout.this.mAdapter != null) {
                GoogleOrderCenterLayout.this.notifyDataSetChanged(mListView, checkedPosition);
            }

            // Throttle pay requests to one per 3 seconds
            if (System.currentTimeMillis() - GoogleOrderCenterLayout.this.checkedTime > 3000L) {
                GoogleOrderCenterLayout.this.checkedTime = System.currentTimeMillis();
                mItemCallback.callPay(this.orderInfo);
            }

        }
    }

    private class GoogleOrderAdapter extends BaseAdapter {
        private List<RefundOrderDetailsInfo> mList;

        private GoogleOrderAdapter(List<RefundOrderDetailsInfo> list) {
            this.mList = list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A listener is created only for a new row view; recycled views keep theirs and are
            // rebound below.
            if (convertView == null) {
                OrderItemLayout layout = new OrderItemLayout(GoogleOrderCenterLayout.this.mContext);
                layout.setRightOnClickListener(new GoogleOrderCenterLayout.OnReplenishmentClickListener());
                convertView = layout;
            }

            OrderItemLayout itemLayout = (OrderItemLayout) convertView;
            RefundOrderDetailsInfo googleOrderInfo = this.getItem(position);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // getCreateTime is read as seconds and multiplied by 1000 for Date's milliseconds; a
            // non-numeric string makes Long.parseLong throw NumberFormatException.
            String date = dateFormat.format(new Date(Long.parseLong(googleOrderInfo.getCreateTime()) * 1000L));
            itemLayout.setTimeText(date);
            itemLayout.setOrderText(googleOrderInfo.getCpOrderId());
            itemLayout.setProductText(googleOrderInfo.getProductName());
            itemLayout.setRoleNameText(googleOrderInfo.getServerName());
            GoogleOrderCenterLayout.OnReplenishmentClickListener listener = (GoogleOrderCenterLayout.OnReplenishmentClickListener) itemLayout.setRightOnClickListener();
            // Rebinding on each getView keeps a recycled row's listener pointing at the order and
            // position it now shows.
            listener.setAccount(googleOrderInfo, position);
            return itemLayout;
        }

        /**
         * Ids are positions, so they are only stable while the list is unchanged.
         */
        public long getItemId(int position) {
            return position;
        }

        public RefundOrderDetailsInfo getItem(int position) {
            return this.mList.get(position);
        }

        public int getCount() {
            // Null-checked even though createListView always passes a non-null list.
            return this.mList == null ? 0 : this.mList.size();
        }
    }
}
