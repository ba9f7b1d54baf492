// Stand-in for the tree-list library's tree builder (com.treeviews), which the app carried as
// source and which is not served. Written from its callers.
package com.treeviews;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds nodes to a state manager in reading order.
 */
public class TreeBuilder<T> {
	private final TreeStateManager<T> manager;
	// lastAtLevel.get(n) is the node most recently added at level n
	private final List<T> lastAtLevel = new ArrayList<T>();

	public TreeBuilder(TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/**
	 * Adds the node after the ones added so far, under the last node added one level up.
	 */
	public void sequentiallyAddNextNode(T id, int level) {
		manager.addLastChild(level == 0 ? null : lastAtLevel.get(level - 1), id);
		remember(id, level);
	}

	/**
	 * Adds child as the last child of parent.
	 */
	public void addRelation(T parent, T child) {
		manager.addLastChild(parent, child);
		remember(child, manager.getNodeInfo(child).getLevel());
	}

	private void remember(T id, int level) {
		while (lastAtLevel.size() > level) {
			lastAtLevel.remove(lastAtLevel.size() - 1);
		}
		lastAtLevel.add(id);
	}
}
