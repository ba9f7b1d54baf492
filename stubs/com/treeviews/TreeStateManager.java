// Stand-in for the tree-list library's state manager interface (com.treeviews), which the app
// carried as source and which is not served. Written from its callers.
package com.treeviews;

import java.util.List;

import android.database.DataSetObserver;

/**
 * Holds the nodes of a tree list, their levels and which nodes are expanded.
 */
public interface TreeStateManager<T> {

	/** Adds id as the last child of parent, or as the last top-level node when parent is null. */
	void addLastChild(T parent, T id);

	/** Collapses the node and every node below it. */
	void collapseChildren(T id);

	/** Expands the node; its children keep their own state. */
	void expandDirectChildren(T id);

	TreeNodeInfo<T> getNodeInfo(T id);

	/** The ids shown as rows, in order: a collapsed node hides everything below it. */
	List<T> getVisibleList();

	/** Asks every registered list to redraw its rows. */
	void refresh();

	void registerDataSetObserver(DataSetObserver observer);
}
