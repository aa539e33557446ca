/*
 * Turns a list of sections into the flat row sequence a ListView expects, with one header row
 * before each section's item rows. Subclasses supply the section count, the item count per
 * section, and the item and header views. Every flat-position method maps its position back to a
 * section and an index within it through getSectionAndPosition. That method walks the sections
 * from the first one on each call. Header rows have a null item, id -1 and view type 0.
 */
package com.lanlelin.huojionlineshop.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分段列表：每段先有一行段头，再是该段的各行，摊平后交给ListView
 * */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 counts the section's header row. For example, sections holding 3 items and 1
            // item give 4 + 2 = 6 rows.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * 列表位置对应的{段, 段内位置}，段头的段内位置为-1
     */
    private int[] getSectionAndPosition(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int size = getCountForSection(section) + 1;
            if (position < size) {
                // Example with section sizes 4 and 2 and position 4: 4 < 4 fails, so position
                // drops to 0 in section 1, giving {1, -1}, the header of section 1.
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        // The message shows the position left after every section's size was subtracted, not the
        // position the caller passed.
        throw new IndexOutOfBoundsException("position " + position);
    }

    private boolean isSectionHeader(int position) {
        return getSectionAndPosition(position)[1] < 0;
    }

    @Override
    public final Object getItem(int position) {
        int[] at = getSectionAndPosition(position);
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] at = getSectionAndPosition(position);
        return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] at = getSectionAndPosition(position);
        if (at[1] < 0) {
            return getSectionHeaderView(at[0], convertView, parent);
        }
        return getItemView(at[0], at[1], convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        // This must stay in step with the two type constants, because ListView expects each view
        // type to lie between 0 and this count minus 1.
        return 2;
    }
}
