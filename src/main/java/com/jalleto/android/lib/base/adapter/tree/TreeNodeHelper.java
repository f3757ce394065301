/*
 * Builds a forest from a flat list by reading each item's id and parent-id fields reflectively.
 * The constructor works in two passes: first it wraps every item and indexes it by the string form
 * of its id, then it links each node to the node its parent id names, so parents may come after
 * their children in the input. Items whose parent id is null, unmatched or equal to their own id
 * become roots, in input order.
 */
package com.jalleto.android.lib.base.adapter.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 由带{@link TreeNodeId}/{@link TreeNodePid}字段的数据列表建立树：父id找不到对应节点的为根节点
 */
public class TreeNodeHelper<T> {

    private final List<TreeNode<T>> allNodeList = new ArrayList<>();

    /**
     * Keys are id.toString(), so an Integer 1 and a String "1" match; the first item with a given
     * id keeps the slot, and later duplicates are never found as parents.
     */
    private final Map<String, TreeNode<T>> idMap = new HashMap<>();

    private final List<TreeNode<T>> rootList = new ArrayList<>();

    public TreeNodeHelper(List<T> data) {
        for (T t : data) {
            TreeNode<T> node = new TreeNode<>(t);
            allNodeList.add(node);
            putId(node);
        }
        for (TreeNode<T> node : allNodeList) {
            TreeNode<T> parent = findNode(getValue(node.getObject(), TreeNodePid.class));
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildList().add(node);
            } else {
                rootList.add(node);
            }
        }
    }

    /** 根节点列表 */
    public List<TreeNode<T>> getTreeNodeList() {
        return rootList;
    }

    /** 当前展开可见的节点（先序） */
    public List<TreeNode<T>> getExpandedNodeList() {
        List<TreeNode<T>> list = new ArrayList<>();
        for (TreeNode<T> node : rootList) {
            addExpanded(node, list);
        }
        return list;
    }

    /** 添加数据：挂到其父节点下，父节点不存在时作为根节点 */
    public void add(T t) {
        TreeNode<T> node = new TreeNode<>(t);
        // The parent is looked up before this node's id is registered, so a new item cannot become
        // its own parent.
        TreeNode<T> parent = findNode(getValue(t, TreeNodePid.class));
        allNodeList.add(node);
        putId(node);
        if (parent != null) {
            node.setParent(parent);
            parent.getChildList().add(node);
        } else {
            rootList.add(node);
        }
    }

    /**
     * Pre-order walk: a node is always listed, and its children only when it is expanded, so a
     * collapsed node hides its whole subtree whatever its descendants' flags say.
     */
    private void addExpanded(TreeNode<T> node, List<TreeNode<T>> list) {
        list.add(node);
        if (node.isExpanded()) {
            for (TreeNode<T> child : node.getChildList()) {
                addExpanded(child, list);
            }
        }
    }

    private void putId(TreeNode<T> node) {
        Object id = getValue(node.getObject(), TreeNodeId.class);
        if (id != null && !idMap.containsKey(id.toString()))
            idMap.put(id.toString(), node);
    }

    private TreeNode<T> findNode(Object id) {
        return id == null ? null : idMap.get(id.toString());
    }

    private static Object getValue(Object obj, Class<? extends java.lang.annotation.Annotation> annotation) {
        // Checks the runtime class first, then its superclasses, and returns the first field
        // carrying the annotation; the result is null when no class declares one or the field
        // holds null.
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    try {
                        field.setAccessible(true);
                        return field.get(obj);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return null;
    }
}
