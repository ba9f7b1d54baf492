// Stand-in for the tree-list library's adapter base (com.treeviews), which the app carried as
// source and which is not served. Written from its callers.
package com.treeviews;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One row per visible node. Subclasses make a row for a node (getNewChildView) and bind a row
 * again when the list reuses it for another node of the same level (updateView).
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
	private final Activity activity;
	private final TreeStateManager<T> treeStateManager;
	private final int numberOfLevels;

	public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> treeStateManager,
			int numberOfLevels) {
		this.activity = activity;
		this.treeStateManager = treeStateManager;
		this.numberOfLevels = numberOfLevels;
		treeStateManager.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

	public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

	/**
	 * Called when a row is clicked: a node with children opens or closes.
	 */
	@SuppressWarnings("unchecked")
	public void handleItemClick(View view, Object id) {
		TreeNodeInfo<T> info = treeStateManager.getNodeInfo((T) id);
		if (info.isWithChildren()) {
			if (info.isExpanded()) {
				treeStateManager.collapseChildren((T) id);
			} else {
				treeStateManager.expandDirectChildren((T) id);
			}
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public TreeStateManager<T> getManager() {
		return treeStateManager;
	}

	public T getTreeId(int position) {
		return treeStateManager.getVisibleList().get(position);
	}

	public int getCount() {
		return treeStateManager.getVisibleList().size();
	}

	public Object getItem(int position) {
		return getTreeId(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return numberOfLevels;
	}

	@Override
	public int getItemViewType(int position) {
		return treeStateManager.getNodeInfo(getTreeId(position)).getLevel();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNodeInfo<T> info = treeStateManager.getNodeInfo(getTreeId(position));
		if (convertView == null) {
			// The row is the subclass's view as it is made, while the library wraps each row with
			// level indentation and an expand indicator.
			return getNewChildView(info);
		}
		return updateView(convertView, info);
	}
}
