/*
 * Keeps the picked media in a LinkedHashSet, so the order is the pick order and a duplicate under
 * MediaItem.equals is ignored. Alongside the set it tracks a bit-flag type for what the set holds:
 * add widens that type, remove recomputes it from the items left, and overwrite takes it from the
 * caller. isAcceptable and typeConflict compare the count limit and the exclusive-type flag from
 * SelectionSpec with that type. The selection and the type go into a Bundle under STATE_SELECTION
 * and STATE_COLLECTION_TYPE, both for save and restore and through dataWithBundle.
 */
package com.quarinex.album2.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.quarinex.album2.R;
import com.quarinex.album2.internal.entity.IncapableCause;
import com.quarinex.album2.internal.entity.MediaItem;
import com.quarinex.album2.internal.entity.SelectionSpec;
import com.quarinex.album2.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The media picked so far, in the order picked. Its type tells whether it holds pictures,
 * videos or both, for the specs that do not mix them.
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0x00;
    public static final int COLLECTION_IMAGE = 0x01;
    public static final int COLLECTION_VIDEO = 0x01 << 1;
    /**
     * IMAGE is 1, VIDEO 2 and MIXED their union 3, so refineCollectionType can build the type by
     * or-ing the flags.
     */
    public static final int COLLECTION_MIXED = COLLECTION_IMAGE | COLLECTION_VIDEO;
    /** checkedNumOf of an item that is not picked. */
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private final Context mContext;
    private Set<MediaItem> mItems;
    private int mCollectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            mItems = new LinkedHashSet<>();
        } else {
            List<MediaItem> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            // A restored selection keeps the saved list order; when the list is missing the set
            // starts empty, but the saved type is still read.
            mItems = saved == null ? new LinkedHashSet<MediaItem>() : new LinkedHashSet<>(saved);
            mCollectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items()));
        outState.putInt(STATE_COLLECTION_TYPE, mCollectionType);
    }

    public Bundle dataWithBundle() {
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        return bundle;
    }

    /**
     * Creates the set lazily, so methods called before onCreate work on an empty selection.
     */
    private Set<MediaItem> items() {
        if (mItems == null) {
            mItems = new LinkedHashSet<>();
        }
        return mItems;
    }

    public int getCollectionType() {
        return mCollectionType;
    }

    public boolean add(MediaItem item) {
        boolean added = items().add(item);
        if (added) {
            if (mCollectionType == COLLECTION_UNDEFINED) {
                // The first item sets the type; an item that is neither picture nor video leaves
                // it UNDEFINED, so the next item sets it instead.
                mCollectionType = item.isImage() ? COLLECTION_IMAGE : item.isVideo() ? COLLECTION_VIDEO : COLLECTION_UNDEFINED;
            } else if ((mCollectionType == COLLECTION_IMAGE && item.isVideo())
                    || (mCollectionType == COLLECTION_VIDEO && item.isImage())) {
                // Adding a video to a picture selection, or the reverse, makes it MIXED; a
                // duplicate that was not added changes nothing.
                mCollectionType = COLLECTION_MIXED;
            }
        }
        return added;
    }

    public boolean remove(MediaItem item) {
        boolean removed = items().remove(item);
        if (removed) {
            refineCollectionType();
        }
        return removed;
    }

    public void overwrite(List<MediaItem> items, int collectionType) {
        items().clear();
        if (items != null) {
            items().addAll(items);
        }
        // An empty or null list gives UNDEFINED whatever type the caller passed.
        mCollectionType = items == null || items.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
    }

    private void refineCollectionType() {
        boolean image = false;
        boolean video = false;
        for (MediaItem item : items()) {
            image |= item.isImage();
            video |= item.isVideo();
        }
        // With no items both flags stay false and the result is 0, which is UNDEFINED; removing
        // the only video from a set of pictures and one video leaves IMAGE.
        mCollectionType = (image ? COLLECTION_IMAGE : 0) | (video ? COLLECTION_VIDEO : 0);
    }

    public List<MediaItem> getOriginList() {
        return new ArrayList<>(items());
    }

    public List<MediaItem> asList() {
        return new ArrayList<>(items());
    }

    public List<MediaItem> asCloneList() {
        return new ArrayList<>(items());
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (MediaItem item : items()) {
            // Items without a content uri add null here.
            uris.add(item.getContentUri());
        }
        return uris;
    }

    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : items()) {
            paths.add(PathUtils.getPath(mContext, item.getContentUri()));
        }
        return paths;
    }

    public boolean isEmpty() {
        return items().isEmpty();
    }

    public boolean isSelected(MediaItem item) {
        return items().contains(item);
    }

    public int count() {
        return items().size();
    }

    private int currentMaxSelectable() {
        return SelectionSpec.getInstance().getMaxSelectable();
    }

    public boolean maxSelectableReached() {
        // Uses >=, so with a maximum of 9 the ninth pick already counts as reached and a tenth is
        // refused.
        return items().size() >= currentMaxSelectable();
    }

    /** Why the item cannot be added now, or null when it can. */
    public IncapableCause isAcceptable(MediaItem item) {
        // The count limit is checked before the type, so a full selection reports the count even
        // when the item would also conflict.
        if (maxSelectableReached()) {
            return new IncapableCause(mContext.getString(R.string.album_error_over_count, currentMaxSelectable()));
        }
        if (typeConflict(item)) {
            return new IncapableCause(mContext.getString(R.string.album_error_type_conflict));
        }
        return null;
    }

    public boolean canCheckMedia(Context context, MediaItem item) {
        return canCheckMedia(context, item, true);
    }

    /** Long videos cannot be picked; showTip tells the user why. */
    public boolean canCheckMedia(Context context, MediaItem item, boolean showTip) {
        if (item == null) {
            return false;
        }
        if (item.longVideo()) {
            if (showTip && context != null) {
                Toast.makeText(context, R.string.album_error_long_video, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /** Whether picking the item would mix pictures and videos in a spec that keeps them apart. */
    public boolean typeConflict(MediaItem item) {
        // An UNDEFINED type never conflicts, so the first pick of either kind is accepted.
        return SelectionSpec.getInstance().getMediaTypeExclusive()
                && ((item.isImage() && (mCollectionType == COLLECTION_VIDEO || mCollectionType == COLLECTION_MIXED))
                || (item.isVideo() && (mCollectionType == COLLECTION_IMAGE || mCollectionType == COLLECTION_MIXED)));
    }

    /** The item's place (from 1) in the selection, or UNCHECKED. */
    public int checkedNumOf(MediaItem item) {
        // Copies the set into a list to find the index, so each call walks the whole selection;
        // the third item picked returns 3.
        int index = new ArrayList<>(items()).indexOf(item);
        return index == -1 ? UNCHECKED : index + 1;
    }
}
