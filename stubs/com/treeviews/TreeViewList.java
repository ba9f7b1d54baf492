// Stand-in for the tree-list library's list view (com.treeviews), which the app carried as source
// and which is not served. Written from its callers.
package com.treeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView for an AbstractTreeViewAdapter: a row click goes to the adapter's handleItemClick.
 */
public class TreeViewList extends ListView {

	public TreeViewList(Context context) {
		super(context);
		init();
	}

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TreeViewList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbstractTreeViewAdapter<?> adapter = (AbstractTreeViewAdapter<?>) getAdapter();
				adapter.handleItemClick(view, adapter.getTreeId(position));
			}
		});
	}
}
