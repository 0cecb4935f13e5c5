/*
 * Shows a notice above a scrollable list of Google orders, and each row has a button that starts a
 * replenishment payment through the supplied ItemCallback. The constructor stores the list and
 * callback, then init builds the notice and the list. GoogleOrderAdapter binds each
 * GoogleOrderInfo onto an OrderItemLayout row and gives each new row one
 * OnReplenishmentClickListener. A tap records the order in mPaidOrders, rebinds that row through
 * notifyDataSetChanged so it stops being clickable, and then calls callPay. The tap time stamp
 * checkedTime is shared by every row, so taps anywhere in the list are throttled together.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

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

import com.elvano.sdk.gtarcade.ko.callback.ItemCallback;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 类说明: 存在谷歌订单布局类
 */
public class GoogleOrderCenterLayout extends LinearLayout {
    private Context mContext;
    private ListView mListView;
    private GoogleOrderAdapter mAdapter;
    private List<GoogleOrderInfo> mListInfo;

    private ItemCallback mItemCallback;

    /**
     * Time in ms of the last accepted button tap. Because it starts at 0, the first tap always
     * passes the 3000 ms check.
     */
    private long checkedTime = 0;

    /**
     * Orders whose button has already been tapped. getView reads this set so those rows stay
     * non-clickable even after row views are recycled. Membership uses GoogleOrderInfo's equals
     * and hashCode.
     */
    private final Set<GoogleOrderInfo> mPaidOrders = new HashSet<GoogleOrderInfo>();

    public GoogleOrderCenterLayout(Context context,List<GoogleOrderInfo> mListInfo, ItemCallback itemCallback) {
        super(context);
        mContext=context;
        this.mListInfo = mListInfo;
        this.mItemCallback = itemCallback;
        init(context);
    }

    private void init(Context context) {
        // The notice box is a fixed 284 by 60 dp, with at most 4 lines of 10 sp text on a grey
        // background with 4 dp rounded corners.
        CustomTextView messageView = new CustomTextView(context);
        messageView.setText(Tools.getString(context, "google_refund_marked_words"));
        messageView.setGravity(Gravity.START);
        messageView.setTextColor(0XFF333333);
        messageView.setTextSize(10);
        messageView.setMaxLines(4);
        messageView.setFocusable(false);
        messageView.setBackground(new RoundCorner(0XFFEDEDED, LayoutUtils.dpToPx(context, 4)));
        int messageViewPad = LayoutUtils.dpToPx(context, 8);
        messageView.setPadding(messageViewPad, messageViewPad, messageViewPad, messageViewPad);

        LayoutParams messageLps = new LayoutParams(LayoutUtils.dpToPx(context, 284),
                LayoutUtils.dpToPx(context, 60));

        ListView listView = createListView(context);
        // The list fills the space below the notice, inset 28 dp on each side and 8 dp below it.
        LayoutParams listLps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listLps.topMargin = LayoutUtils.dpToPx(context, 8);
        listLps.leftMargin = LayoutUtils.dpToPx(context, 28);
        listLps.rightMargin = LayoutUtils.dpToPx(context, 28);

        // Tapping a row only logs its position; payment is started from the row's own right-hand
        // button.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GtaLog.i("点击了第:" + position + "张");
            }
        });

        addView(messageView, messageLps);
        addView(listView, listLps);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private ListView createListView(Context context) {
        mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(LayoutUtils.dpToPx(context, 6));
        mListView.setVerticalScrollBarEnabled(false);
        // A null or empty list is replaced by a fresh ArrayList so the adapter always has a list.
        // When the caller passes an empty list, later additions to that list are therefore not
        // seen by the adapter.
        if (mListInfo == null || mListInfo.size() <= 0) {
            mListInfo = new ArrayList<GoogleOrderInfo>();
        }
        mAdapter = new GoogleOrderAdapter(mListInfo);
        mListView.setAdapter(mAdapter);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        return mListView;
    }

    //测试数据用
    private List<GoogleOrderInfo> testData(List<GoogleOrderInfo> mListInfo) {
        GoogleOrderInfo info = new GoogleOrderInfo();
        info.setRefundOrderId("这里是谷歌订单的号,大概这么长");
        info.setCreateTime("1251122253");
        info.setProductName("100砖石,大概这么长");
        info.setServerName("乱世枭雄");

        GoogleOrderInfo info1 = new GoogleOrderInfo();
        info1.setRefundOrderId("这里是谷歌订单的号,大概这么长");
        info1.setCreateTime("1251122253");
        info1.setProductName("100砖石,大概这么长");
        info1.setServerName("区服信息");

        GoogleOrderInfo info2 = new GoogleOrderInfo();
        info2.setRefundOrderId("这里是谷歌订单的号,大概这么长");
        info2.setCreateTime("1251122253");
        info2.setProductName("100砖石,大概这么长");
        info2.setServerName("乱世枭雄");

        mListInfo.add(info);
        mListInfo.add(info1);
        mListInfo.add(info2);
        return mListInfo;
    }

    /**
     * Listview adapter
     */
    private class GoogleOrderAdapter extends BaseAdapter {
        private List<GoogleOrderInfo> mList;

        private GoogleOrderAdapter(List<GoogleOrderInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public GoogleOrderInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row gets its listener once. Recycled rows keep that listener, and it is
            // re-pointed at the current order further down.
            if (convertView == null) {
                OrderItemLayout orderItemLayout = new OrderItemLayout(mContext);
                orderItemLayout.setRightOnClickListener(new OnReplenishmentClickListener());
                convertView = orderItemLayout;
            }
            OrderItemLayout item = (OrderItemLayout) convertView;
            GoogleOrderInfo googleOrderInfo = getItem(position);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // createTime is read as seconds since the epoch and multiplied by 1000 for Date, so
            // "86400" becomes 86,400,000 ms. A value that is not a plain integer makes
            // Long.parseLong throw NumberFormatException.
            String date = simpleDateFormat.format(new Date(Long.parseLong(googleOrderInfo.getCreateTime()) *1000));
            item.setTimeText(date);
            item.setOrderText(googleOrderInfo.getRefundOrderId());
            item.setProductText(googleOrderInfo.getProductName());
            item.setRoleNameText(googleOrderInfo.getServerName());

            // The cast relies on the row having been given an OnReplenishmentClickListener when it
            // was created. setAccount then makes a recycled row's button act on this position's
            // order.
            OnReplenishmentClickListener replenishmentClickListener = (OnReplenishmentClickListener) item.setRightOnClickListener();
            replenishmentClickListener.setAccount(googleOrderInfo, position);
            // Orders already in mPaidOrders are bound as non-clickable, so that state survives
            // scrolling.
            item.setClickable(!mPaidOrders.contains(googleOrderInfo));

            return item;
        }
    }

    /**
     * 补单按钮的点击监听
     */
    private class OnReplenishmentClickListener implements View.OnClickListener {
        /**
         * The order and position this row's button currently stands for. Both are replaced on
         * every bind, and -1 means the listener has not been bound yet.
         */
        private GoogleOrderInfo orderInfo;
        private int checkedPosition = -1;

        public void setAccount(GoogleOrderInfo orderInfo, int position) {
            this.orderInfo = orderInfo;
            this.checkedPosition = position;
        }

        @Override
        public void onClick(View v) {
            GtaLog.i("checkedPosition = " + checkedPosition);
            // Taps within 3000 ms of the last accepted one, on any row, are ignored. For example,
            // if a tap is accepted at 10,000 ms, one at 12,000 ms is dropped and one at 13,500 ms
            // goes through.
            if (System.currentTimeMillis() - checkedTime > 3000) {
                checkedTime = System.currentTimeMillis();
                // The tapped view itself is disabled right away, before the row is rebound.
                v.setSelected(false);
                v.setEnabled(false);
                mPaidOrders.add(orderInfo);
                // Only this row is rebound, not the whole list; the order is then handed to the
                // callback.
                if (mListView != null && mAdapter != null) {
                    notifyDataSetChanged(mListView, checkedPosition);
                }
                mItemCallback.callPay(orderInfo);
            }
        }
    }

    /**
     * 刷新当前补单按钮使之变灰,用于控制不可重复点击
     */
    public void notifyDataSetChanged(ListView listView,int index) {
        // Rebinds one row in place by passing its current child view to getView as convertView.
        // Children are counted from the first visible position, so with first = 3 and index = 5
        // the view is child 2. A row outside the visible range is left alone, and it is bound with
        // the current mPaidOrders when it scrolls into view.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (index >= first && index <= last) {
            View view = listView.getChildAt(index - first);
            mAdapter.getView(index, view, listView);
        }
    }

}
