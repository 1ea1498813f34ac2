package com.obtevo.views.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点: id、父 id、名称, 子节点, 是否展开, 层级(根为 0)。
 */
public class Node {

    private int id;
    /** 父节点 id, 根节点的父 id 在数据中找不到对应节点 */
    private int pId;
    private String name;
    private boolean expand = false;
    private Node parent;
    private final List<Node> children = new ArrayList<>();

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * 收起时连同所有子孙一起收起。
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /** 没有子节点即为叶子 */
    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 父节点是否展开(根节点总是可见) */
    public boolean isParentExpand() {
        return parent == null || parent.isExpand();
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
