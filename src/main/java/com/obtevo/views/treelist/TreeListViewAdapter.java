package com.obtevo.views.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用 ListView 显示一棵可展开的树。数据类的字段用 @TreeNodeId、@TreeNodePid、@TreeNodeLabel 标出
 * 节点 id、父 id 与名称, 由反射建成节点; 父 id 找不到节点的是根。点击有子节点的项展开/收起,
 * 每次点击都回调 OnTreeNodeClickListener。
 *
 * @param <T> 数据类
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 全部节点(先序) */
    protected List<Node> mAllNodes;
    /** 当前可见的节点 */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * @param defaultExpandLevel 默认展开到第几层(0 为全部收起)
     */
    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = buildSortedNodes(datas, defaultExpandLevel);
        mNodes = filterVisibleNodes(mAllNodes);
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    /**
     * 展开或收起 position 处的节点(叶子不变)。
     */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = filterVisibleNodes(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        int indent = (int) ((node.getLevel() + 1) * 16 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * 由数据建成节点, 连好父子关系, 按先序排好。
     */
    private List<Node> buildSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        if (datas != null) {
            for (T t : datas) {
                nodes.add(toNode(t));
            }
        }
        Map<Integer, Node> byId = new HashMap<>();
        for (Node n : nodes) {
            byId.put(n.getId(), n);
        }
        List<Node> roots = new ArrayList<>();
        for (Node n : nodes) {
            Node parent = n.getId() == n.getpId() ? null : byId.get(n.getpId());
            if (parent != null) {
                n.setParent(parent);
                parent.getChildren().add(n);
            } else {
                roots.add(n);
            }
        }
        List<Node> result = new ArrayList<>();
        for (Node root : roots) {
            addNode(result, root, defaultExpandLevel, 1);
        }
        return result;
    }

    private void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private List<Node> filterVisibleNodes(List<Node> all) {
        List<Node> visible = new ArrayList<>();
        for (Node node : all) {
            if (node.isRoot() || isAllAncestorsExpanded(node)) {
                visible.add(node);
            }
        }
        return visible;
    }

    private boolean isAllAncestorsExpanded(Node node) {
        Node p = node.getParent();
        while (p != null) {
            if (!p.isExpand()) {
                return false;
            }
            p = p.getParent();
        }
        return true;
    }

    private Node toNode(T t) throws IllegalAccessException {
        int id = -1;
        int pId = -1;
        String label = null;
        Class<?> clazz = t.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field f : clazz.getDeclaredFields()) {
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    f.setAccessible(true);
                    id = toInt(f.get(t));
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    f.setAccessible(true);
                    pId = toInt(f.get(t));
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    f.setAccessible(true);
                    Object v = f.get(t);
                    label = v == null ? null : v.toString();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return new Node(id, pId, label);
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }
}
