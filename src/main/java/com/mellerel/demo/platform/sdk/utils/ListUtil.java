package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.layout.BottomLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog shows the list operation,Click any of items can close the dialog,and call
 * method into onItemsListener {@link #show(Context, String, List, ListUtil.onItemsListener)}.
 */
public class ListUtil extends ScrollView {

    /** The window manager. */
    private static WindowManager mWindow;

    /** The list of content. */
    private List<String> mList = new ArrayList<String>();

    /** The onItemsListener of dialog item click events. */
    private onItemsListener mListener;

    /** The title layout. */
    private TextView mTitleLayout;
    /**
     * Shared layout width in pixels; text and padding scale from it as a fraction of 600.
     */
    private int                     mLayoutWidth;
    /**
     * Instantiates a new list utils.
     * @param context The current context.
     * @param title The dialog title.
     * @param list the list contents.
     * @param listener the onItemsListener of dialog item click events.
     */
    private ListUtil(Context context, String title, List<String> list,
            onItemsListener listener) {
        super(context);
        // The caller's list is kept as given, not copied; a null list fails in createLinearLayout.
        this.mList = list;
        this.mListener = listener;
        addView(createLinearLayout(context, title));

    }

    /**
     * Create the dialog layout.
     * @param context the current context.
     * @return the dialog layout.
     */
    private View createLinearLayout(Context context, String title) {
        // Must be set before createTitleView and createParentLayout, which size themselves from
        // it.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);

        mTitleLayout = createTitleView(context, title);
        LinearLayout linearLayout = createParentLayout(context);
        BottomLayout bottomLayout;
        linearLayout.addView(mTitleLayout);
        // One single-button row per list item, in list order; an empty list yields a dialog with
        // only the title and no way to close it from here.
        for (int i = 0; i < mList.size(); i++) {
            bottomLayout = new BottomLayout(context);
            // Captured per iteration so each row reports its own item text.
            final String content = mList.get(i);
            bottomLayout.setRightText(content);
            bottomLayout.setVisible(false, true);
            bottomLayout.setRightButtonListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Removes the dialog before the callback, so the listener sees it
                            // gone; a second click on a removed dialog only calls the listener
                            // again.
                            if (getParent() != null) {
                                ((WindowManager) getContext().getSystemService("window"))
                                        .removeView(ListUtil.this);
                            }
                            // No null check here: a null listener throws on item click.
                            mListener.onClick(content);
                        }
                    });
            linearLayout.addView(bottomLayout);
        }
        return linearLayout;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundDrawable(OtherUtils.getDrawable(context, Color.WHITE));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Fixed width equal to the shared layout width, unlike DialogUtil, which only sets a
        // minimum.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                mLayoutWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(param);
        return linearLayout;
    }

    /**
     * Create the dialog title.
     *
     * @param context The current context.
     * @param str The content of title.
     * @return the dialog title.
     */
    private TextView createTitleView(Context context, String str) {
        // These are RelativeLayout params although the parent is a LinearLayout; the rule has no
        // effect there.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView textView=new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.BLACK) ;
        textView.setText(str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 40 / 600);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, mLayoutWidth *15 / 600, 0, mLayoutWidth * 15 / 600);
        return textView;
    }

    /**
     * Gets the params.
     *
     * @return the params
     */
    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams wParams = new WindowManager.LayoutParams();
        wParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wParams.format = PixelFormat.TRANSLUCENT;
        wParams.gravity = Gravity.CENTER;
        return wParams;
    }

    /**
     * Display the dialog on the window.
     * @param context The current context.
     * @param title The dialog title.
     * @param list the list contents.
     * @param itemsListener the onItemsListener of dialog item click events.
     */
    @SuppressWarnings("deprecation")
    public static void show(Context context, String title, List<String> list, onItemsListener itemsListener){
        // The window manager is fetched from the given context on every call.
        mWindow = (WindowManager) context.getSystemService("window");
        ListUtil listUtil = new ListUtil(context,title,list,itemsListener);
        mWindow.addView(listUtil,listUtil.getParams());
    }

    /**
     * Dialog item callback. Override onClick(String) to respond to item
     * click events; it receives the clicked item after the dialog is removed.
     */
    public static class onItemsListener {

        /**
         * On click.
         */
        public void onClick(String item) {
        }
    }
}
