package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

/**
 * Wraps a fixed 330x310 dp white card holding an optional title bar, the content view from
 * createLayout and an orange bottom line.
 */
public class ParentFrameLayout extends RelativeLayout {
    private TitleLayout titleLayout;

    /**
     * @param context The context which used to create.
     */
    public ParentFrameLayout(Context context) {
        super(context);
        // Content comes from createLayout, so subclasses that override it must not rely on their
        // own fields, which are not yet assigned while the super constructor runs.
        init(context, true, "");
    }

    /**
     * @param context   The context which used to create.
     * @param pageTitle The page title of this layout.
     */
    public ParentFrameLayout(Context context, String pageTitle) {
        super(context);
        init(context, true, pageTitle);
    }

    /**
     * Create the {@link LinearLayout} and add it to this layout.
     *
     * @param context  The context which used to create.
     * @param title    Controller of created {@link LinearLayout}, if true, The {@link TitleLayout} will be added.
     *                 else the {@link TitleLayout} will not be added.
     * @param extData  The extra data passed to this layout.
     */
    public void init(Context context, boolean title, String... extData) {
        addView(createParentLayout(context, title, extData));
    }

    /**
     * Create the {@link LinearLayout} which use to added children.
     *
     * @return Parent linearLayout.
     */
    private LinearLayout createParentLayout(Context context, boolean title, String... extData) {
        // The title bar is always created, even when it is not added, so the title setters below
        // never hit a null field.
        titleLayout = new TitleLayout(context);
        titleLayout.setBackVisibility(true);
        titleLayout.setCloseVisibility(true);
        LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 58));

        View mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xffff9b00);
        mBottomLine.setBackgroundDrawable(new RoundCorner(context, 0xffff9b00, 4, 0));
        LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 3));
        bottomLineParams.leftMargin = LayoutUtils.dpToPx(context, 8);
        bottomLineParams.rightMargin = LayoutUtils.dpToPx(context, 8);

        // The context overload is tried first; the extData-only overload is a fallback when it
        // returns null.
        View view = createLayout(context, extData);

        if (view == null) {
            // If neither overload is overridden this stays null and the next line throws.
            view = createLayout(extData);
        }

        if (view.getLayoutParams() == null) {
            // Only a default; addView below passes its own size, match parent by 249 dp, which
            // replaces these params.
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (float) 0));
        }

        LinearLayout linearLayout = createLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (title) {
            linearLayout.addView(titleLayout, paramsTop);
        }
        // Content height is fixed at 249 dp; with the 58 dp title and 3 dp line that totals 310
        // dp, the card height.
        linearLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 249));
        linearLayout.addView(mBottomLine, bottomLineParams);

        return linearLayout;
    }

    public View createLayout(Context context, String... extData) {
        return null;
    }

    public View createLayout(String... extData) {
        return null;
    }

    private LinearLayout createLinearLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 330), LayoutUtils.dpToPx(context, 310));
        // Repeats the sizes already given to the constructor.
        params.width = LayoutUtils.dpToPx(context, 330);
        params.height = LayoutUtils.dpToPx(context, 310);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackground(new RoundCorner(context, Color.WHITE));
        return linearLayout;
    }

    public void setCloseVisibility(boolean visibility) {
        titleLayout.setCloseVisibility(visibility);
    }

    public void setCloseClickListener(View.OnClickListener clickListener) {
        titleLayout.setCloseClickListener(clickListener);
    }

    public void setBackVisibility(boolean visibility) {
        titleLayout.setBackVisibility(visibility);
    }

    public void setTitleTextVisibility(boolean visibility) {
        titleLayout.setTitleTextVisibility(visibility);
    }

    public void setTitleText(String text) {
        titleLayout.setTitleText(text);
    }

    public void setTitleTextColor(int color) {
        titleLayout.setTitleTextColor(color);
    }

    public void setTitleBackground(Context context, int color, int topRadii, int bottomRadii) {
        titleLayout.setTitleBackground(context, color, topRadii, bottomRadii);
    }
}
