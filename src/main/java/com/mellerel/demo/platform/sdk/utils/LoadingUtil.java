package com.mellerel.demo.platform.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.mellerel.demo.platform.sdk.layout.LoadingLayout;

/**
 * The loading Dialog on the window of the display device.
 * 
 */
public class LoadingUtil extends AlertDialog {

    /** The loading dialog. */
    private static LoadingUtil mDialog = null;

    /**
     * The activity from the latest show call; dissmiss acts only while it is an activity that is
     * not finishing.
     */
    private static Context mContext=null;

    private int                     mLayoutWidth;
    /** The loading layout. */
    private LoadingLayout mLayout;

    /**
     * Instantiates a new loading utils.
     *
     * @param context The current context.
     */
    private LoadingUtil(Activity context) {
        super(context);
        init(context);
    }

    /**
     * Dismiss the dialog.
     */
    public static void dissmiss() {
        try {
        	// Without a stored activity, nothing is dismissed.
        	if(!(mContext instanceof Activity)){
        		return;
        	}
        	Activity context=(Activity)mContext;
            // Dismissing while the activity is finishing is skipped; any exception is swallowed so
            // callers never see one.
            if(context != null && !context.isFinishing() && mDialog!=null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Initialization.
     *
     * @param context The current context.
     */
    private void init(Activity context) {
        mLayout = new LoadingLayout(context);
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
    }

    /**
     * Sets the text.
     *
     * @param text the new text
     */
    private void setText(String text) {
        mLayout.setText(text);
    }

    /**
     * Display the dialog on the window.
     *
     * @param context The current context.
     * @param text The content.
     */
    @SuppressWarnings("deprecation")
	public static void show(Context context, String text) {
    	if(!(context instanceof Activity)){
    		return;
    	}
        mContext=context;
        // A visible loading dialog is reused and only its text changes, so repeated calls never
        // stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.setText(text);
        } else {
            mDialog = new LoadingUtil((Activity)mContext);
            // Not cancelable: only dissmiss closes it.
            mDialog.setCancelable(false);
            mDialog.setText(text);
	    	// Showing on a finishing activity is skipped, but the new dialog is still kept in
	    	// mDialog.
	    	if(((Activity)mContext).isFinishing()==false){
	    		mDialog.show();
	    	}
        }

    }

    /**
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayout);
        // Window width is 5/6 of the shared layout width; for a layout width of 600 this is 500
        // px.
        getWindow().setLayout(5 * mLayoutWidth / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }
}
