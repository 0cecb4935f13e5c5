/*
 * Shows a white rounded panel that lists orders, each row with its own confirm button, with a
 * close button and a confirm-all button below the list. The constructor stores the list and
 * callback before init runs, because createListView reads mListInfo to build the adapter. The
 * list, the adapter and the row listeners share one List whose items carry an order state. A row
 * click moves one item from state 1 to 0, rebinds that row and calls mItemCallback.callPay.
 * Confirm-all moves every state-1 item at once and hands that batch to mAllConfirmListener.
 */
package com.mellerel.forgoogle.ooap.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.forgoogle.PluginBase;
import com.mellerel.forgoogle.ooap.ItemCallback;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.bcore.base.BCoreLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoogleOOAPOrderLayout extends RelativeLayout {

    private BtnLayout mBtnLayout;
    private Context mContext;
    private GoogleOrderAdapter mAdapter;
    private TextView hintTextView;
    private ListView mListView;
    private ItemCallback mItemCallback;

    /**
     * Time of the last accepted row click. Every row listener shares it, so the 200 ms gap applies
     * across rows, not per row.
     */
    private long checkedTime = 0;

    /**
     * Never null after construction, because createListView swaps a null or empty list for a new
     * ArrayList. An empty list passed in is therefore no longer the caller's object, while a
     * non-empty one is shared and its items are changed in place.
     */
    private List<OOAPOrdersInfo> mListInfo;
    /**
     * Null until setAllConfirmListener is called; confirm-all still updates the states and the
     * list without it.
     */
    private onAllConfirmListener mAllConfirmListener;

    public LinearLayout mCenterLayout;

    public GoogleOOAPOrderLayout(Context context, List<OOAPOrdersInfo> ooapOrdersInfos, ItemCallback itemCallback) {
        super(context);
        mContext = context;
        mItemCallback = itemCallback;
        mListInfo = ooapOrdersInfos;
        init(context);
    }

    private void init(Context context) {
        View mTopLine = createLine(context);
        mCenterLayout = googleOrderCenterLayout(context);
        RelativeLayout.LayoutParams paramsCenter = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 260));
        mCenterLayout.setBackgroundColor(Color.TRANSPARENT);
        paramsCenter.topMargin = LayoutUtils.dpToPx(context, 4);

        mBtnLayout = new BtnLayout(context, LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 15));
        mBtnLayout.setLeftText(PluginBase.getString(context,"google_close"));
        mBtnLayout.setLeftTextColor(-10066330);
        mBtnLayout.setRightText(PluginBase.getString(context,"google_all_confirm"));
        mBtnLayout.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 订单本地状态: 1 未消费, 0 已消费
                List<OOAPOrdersInfo> ordersList = new ArrayList<>();
                for (int i = 0; i < mListInfo.size(); i++) {
                    if (mListInfo.get(i).getOrderState() == 1) {
                        mListInfo.get(i).setOrderState(0);
                        ordersList.add(mListInfo.get(i));
                    }
                }

                // The whole list is refreshed here, unlike the single-row rebind a row click uses,
                // since any number of rows may have changed.
                mAdapter.updateData(mListInfo);
                mAdapter.updateView();
                mBtnLayout.setClickable(true,false);

                // The listener is skipped when no item was at state 1, so it never receives an
                // empty list. Unlike a row click, this path does not call mItemCallback.callPay
                // for these orders.
                if(mAllConfirmListener != null && ordersList.size() > 0)
                    mAllConfirmListener.onClick(v,ordersList);
            }
        });

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 30));
        bottomParams.topMargin = LayoutUtils.dpToPx(context, 6);
        View mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(-25856);
        mBottomLine.setBackground(new RoundCorner(context, -25856, 4, 0));
        LinearLayout.LayoutParams bottomLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 3));
        bottomLine.topMargin = LayoutUtils.dpToPx(context, 4);
        bottomLine.leftMargin = LayoutUtils.dpToPx(context, 8);
        bottomLine.rightMargin = LayoutUtils.dpToPx(context, 8);

        LinearLayout linearLayout = createParentLayout(context);

        linearLayout.addView(mTopLine);
        linearLayout.addView(mCenterLayout, paramsCenter);
        // Adding with bottomParams replaces the 28dp-margin params BtnLayout set on itself and
        // fixes it at 270dp by 30dp.
        linearLayout.addView(mBtnLayout, bottomParams);
        linearLayout.addView(mBottomLine, bottomLine);

        addView(linearLayout);
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(new RoundCorner(context,Color.WHITE));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, LayoutUtils.dpToPx(context, 310));
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    private View createLine(Context context) {
        View mTopLine = new View(context);
        mTopLine.setBackgroundColor(-25856);
        mTopLine.setBackground(new RoundCorner(context, -25856, 0, 4));
        RelativeLayout.LayoutParams topLine = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 3));
        topLine.leftMargin = LayoutUtils.dpToPx(context, 8);
        topLine.rightMargin = LayoutUtils.dpToPx(context, 8);
        mTopLine.setLayoutParams(topLine);
        return mTopLine;
    }

    private LinearLayout googleOrderCenterLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        hintTextView = new TextView(context);
        hintTextView.setText(PluginBase.getString(context,"google_ooap_order_words"));
        hintTextView.setGravity(Gravity.START);
        hintTextView.setTextColor(-10066330);
        hintTextView.setTextSize(10);
        hintTextView.setMaxLines(4);
        hintTextView.setFocusable(false);
        // The hint is capped at four lines inside a 60dp box, and the scrolling movement method
        // lets longer text scroll there.
        hintTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        int padding = LayoutUtils.dpToPx(context, 8);
        hintTextView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 284), LayoutUtils.dpToPx(context, 60));


        ListView listView = createListView(context);
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listViewParams.leftMargin = LayoutUtils.dpToPx(context, 28);
        listViewParams.rightMargin = LayoutUtils.dpToPx(context, 28);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BCoreLog.i("点击了第:" + position + "张");
            }
        });

        linearLayout.addView(hintTextView, textViewParams);
        linearLayout.addView(listView, listViewParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        return linearLayout;
    }

    private ListView createListView(Context context) {
        mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(LayoutUtils.dpToPx(context, 6));

        mListView.setVerticalScrollBarEnabled(false);

        if (mListInfo == null || mListInfo.size() <= 0) {
            mListInfo = new ArrayList<>();
        }
        mAdapter = new GoogleOrderAdapter(mListInfo);
        mListView.setAdapter(mAdapter);

        mListView.setCacheColorHint(Color.TRANSPARENT);
        return mListView;
    }

    private class OnReplenishmentClickListener implements OnClickListener {

        private OOAPOrdersInfo orderInfo;
        /**
         * Stays at -1 until getView calls setOrder. That happens in the same getView call that
         * first attaches the listener, before the row is shown.
         */
        private int checkedPosition = -1;

        private OnReplenishmentClickListener() {
        }

        private void setOrder(OOAPOrdersInfo orderInfo, int checkedPosition) {
            this.orderInfo = orderInfo;
            this.checkedPosition = checkedPosition;
        }

        @Override
        public void onClick(View v) {
            // 两次点击至少间隔 0.2 秒
            if (System.currentTimeMillis() - checkedTime > 200) {
                checkedTime = System.currentTimeMillis();
                BCoreLog.i(" checkedPosition : " + checkedPosition + " ,订单消费本地状态(1 未消费, 0 已消费): " + mListInfo.get(checkedPosition).getOrderState());
                v.setSelected(false);
                v.setEnabled(false);

                // State is changed by position while callPay gets orderInfo; setOrder in getView
                // sets both together, so they name the same order.
                mListInfo.get(checkedPosition).setOrderState(0);
                // updateData receives the list the adapter already holds, so no reference changes.
                // Only the clicked row is then rebound, not the whole list.
                mAdapter.updateData(mListInfo);
                if(mListView != null && mAdapter != null)
                    notifyDataSetChanged(mListView,checkedPosition);

                mItemCallback.callPay(orderInfo);

                // The scan runs after this order's change, so confirming the last state-1 order
                // disables confirm-all. An empty list also counts as all confirmed.
                boolean isAllConfirm = true;
                for (int i = 0; i < mListInfo.size(); i++) {
                    if (mListInfo.get(i).getOrderState() == 1) {
                        isAllConfirm = false;
                    }
                }
                if(isAllConfirm){
                    mBtnLayout.setClickable(true,false);
                }
            } else {
                BCoreLog.i("手下留情,确认有 0.2 秒间隔");
            }
        }
    }

    /**
     * Rebinds one row in place by passing its current child view to getView as convertView. Child
     * indexes count from the first visible row: with rows 3 to 8 on screen, position 5 maps to
     * child 2. Off-screen positions are skipped, since the list rebinds them when they scroll back
     * in.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listView.getChildAt(position - firstVisiblePosition);
            mAdapter.getView(position, view, listView);
        }
    }

    private class GoogleOrderAdapter extends BaseAdapter {

        private List<OOAPOrdersInfo> mList;

        private GoogleOrderAdapter(List<OOAPOrdersInfo> list) {
            mList = list;
        }

        private void updateData(List<OOAPOrdersInfo> list) {
            mList = list;
        }

        private void updateView() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public OOAPOrdersInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports itself disabled, so tapping a row does not reach the item click
            // listener. The confirm button inside each row still gets its own clicks.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A listener is made once per new row view; recycled rows keep theirs and setOrder
            // below points it at the current order.
            if (convertView == null) {
                OrderItemLayout googleOrderItem = new OrderItemLayout(mContext);
                OnReplenishmentClickListener orderClickListener = new OnReplenishmentClickListener();
                googleOrderItem.setRightOnClickListener(orderClickListener);
                convertView = googleOrderItem;
            }
            // This cast and the listener cast below hold because every row view this adapter
            // creates is an OrderItemLayout carrying an OnReplenishmentClickListener.
            OrderItemLayout item = (OrderItemLayout) convertView;
            OOAPOrdersInfo googleOrderInfo = getItem(position);
            // Purchase time is read as milliseconds since the epoch and shown in the default
            // locale and time zone. A new formatter is made for each bound row.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String date = simpleDateFormat.format(new Date(googleOrderInfo.getPurchase().getPurchaseTime()));

            item.setTimeText(date);
            item.setOrderText(googleOrderInfo.getPurchase().getOrderId());
            item.setProductText(googleOrderInfo.getDetails().getDescription());

            // Only state 1 leaves the button enabled, and any other state disables it, so a
            // recycled row never keeps the previous order's button state.
            if(googleOrderInfo.getOrderState() == 1)
                item.setButtonClickable(true);
            else
                item.setButtonClickable(false);

            // 复用的条目沿用同一个监听, 这里更新它对应的订单和位置
            OnReplenishmentClickListener listener = (OnReplenishmentClickListener) item.setRightOnClickListener();
            listener.setOrder(googleOrderInfo, position);

            return item;
        }
    }

    /**
     * Has an empty onClick. A subclass that overrides it receives the clicked view and only those
     * orders that confirm-all moved from state 1 to 0.
     */
    public static class onAllConfirmListener{
        public void onClick(View v,List<OOAPOrdersInfo> ooapOrdersInfo){}
    }

    public void setTextContent(String content){
        hintTextView.setText(content);
    }
    public void setCloseListener(OnClickListener mListener){
        // The close button gets no handler inside this class, so this listener is its only action.
        mBtnLayout.setLeftButtonListener(mListener);
    }

    public void setAllConfirmListener(onAllConfirmListener mListener){
        this.mAllConfirmListener = mListener;
    }
}
