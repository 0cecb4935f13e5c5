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
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.layout.BottomLayout;

/**
 * The Dialog on the window of the display device. This dialog have title,
 * content and the bottom cancel and confirm button. Users can set the callback
 * interface of confirm button and cancel button click events.
 * 
 */
public class DialogUtil extends ScrollView {

    /** The window manager. */
    private static WindowManager mWindow = null;
    /** The title layout. */
    private TextView mTitleLayout;
    /** The bottom buttons. */
    private BottomLayout mBottom;
    /** The text tip. */
    private View mTipText;
    /** The onCancelListener of this dialog. */
    private onCancelListener mCancelListener;
    /** The onDefineListener of this dialog. */
    private onDefineListener mDefineListener;

    /**
     * Base size in pixels for this dialog; text sizes and paddings below scale from it as a
     * fraction of 600, so a 600 px width gives 30 px body text and 40 px title text.
     */
    private int mLayoutWidth;
    
    /**
     * Instantiates a new dialog utils.
     * @param context The current context.
     */
    private DialogUtil(Context context, String title, View tipText, int model) {
        super(context);
        // Set before the layout is built, since createTextView, createTitleView and
        // createParentLayout all read mLayoutWidth; moving this after addView would size
        // everything from 0.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        addView(createLinearLayout(context, title, tipText, model));
    }

    /**
     * Instantiates a new dialog utils.
     * @param context The current context.
     */
    private DialogUtil(Context context, String title, String tip, int model) {
        super(context);
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        addView(createLinearLayout(context, title, tip, model));
    }

    /**
     * Create the dialog layout.
     *
     * @param context The current context.
     * @return The dialog layout.
     */
    private View createLinearLayout(Context context, String title, View tipText, int model) {
        mTitleLayout=createTitleView(context, title);
        this.mTipText=tipText;
        this.mBottom  = new BottomLayout(context);
        this.mBottom.setRightText("confirm");
        this.mBottom.setLeftText("cancel");
        // Model 2 is the single-button form used by the message-only show; the cancel button is
        // hidden and gets no listener.
        if (model == 2) {
            this.mBottom.setVisible(false, true);
        }
        // Only model 1 wires the cancel button; with model 2 it stays without a listener.
        if (model == 1) {
            this.mBottom.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is skipped when the view is no longer attached, so a second click
                    // after removal does not call removeView on a detached view; the callback
                    // still runs.
                    if (getParent() != null) {
                        // Uses the shared static window manager, which the most recent show call
                        // set.
                        mWindow.removeView(DialogUtil.this);
                    }
                    if (mCancelListener != null) {
                        mCancelListener.onClick();
                    }
                }
            });
        }
        // The confirm button is wired in every model; it removes the dialog first and then calls
        // the confirm callback, so the callback sees the dialog already gone.
        this.mBottom.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    mWindow.removeView(DialogUtil.this);
                }
                if (mDefineListener != null) {
                    mDefineListener.onClick();
                }
            }
        });
        // Children are added top to bottom: title, content, buttons.
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mTitleLayout);
        linearLayout.addView(mTipText);
        linearLayout.addView(mBottom);
        return linearLayout;
    }

    /**
     * Wraps the plain text in the standard content TextView and reuses the View-based builder.
     */
    private View createLinearLayout(Context context, String title, String tip, int model) {
        return createLinearLayout(context, title, createTextView(context, tip), model);
    }

    /**
     * Create dialog parentLayout.
     * @param context the current context.
     * @return The dialog parentLayout,
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundDrawable(OtherUtils.getDrawable(context,Color.WHITE));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Minimum width keeps the dialog at least the shared layout width while still letting
        // wider content grow it.
        linearLayout.setMinimumWidth(mLayoutWidth);
        param.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(param);
        return linearLayout;
    }

    /**
     * Create dialog textView.
     * @param context The current context.
     * @param str The content of textView.
     * @return The dialog textView.
     */
    private TextView createTextView(Context context, String str) {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        // Body text is 30/600 of the layout width; for a width of 900 px this is 45 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 30 / 600);
        textView.setLayoutParams(param);
        // Bottom padding equals the text size, spacing the content from the buttons.
        textView.setPadding(0,0,0,mLayoutWidth * 30 / 600);
        textView.setText(str);
        return textView;
    }

    /**
     * Create dialog titleLayout.
     * @param context The current context.
     * @param str The content of title.
     * @return The TextView of dialog title.
     */
    private TextView createTitleView(Context context, String str) {
        FrameLayout.LayoutParams param =new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView=new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText(str);
        // Title text is 40/600 of the layout width, with 15/600 padding above and below; for 600
        // px that is 40 px text and 15 px padding.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 40 / 600);
        textView.setLayoutParams(param);
        textView.setPadding(0, mLayoutWidth *15 / 600, 0, mLayoutWidth * 15 / 600);
        return textView;
    }

    /**
     * Gets the window layoutparams.
     * @return The window layoutparams.
     */
    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams wParams=new WindowManager.LayoutParams();
        wParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        wParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        // An application window type needs a context tied to an activity window to be added.
        wParams.type=WindowManager.LayoutParams.TYPE_APPLICATION;
        wParams.format=PixelFormat.TRANSLUCENT;
        wParams.gravity=Gravity.CENTER;
        return wParams;
    }

    /**
     * Display the dialog on the window.
     *
     * @param context The current context.
     * @param title The dialog title.
     * @param tipText The dialog content view.
     * @param defineListener The callback interface of confirm button click
     *            events.
     * @param cancelListener The callback interface of cancel button click
     *            events.
     */
    @SuppressWarnings("deprecation")
    public static void show(final Context context, final String title,
            final View tipText,
            final onDefineListener defineListener,
            final onCancelListener cancelListener) {
        // Replaces the shared window manager on every call, so earlier open dialogs are later
        // removed through the newest context's manager.
        mWindow=(WindowManager) context.getSystemService("window");
        DialogUtil dialogUtil=new DialogUtil(context,title,tipText,1);
        dialogUtil.mDefineListener=defineListener;
        dialogUtil.mCancelListener=cancelListener;
        // Listeners are assigned before the view is added, so no click can reach a dialog without
        // them.
        mWindow.addView(dialogUtil, dialogUtil.getParams());
    }

    /**
     * Display the dialog on the window.
     *
     * @param context The current context.
     * @param title The dialog title.
     * @param message The dialog content.
     * @param defineListener The callback interface of confirm button click
     *            events.
     */
    @SuppressWarnings("deprecation")
    public static void show(final Context context, final String title,
            final String message,
            final onDefineListener defineListener) {
        mWindow=(WindowManager) context.getSystemService("window");
        // Model 2: only the confirm button shows, and it dismisses the dialog.
        DialogUtil dialogUtil=new DialogUtil(context,title,message,2);
        dialogUtil.mDefineListener=defineListener;
        mWindow.addView(dialogUtil, dialogUtil.getParams());
    }

    /**
     * Display the dialog on the window.
     *
     * @param context The current context.
     * @param title The dialog title.
     * @param message The dialog content.
     * @param defineListener The callback interface of confirm button click
     *            events.
     * @param cancelListener The callback interface of cancel button click
     *            events.
     */
    @SuppressWarnings("deprecation")
    public static void show(final Context context, final String title,
            final String message,
            final onDefineListener defineListener,
            final onCancelListener cancelListener) {
        mWindow=(WindowManager) context.getSystemService("window");
        // Model 1: both cancel and confirm buttons are shown and wired.
        DialogUtil dialogUtil=new DialogUtil(context,title,message,1);
        dialogUtil.mDefineListener=defineListener;
        dialogUtil.mCancelListener=cancelListener;
        mWindow.addView(dialogUtil, dialogUtil.getParams());
    }

    /**
     * Dialog cancel button callback. Override onClick() to respond to cancel
     * button click events; it is called after the dialog is removed.
     */
    public static class onCancelListener {
        /**
         * On click.
         */
        public void onClick() {
        }
    }

    /**
     * Dialog confirm button callback. Override onClick() to respond to
     * confirm button click events; it is called after the dialog is removed.
     */
    public static class onDefineListener {
        /**
         * On click.
         */
        public void onClick() {
        }
    }
}
