/*
 * Holds one data object in a tree with a parent link, a live child list and an expanded flag; the
 * parent can be set only from within the package, so links are built by the helper, which also
 * appends to the child list.
 */
package com.jalleto.android.lib.base.adapter.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点
 */
public class TreeNode<T> {

    private final T object;
    private TreeNode<T> parent;
    private final List<TreeNode<T>> childList = new ArrayList<>();
    private boolean isExpanded = false;

    public TreeNode(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    void setParent(TreeNode<T> parent) {
        this.parent = parent;
    }

    public List<TreeNode<T>> getChildList() {
        return childList;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /** 层级，根节点为0 */
    public int getLevel() {
        // Counts parent links recursively: a root is 0, its child 1, a grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
