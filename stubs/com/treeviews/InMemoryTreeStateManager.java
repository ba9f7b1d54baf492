// Stand-in for the tree-list library's in-memory state manager (com.treeviews), which the app
// carried as source and which is not served. Written from its callers.
package com.treeviews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.database.DataSetObserver;

/**
 * Keeps the tree in memory. A new node starts expanded; every change tells the registered lists.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

	private static class Node<T> {
		final T id;
		final int level;
		final List<Node<T>> children = new ArrayList<Node<T>>();
		boolean expanded = true;

		Node(T id, int level) {
			this.id = id;
			this.level = level;
		}
	}

	private final Node<T> root = new Node<T>(null, -1);
	private final Map<T, Node<T>> nodes = new HashMap<T, Node<T>>();
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	private List<T> visible;

	public void addLastChild(T parent, T id) {
		Node<T> parentNode = parent == null ? root : nodes.get(parent);
		Node<T> node = new Node<T>(id, parentNode.level + 1);
		parentNode.children.add(node);
		// A duplicate id overwrites its map entry here and leaves the old node in the tree, while
		// the library rejects it with NodeAlreadyInTreeException.
		nodes.put(id, node);
		changed();
	}

	public void collapseChildren(T id) {
		collapse(nodes.get(id));
		changed();
	}

	private void collapse(Node<T> node) {
		node.expanded = false;
		for (Node<T> child : node.children) {
			collapse(child);
		}
	}

	public void expandDirectChildren(T id) {
		nodes.get(id).expanded = true;
		changed();
	}

	public TreeNodeInfo<T> getNodeInfo(T id) {
		// An unknown id fails here with NullPointerException, while the library throws
		// NodeNotInTreeException.
		Node<T> node = nodes.get(id);
		return new TreeNodeInfo<T>(id, node.level, !node.children.isEmpty(), node.expanded);
	}

	public List<T> getVisibleList() {
		if (visible == null) {
			visible = new ArrayList<T>();
			addVisible(root, visible);
		}
		return visible;
	}

	private void addVisible(Node<T> node, List<T> list) {
		for (Node<T> child : node.children) {
			list.add(child.id);
			if (child.expanded) {
				addVisible(child, list);
			}
		}
	}

	public void refresh() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	private void changed() {
		visible = null;
		refresh();
	}
}
