/*
 * Builds the grid cells of the share panel from a JSON array of platform type codes. The
 * constructor keeps only integer codes from 1 to 5, in their given order. Each cell shows a
 * drawable named DRAWABLE_PREFIX plus the code, with the label from ShareName.getTypeName under
 * it. Tapping the icon or the label hands that label to the registered OnItemClickListener, which
 * SharePage uses to pick the platform. All sizes come from SharePageSize, which SharePage
 * initialises before the grid gets this adapter.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareAdapter extends BaseAdapter {

    private Activity activity;
    private OnItemClickListener onItemClickListener;


    /**
     * Filtered codes, each in 1..5; duplicates are kept, so a code listed twice gives two cells.
     */
    private List<Integer> shareTypes;

    public ShareAdapter(Activity _activity, JSONArray types) {
        activity = _activity;

        shareTypes = new ArrayList<>();

        for (int i = 0; i < types.length(); i++) {
            try {
                // Example: [1, 9, 3, 1] gives [1, 3, 1], since 9 fails the range test; an entry
                // getInt cannot read as an int throws JSONException, which is printed and that
                // entry skipped.
                if(types.getInt(i) >=1 && types.getInt(i) <=5) {
                    shareTypes.add(types.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return shareTypes.size();
    }

    @Override
    public Integer getItem(int position) {
        return shareTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // Recycled cells only ever come from the branch below, so their tag is always the
        // ItemViewTag set there.
        if (convertView != null) {
            viewTag = (ItemViewTag) convertView.getTag();
        } else {
            // Sizes and offsets are absolute values from SharePageSize; only left and top margins
            // are set, placing the icon and label from the cell's top-left corner.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(SharePageSize.getShareItemSize(activity).x, SharePageSize.getShareItemSize(activity).y);
            convertView = new RelativeLayout(activity);
            convertView.setLayoutParams(layoutParams);

            ImageView shareIConAdd = new ImageView(activity);
            android.widget.RelativeLayout.LayoutParams iconParmas = new android.widget.RelativeLayout.LayoutParams(SharePageSize.getShareImageSize(activity).x, SharePageSize.getShareImageSize(activity).y);
            iconParmas.setMargins(SharePageSize.getShareItemImageMargin(activity).x, SharePageSize.getShareItemImageMargin(activity).y, 0, 0);
            shareIConAdd.setLayoutParams(iconParmas);
            ((RelativeLayout) convertView).addView(shareIConAdd);

            TextView textView = new TextView(activity);
            android.widget.RelativeLayout.LayoutParams textParmas = new android.widget.RelativeLayout.LayoutParams(SharePageSize.getShareTextViewSize(activity).x, SharePageSize.getShareTextViewSize(activity).y);
            textParmas.setMargins(SharePageSize.getShareTextViewMargin(activity).x, SharePageSize.getShareTextViewMargin(activity).y, 0, 0);
            textView.setLayoutParams(textParmas);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(7);
            textView.setGravity(Gravity.CENTER);
            ((RelativeLayout) convertView).addView(textView);

            viewTag = new ItemViewTag(shareIConAdd, textView);
            convertView.setTag(viewTag);
        }
        // Listeners are reattached on every bind because a recycled cell may now stand for another
        // position, and each anonymous listener captures this call's position.
        viewTag.iconAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(ShareName.getTypeName(shareTypes.get(position)));
                }
            }
        });
        viewTag.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(ShareName.getTypeName(shareTypes.get(position)));
                }
            }
        });

        // Finds the icon by name at runtime, e.g. code 3 gives h5sdk_shareicon_3; a missing
        // resource yields id 0, and setBackgroundResource(0) leaves the icon without an image.
        int drawable = activity.getResources().getIdentifier(ShareName.DRAWABLE_PREFIX + shareTypes.get(position), "drawable", activity.getPackageName());
        viewTag.iconAdd.setBackgroundResource(drawable);
        viewTag.textView.setText(ShareName.getTypeName(shareTypes.get(position)));

        return convertView;
    }


    /**
     * Holder stored in the cell's tag so a recycled cell reuses its icon and label instead of
     * rebuilding them.
     */
    class ItemViewTag {
        private ImageView iconAdd;
        private TextView textView;

        public ItemViewTag(ImageView iconAdd, TextView textView) {
            this.iconAdd = iconAdd;
            this.textView = textView;
        }
    }


    /**
     * Until a listener is set, taps on cells do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the display name, not the code; SharePage compares it against ShareName's name
         * constants.
         */
        void onItemClick(String shareName);
    }
}
