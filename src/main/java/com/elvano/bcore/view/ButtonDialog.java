/*
 * Builds a white vertical panel holding a title, the content and a two-button bottom bar, and adds
 * it straight to the WindowManager as a floating view instead of a Dialog. show is the only way
 * in: it builds the view, stores both listeners and calls addView. Either button first removes the
 * view through dismiss and then calls its listener.
 */
package com.elvano.bcore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.bcore.view.layout.BottomLayout;
import com.elvano.bcore.view.layout.ViewTools;

/**
 * 悬浮窗对话框: 标题, 内容, 底部取消和确定两个按钮. 点击按钮先移除对话框, 再回调对应监听.
 */
public class ButtonDialog extends LinearLayout {

    /**
     * Taken from the context given to show, so the same WindowManager that adds the view also
     * removes it.
     */
    private WindowManager mWindow;
    private onDefineListener mDefineListener;
    private onCancelListener mCancelListener;

    @SuppressWarnings("deprecation")
    private ButtonDialog(Context context, String title, String content) {
        super(context);
        mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = ViewTools.getLayoutWidth(context);
        setOrientation(VERTICAL);
        setBackgroundDrawable(ViewTools.getDrawable(context, Color.WHITE));
        setMinimumWidth(width);

        // 标题 40/600, 内容 30/600 的窗口宽度
        addView(createTextView(context, title, width * 40 / 600, width * 15 / 600, width * 15 / 600));
        addView(createTextView(context, content, width * 30 / 600, 0, width * 30 / 600));

        BottomLayout bottom = new BottomLayout(context);
        // 取消, 确定
        bottom.setLeftText("\u53d6\u6d88");
        bottom.setRightText("\u786e\u5b9a");
        bottom.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal comes before the callback, so the panel is already gone even if the
                // listener throws or opens another screen.
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick();
                }
            }
        });
        bottom.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDefineListener != null) {
                    mDefineListener.onClick();
                }
            }
        });
        addView(bottom);
    }

    private TextView createTextView(Context context, String text, int size, int top, int bottom) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setPadding(0, top, 0, bottom);
        textView.setText(text);
        return textView;
    }

    private void dismiss() {
        // The parent check turns a repeated dismiss into a no-op, because removeView on a view
        // that is not attached throws IllegalArgumentException.
        if (getParent() != null) {
            mWindow.removeView(this);
        }
    }

    /**
     * WRAP_CONTENT with CENTER gravity shows the panel at its natural size, and the minimum width
     * set in the constructor keeps it at least the layout width. TRANSLUCENT keeps the window's
     * alpha.
     */
    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 需要 Activity 的窗口
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * 显示对话框, 需在 UI 线程调用
     */
    public static void show(Activity activity, String title, String content,
            onDefineListener defineListener, onCancelListener cancelListener) {
        ButtonDialog dialog = new ButtonDialog(activity, title, content);
        dialog.mDefineListener = defineListener;
        dialog.mCancelListener = cancelListener;
        // The listeners are set before addView, so no tap can arrive while they are still unset.
        // Either one may be null and is then skipped.
        dialog.mWindow.addView(dialog, dialog.getParams());
    }

    /**
     * 取消按钮回调, 对话框移除后调用
     */
    public static class onCancelListener {
        /**
         * The default does nothing, so a caller overrides onClick in an anonymous subclass.
         */
        public void onClick() {
        }
    }

    /**
     * 确定按钮回调, 对话框移除后调用
     */
    public static class onDefineListener {
        public void onClick() {
        }
    }
}
