package com.obtevo.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的 GridView: 每个头部独占一整行(占满所有列), 其后是适配器的各项。
 * setScrollable(false) 时不自己滚动, 高度展开到能放下全部内容, 用于嵌在 ScrollView 里。
 */
public class HeaderGridView extends GridView {

    private final List<View> headerViews = new ArrayList<>();
    private final java.util.Map<View, FullWidthFrame> frames = new java.util.HashMap<>();
    private boolean scrollable = true;
    /** 要求的列数(setNumColumns; 布局里的值在父类构造时写入, 所以不设初值) */
    private int numColumns;
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        requestLayout();
    }

    /**
     * 加一个头部, 须在 setAdapter 之前调用。
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (headerAdapter != null) {
            headerAdapter.notifyChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
        if (headerAdapter != null) {
            headerAdapter.notifyChanged();
        }
    }

    /** 实际的列数(AUTO_FIT 时在布局后才知道) */
    private int columns() {
        int n = getNumColumns();
        if (n <= 0) {
            n = numColumns > 0 ? numColumns : 1;
        }
        return n;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null || headerViews.isEmpty()) {
            headerAdapter = null;
            super.setAdapter(adapter);
            return;
        }
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!scrollable) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 头部的外框: 宽度量成整个 GridView 的内容宽, 让头部横跨所有列。
     */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // GridView 把本格放在第一列, 内容从格子左边开始, 宽度超出格子部分照常绘制
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * 头部所在行的其余格子: 不可见, 高度与该行头部相同。
     */
    private class PlaceholderView extends View {
        private final View header;

        PlaceholderView(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /**
     * 包装原适配器: 前 headers*列数 个位置属于头部, 其后依次是原适配器的项。
     */
    private class HeaderAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final List<DataSetObserver> observers = new ArrayList<>();

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        void notifyChanged() {
            for (DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            if (position < cells) {
                return null;
            }
            return adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            if (position < cells) {
                return -1;
            }
            return adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position < cells) {
                View header = headerViews.get(position / columns());
                if (position % columns() == 0) {
                    // one frame per header, handed out again on each call (measure and layout both ask for it),
                    // so the header stays in the frame the grid shows
                    FullWidthFrame frame = frames.get(header);
                    if (frame == null) {
                        frame = new FullWidthFrame(parent.getContext());
                        if (header.getParent() instanceof ViewGroup) {
                            ((ViewGroup) header.getParent()).removeView(header);
                        }
                        frame.addView(header);
                        frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                AbsListView.LayoutParams.WRAP_CONTENT));
                        frames.put(header, frame);
                    }
                    return frame;
                }
                return new PlaceholderView(parent.getContext(), header);
            }
            return adapter.getView(position - cells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            if (position < cells) {
                return AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            return adapter.getItemViewType(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            if (position < cells) {
                return false;
            }
            return adapter.isEnabled(position - cells);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
