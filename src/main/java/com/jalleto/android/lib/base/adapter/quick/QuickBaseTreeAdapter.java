/*
 * ListView adapter over a TreeNodeHelper tree that shows only the rows the helper reports as
 * expanded and visible. The constructor expands nodes down to a given level and installs a click
 * listener that toggles non-leaf nodes and rebuilds the visible rows. Subclasses supply the
 * layout, a holder whose views FindViewUtils injects, and convert to bind each row.
 */
package com.jalleto.android.lib.base.adapter.quick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalleto.android.lib.base.adapter.tree.TreeNode;
import com.jalleto.android.lib.base.adapter.tree.TreeNodeHelper;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.List;

/**
 * ListView树形适配器：点击非叶子节点展开/收起，按层级缩进；
 * 条目视图由{@link FindViewUtils}注入到holder（H）中
 */
public abstract class QuickBaseTreeAdapter<T, H> extends BaseAdapter {

    private final Context context;

    private final TreeNodeHelper<T> nodeHelper;

    private List<TreeNode<T>> visibleList;

    /**
     * @param defaultExpandLevel 默认展开的层级数（0为全部收起）
     * @param onItemClickListener 条目点击后的额外回调，可为null
     */
    public QuickBaseTreeAdapter(ListView listView, List<T> data, int defaultExpandLevel,
                                final AdapterView.OnItemClickListener onItemClickListener) {
        this.context = listView.getContext();
        this.nodeHelper = new TreeNodeHelper<>(data);
        for (TreeNode<T> node : nodeHelper.getTreeNodeList()) {
            expandToLevel(node, defaultExpandLevel);
        }
        visibleList = nodeHelper.getExpandedNodeList();
        // This replaces any click listener already set on the list, and the caller's listener, if
        // one was given, runs after the toggle.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeNode<T> node = getItem(position);
                if (!node.isLeaf()) {
                    node.setExpanded(!node.isExpanded());
                    notifyDataSetChanged();
                }
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    private void expandToLevel(TreeNode<T> node, int level) {
        // A node is expanded only if its level is below the given value, e.g. 2 expands levels 0
        // and 1; otherwise the method returns without visiting the node's children.
        if (node.getLevel() >= level)
            return;
        node.setExpanded(true);
        for (TreeNode<T> child : node.getChildList()) {
            expandToLevel(child, level);
        }
    }

    public Context getContext() {
        return context;
    }

    public TreeNodeHelper<T> getNodeHelper() {
        return nodeHelper;
    }

    /** 每一层的缩进（像素） */
    public float paddingLeftSize() {
        return 0;
    }

    public abstract int getLayoutResId();

    /** 新建条目holder */
    public abstract H getInstance();

    public abstract void convert(H holder, TreeNode<T> node, int position);

    @Override
    public void notifyDataSetChanged() {
        // The visible list is rebuilt before the base notification, so expansion changes show up
        // only through this method.
        visibleList = nodeHelper.getExpandedNodeList();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleList.size();
    }

    @Override
    public TreeNode<T> getItem(int position) {
        return visibleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // New rows get a holder filled by view injection and stored as the tag, and recycled rows
        // reuse that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
            holder = getInstance();
            FindViewUtils.getInstance(context).findViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        TreeNode<T> node = getItem(position);
        // The left padding is rewritten on every bind, so recycled rows drop their old indent. For
        // example, 24 px per level at level 2 gives 48 px, the default size of 0 gives no indent,
        // and fractional values are truncated.
        convertView.setPadding((int) (paddingLeftSize() * node.getLevel()), convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        convert(holder, node, position);
        return convertView;
    }
}
