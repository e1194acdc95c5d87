/*
 * Shows a post's images either as one aspect-scaled picture or as a grid of up to nine cells in
 * three rows of three, and opens the post's detail page when any image is tapped. The constructors
 * inflate the grid layout and collect the nine cells in row order. setData then picks a layout
 * from the image count, sets row and cell visibility, loads pictures into the visible cells and
 * attaches click handlers. Those handlers call toDetail, which reads the entry stored by the
 * latest setData call.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSFeedEntry;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupPicItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;

import java.util.ArrayList;

public class ImageGridLayout extends LinearLayout {
    private SquareImageView dragableLayout;
    /**
     * Cells per row; with three rows it sizes imgCovers for nine cells.
     */
    private final int COLUMN_COUNT = 3;

    /**
     * Holds the nine grid cells in row-major order: indices 0-2 are the first row, 3-5 the second
     * and 6-8 the third. setData's visibility cases and its image loop both depend on this order.
     */
    private ArrayList<ImageView> imgCovers = new ArrayList<>(3 * COLUMN_COUNT);

    /**
     * Set by each setData call and read by toDetail when an image is tapped, so a click always
     * opens the most recently bound entry.
     */
    private KWGroupBBSFeedEntry entry;

    private View item0;
    private View item1;
    private View item2;

    public ImageGridLayout(Context context) {
        super(context);
        init(context);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's rows directly to it. Cells must be
     * added row by row, left to right, so that each list index matches its grid position.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.implugin_feed_grid_item, this);

        item0 = rootView.findViewById(R.id.pic_grid_item0);
        imgCovers.add((ImageView) item0.findViewById(R.id.image0));
        imgCovers.add((ImageView) item0.findViewById(R.id.image1));
        imgCovers.add((ImageView) item0.findViewById(R.id.image2));

        item1 = rootView.findViewById(R.id.pic_grid_item1);
        imgCovers.add((ImageView) item1.findViewById(R.id.image0));
        imgCovers.add((ImageView) item1.findViewById(R.id.image1));
        imgCovers.add((ImageView) item1.findViewById(R.id.image2));

        item2 = rootView.findViewById(R.id.pic_grid_item2);
        imgCovers.add((ImageView) item2.findViewById(R.id.image0));
        imgCovers.add((ImageView) item2.findViewById(R.id.image1));
        imgCovers.add((ImageView) item2.findViewById(R.id.image2));

        //单图显示
        dragableLayout = rootView.findViewById(R.id.image_drag_layout);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(KWGroupBBSFeedEntry entry, int subType, ArrayList<KWGroupPicItem> imgs, String praiseUrl, String desc) {
        this.entry = entry;
        // A null list counts as empty: the whole view and all three rows are hidden, and the
        // single-image view is left as it was.
        int count = imgs == null ? 0 : imgs.size();
        if (count == 0) {
            setVisibility(GONE);
            item0.setVisibility(GONE);
            item1.setVisibility(GONE);
            item2.setVisibility(GONE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Every non-empty call rewrites the visibility of the single-image view and of the rows,
        // so a layout left by an earlier bind with a different count does not carry over.
        dragableLayout.setVisibility(count == 1 ? VISIBLE : GONE);
        if (count == 1) {

            item0.setVisibility(GONE);
            item1.setVisibility(GONE);
            item2.setVisibility(GONE);
            final KWGroupPicItem picItem = imgs.get(0);
            float width = picItem.getProperty().getWidth();
            float height = picItem.getProperty().getHeight();
            // Fits the image into a 180dp box while keeping its aspect ratio. A 400x200 image
            // gives sca 0.5 and a 180dp by 90dp view; a 200x400 image gives sca 2 and a 90dp by
            // 180dp view. Square images take the else branch and fill the box, and zero or
            // negative sizes fall back to a 180dp square.
            if (width > 0 && height > 0) {
                float sca = height / width;
                if (width > height) {
                    float max = DisplayUtil.dip2px(getContext(), 180);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (max), (int) (sca * max));
                    dragableLayout.setLayoutParams(params);
                } else {
                    float max = DisplayUtil.dip2px(getContext(), 180);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (max / sca), (int) (max));
                    dragableLayout.setLayoutParams(params);
                }
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 180), DisplayUtil.dip2px(getContext(), 180));
                dragableLayout.setLayoutParams(params);

            }


            dragableLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDetail();
                }
            });
            KWZoneUtil.displaySmallImage(picItem.getPic(), dragableLayout);
            return;
        } else if (count == 2) {
            item0.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(View.INVISIBLE);
            item1.setVisibility(GONE);
            item2.setVisibility(GONE);
        } else if (count == 3) {
            item0.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(VISIBLE);
            item1.setVisibility(GONE);
            item2.setVisibility(GONE);
        } else if (count == 4) {
            item0.setVisibility(VISIBLE);
            item1.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(View.INVISIBLE);
            imgCovers.get(3).setVisibility(VISIBLE);
            imgCovers.get(4).setVisibility(VISIBLE);
            imgCovers.get(5).setVisibility(View.INVISIBLE);
            item2.setVisibility(GONE);
        } else if (count == 5) {
            item0.setVisibility(VISIBLE);
            item1.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(VISIBLE);
            imgCovers.get(3).setVisibility(VISIBLE);
            imgCovers.get(4).setVisibility(VISIBLE);
            imgCovers.get(5).setVisibility(View.INVISIBLE);
            item2.setVisibility(GONE);
        } else if (count == 6) {
            item0.setVisibility(VISIBLE);
            item1.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(VISIBLE);
            imgCovers.get(3).setVisibility(VISIBLE);
            imgCovers.get(4).setVisibility(VISIBLE);
            imgCovers.get(5).setVisibility(VISIBLE);
            item2.setVisibility(GONE);
        } else if (count == 7) {
            item0.setVisibility(VISIBLE);
            item1.setVisibility(VISIBLE);
            item2.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(VISIBLE);
            imgCovers.get(3).setVisibility(VISIBLE);
            imgCovers.get(4).setVisibility(VISIBLE);
            imgCovers.get(5).setVisibility(VISIBLE);
            imgCovers.get(6).setVisibility(VISIBLE);
            imgCovers.get(7).setVisibility(View.INVISIBLE);
            imgCovers.get(8).setVisibility(View.INVISIBLE);
        } else if (count == 8) {
            item0.setVisibility(VISIBLE);
            item1.setVisibility(VISIBLE);
            item2.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(VISIBLE);
            imgCovers.get(3).setVisibility(VISIBLE);
            imgCovers.get(4).setVisibility(VISIBLE);
            imgCovers.get(5).setVisibility(VISIBLE);
            imgCovers.get(6).setVisibility(VISIBLE);
            imgCovers.get(7).setVisibility(VISIBLE);
            imgCovers.get(8).setVisibility(View.INVISIBLE);
        } else {
            item0.setVisibility(VISIBLE);
            item1.setVisibility(VISIBLE);
            item2.setVisibility(VISIBLE);
            imgCovers.get(0).setVisibility(VISIBLE);
            imgCovers.get(1).setVisibility(VISIBLE);
            imgCovers.get(2).setVisibility(VISIBLE);
            imgCovers.get(3).setVisibility(VISIBLE);
            imgCovers.get(4).setVisibility(VISIBLE);
            imgCovers.get(5).setVisibility(VISIBLE);
            imgCovers.get(6).setVisibility(VISIBLE);
            imgCovers.get(7).setVisibility(VISIBLE);
            imgCovers.get(8).setVisibility(VISIBLE);
        }
        String url = "";
        int index = 0;
        // Cells are filled in list order, pairing visible cells with images through a running
        // index. The check reads each cell's own flag, so a cell inside a row hidden as GONE can
        // still pass it if an earlier bind left that cell VISIBLE.
        for (ImageView view : imgCovers) {
            if (view.getVisibility() == VISIBLE) {
                // Clamping to the last index keeps the lookup in range when more cells pass the
                // check than there are images. With three images, for example, a fourth passing
                // cell reuses the third image.
                KWGroupPicItem picItem = imgs.get(index >= count - 1 ? count - 1 : index);
                // A null item leaves url unchanged, so that cell repeats the previous cell's
                // picture, or gets an empty string if it is the first cell.
                if (picItem != null) {
                    url = picItem.getPic();
                }
                url = (url == null) ? "" : url;
                if(count == 1) {
                    KWZoneUtil.displayOriginalImage(url, view);
                } else {
                    KWZoneUtil.displaySmallImage(url, view);
                }
                index++;
                // A new listener replaces the old one on each bind; it reads entry only when
                // clicked.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDetail();
                    }
                });
            }
        }
    }


    /**
     * Builds the detail address from the bound entry and opens it through the router; nothing
     * happens before the first setData call. The cast requires the view to sit in an Activity
     * context.
     */
    public void toDetail() {
        if (entry != null) {
            String tpl = "https://community.example/dynamic/post/detail/%1s?cmd=sqtopicDetail&feedId=%2s&feedType=%d&keyboard=0";
            // %1s and %2s are minimum-width string specifiers, not positional ones, so the
            // arguments are used in order: the feed id fills both and the feed type fills %d.
            String url = String.format(tpl, entry.getFeed_id_Str(), entry.getFeed_id_Str(), entry.getFeed_type());
            KWIMRouter.kwOpenRouter((Activity) ImageGridLayout.this.getContext(), url);
        }
    }
}
