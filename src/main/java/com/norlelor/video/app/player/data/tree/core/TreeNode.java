package com.norlelor.video.app.player.data.tree.core;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

/**
 * Self-bounded so that parent and child links are typed as the subclass. The (T) this casts assume
 * every instance is itself a T.
 */
public class TreeNode<T extends TreeNode<T>> {
    private static final String TAG = "Player/Lib/Data/TreeNode";
    private List<T> mChildren;
    private T mParent;

    public T addNode(T child) {
        if (child == null) {
            return null;
        }
        if (this.mChildren == null) {
            this.mChildren = createChildrenList();
        }
        // Only the parent pointer is moved; a child still listed under another node stays in that
        // node's list too.
        child.setParent((T) this);
        this.mChildren.add(child);
        return child;
    }

    public T addNode(int idx, T child) {
        if (child == null) {
            return null;
        }
        if (this.mChildren == null) {
            this.mChildren = createChildrenList();
        }
        child.setParent((T) this);
        // idx must be in 0..size, as ArrayList.add requires.
        this.mChildren.add(idx, child);
        return child;
    }

    public void addNodeAll(List<T> nodes) {
        if (this.mChildren == null) {
            this.mChildren = createChildrenList();
        }
        // Parents are set before the list is appended; a null list or a null element throws here.
        for (T child : nodes) {
            child.setParent((T) this);
        }
        this.mChildren.addAll(nodes);
    }

    public void addNodeAll(int idx, List<T> nodes) {
        if (this.mChildren == null) {
            this.mChildren = createChildrenList();
        }
        for (T child : nodes) {
            child.setParent((T) this);
        }
        this.mChildren.addAll(idx, nodes);
    }

    private List<T> createChildrenList() {
        return new ArrayList();
    }

    /**
     * The live list, or null until the first child is added.
     */
    public List<T> children() {
        return this.mChildren;
    }

    public T getChildAt(int idx) {
        // Out-of-range or childless lookups return null instead of throwing.
        if (this.mChildren == null || idx < 0 || idx >= this.mChildren.size()) {
            return null;
        }
        return this.mChildren.get(idx);
    }

    public int getChildCount() {
        return this.mChildren == null ? 0 : this.mChildren.size();
    }

    public T getParent() {
        return this.mParent;
    }

    public void setParent(T parent) {
        this.mParent = parent;
    }

    public void clear() {
        if (this.mChildren != null) {
            for (T child : this.mChildren) {
                child.setParent(null);
            }
            // The list object is kept, so later adds reuse it; every former child is detached
            // first.
            this.mChildren.clear();
        }
    }

    // The root node serves as the lock for the whole tree.
    protected Object getTreeLock() {
        TreeNode<T> current = this;
        while (true) {
            TreeNode<T> p = current.getParent();
            if (p == null) {
                return current;
            }
            current = p;
        }
    }

    /**
     * Child indices from the root down to this node, matched by identity. For example, the third
     * child of the root's second child gives [1, 2], and the root gives [].
     */
    protected List<Integer> getCursor() {
        TreeNode<T> current = this;
        List<Integer> cursor = new ArrayList<>();
        TreeNode<T> parent = getParent();
        while (parent != null) {
            int childIdx = 0;
            Iterator<T> it = parent.children().iterator();
            while (it.hasNext() && it.next() != current) {
                childIdx++;
            }
            cursor.add(0, Integer.valueOf(childIdx));
            current = parent;
            parent = parent.getParent();
        }
        return cursor;
    }

    public TreeIterator<T> treeIterator() {
        return new CursorIterator();
    }

    public TreeIterator<T> treeIterator(T node) {
        return node != null ? new CursorIterator(node) : new CursorIterator();
    }

    public ListIterator<T> listIterator() {
        // With no children, adds through this iterator go to a throwaway list and never reach the
        // node.
        return this.mChildren != null ? this.mChildren.listIterator() : new ArrayList().listIterator();
    }

    public ListIterator<T> listIterator(T node) {
        // Positioned on node, so next() yields the child after it. A node that isn't a child
        // starts before the first child.
        return node != null ? new ChildIterator(node) : new ChildIterator();
    }

    /**
     * Pre-order, depth-first walk of the subtree under TreeNode.this. The first next() returns
     * that node itself.
     */
    private class CursorIterator implements TreeIterator<T> {
        // Path of child indices from the iterator's root to the current node; null before the first step.
        private ArrayList<Integer> cursor = null;

        CursorIterator() {
        }

        CursorIterator(@NonNull T node) {
            List<Integer> currentCursor = TreeNode.this.getCursor();
            List<Integer> anchorCursor = node.getCursor();
            // Keeps the anchor's path below this node's depth, e.g. this at [1] and anchor at
            // [1,0,2] give [0,2]. The prefix isn't checked; an anchor no deeper than this node
            // leaves the cursor null.
            if (anchorCursor.size() > currentCursor.size()) {
                this.cursor = new ArrayList<>();
                for (int i = currentCursor.size(); i < anchorCursor.size(); i++) {
                    this.cursor.add(anchorCursor.get(i));
                }
            }
        }

        @Override
        @Deprecated
        public void add(T t) {
            insertNode(t);
        }

        @Override
        public T next() {
            return nextNode();
        }

        @Override
        public T previous() {
            return previousNode();
        }

        @Override
        public void set(T t) {
            setNode(t);
        }

        private Integer removeLast(List<Integer> list) {
            return list.remove(list.size() - 1);
        }

        private T currentNode() {
            TreeNode<T> tempNode = TreeNode.this;
            ListIterator<Integer> pathIt = this.cursor.listIterator();
            while (pathIt.hasNext()) {
                TreeNode<T> childNode = tempNode.getChildAt(pathIt.next().intValue());
                if (childNode == null) {
                    // The path no longer exists: drop the invalid index and everything after it
                    int delta = this.cursor.size() - pathIt.nextIndex();
                    for (int i = delta; i >= 0; i--) {
                        removeLast(this.cursor);
                    }
                    break;
                } else {
                    tempNode = childNode;
                }
            }
            return (T) tempNode;
        }

        @Deprecated
        public void insertNode(T newNode) {
        }

        @Override
        public boolean hasNext() {
            if (this.cursor != null) {
                TreeNode<T> treeNode = TreeNode.this;
                for (Integer idx : this.cursor) {
                    int maxIdx = treeNode.getChildCount() - 1;
                    // A later sibling at any level means a following node exists. An index past
                    // the end means the path is stale.
                    if (idx < maxIdx) {
                        return true;
                    }
                    if (idx > maxIdx) {
                        return false;
                    }
                    treeNode = treeNode.getChildAt(idx);
                }
                // Every step of the path is a last child: only the current node's children remain
                return treeNode != null && treeNode.getChildCount() > 0;
            }
            // Before the first step, the subtree root is still to come.
            return true;
        }

        @Override
        public boolean hasPrevious() {
            // True even on the subtree root: previous() then returns it and resets to the start.
            return this.cursor != null;
        }

        public T nextNode() {
            TreeNode<T> next;
            if (this.cursor == null) {
                this.cursor = new ArrayList<>();
                next = TreeNode.this;
            } else {
                TreeNode<T> current = currentNode();
                // Pre-order visits the first child before any sibling.
                next = current.getChildAt(0);
                if (next != null) {
                    this.cursor.add(0);
                } else {
                    if (this.cursor.size() > 0) {
                        ArrayList<Integer> lastCursor = new ArrayList<>(this.cursor);
                        // Each pass pops one level and tries the sibling after it. For example,
                        // [0,2] with no child 3 under child 0 moves on to [1].
                        for (TreeNode<T> parent = current.getParent(); parent != null && this.cursor.size() > 0; parent = parent.getParent()) {
                            int deleteIdx = removeLast(this.cursor).intValue();
                            TreeNode<T> nextNode = parent.getChildAt(deleteIdx + 1);
                            if (nextNode != null) {
                                this.cursor.add(Integer.valueOf(deleteIdx + 1));
                                return (T) nextNode;
                            }
                        }
                        // No following node: restore the cursor
                        this.cursor.clear();
                        this.cursor.addAll(lastCursor);
                    }
                    next = null;
                }
            }
            return (T) next;
        }

        @Override
        @Deprecated
        public int nextIndex() {
            return -1;
        }

        public T previousNode() {
            if (this.cursor == null) {
                return null;
            }
            // Returns the node the cursor is on, then steps back, so next() followed by previous()
            // yields the same node.
            T previous = currentNode();
            if (this.cursor.isEmpty()) {
                this.cursor = null;
            } else {
                int deleteIdx = removeLast(this.cursor).intValue();
                // Index 0 just pops to the parent, which precedes its first child in pre-order.
                if (deleteIdx > 0) {
                    // Move to the deepest last descendant of the previous sibling
                    this.cursor.add(Integer.valueOf(deleteIdx - 1));
                    // deleteIdx > 0 means previous sits below some node, so its parent is
                    // non-null.
                    T childNode = previous.getParent().getChildAt(deleteIdx - 1);
                    for (int lastIdx = childNode.getChildCount(); lastIdx > 0; lastIdx = childNode.getChildCount()) {
                        this.cursor.add(Integer.valueOf(lastIdx - 1));
                        childNode = childNode.getChildAt(lastIdx - 1);
                    }
                }
            }
            return previous;
        }

        @Override
        public int previousIndex() {
            return -1;
        }

        @Override
        public void remove() {
        }

        public void setNode(T newNode) {
        }

        @Override
        public void forEachRemaining(Consumer<? super T> consumer) {
        }

        @Override
        public TreeIterator<T> copy() {
            CursorIterator iterator = null;
            try {
                iterator = (CursorIterator) super.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!(iterator == null || this.cursor == null)) {
                // The path list is copied so the clone and the original advance independently. A
                // null cursor needs no copy.
                iterator.cursor = new ArrayList<>(this.cursor);
            }
            return iterator;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Cursor=").append(this.cursor);
            return sb.toString();
        }
    }

    private class ChildIterator implements ListIterator<T> {
        /**
         * -1 means before the first child.
         */
        private int index = -1;

        ChildIterator() {
        }

        ChildIterator(T node) {
            int childCount = TreeNode.this.getChildCount();
            // Matches by identity. If node appears twice, the later position wins.
            for (int i = 0; i < childCount; i++) {
                if (TreeNode.this.getChildAt(i) == node) {
                    this.index = i;
                }
            }
        }

        @Override
        public void add(T t) {
            insertNode(t);
        }

        @Override
        public T next() {
            return nextChild();
        }

        @Override
        public T previous() {
            return previousChild();
        }

        @Override
        public boolean hasNext() {
            boolean result = false;
            if (this.index != -1) {
                int childCount = TreeNode.this.getChildCount();
                if (this.index < childCount - 1) {
                    result = true;
                }
            } else {
                result = TreeNode.this.getChildCount() > 0;
            }
            return result;
        }

        public T nextChild() {
            T ret = null;
            TreeNode<T> parent = TreeNode.this;
            int childCount2 = parent.getChildCount();
            if (childCount2 != 0 && this.index < childCount2 - 1) {
                this.index++;
                return parent.getChildAt(this.index);
            }
            return ret;
        }

        @Override
        public boolean hasPrevious() {
            int childCount = TreeNode.this.getChildCount();
            return childCount != 0 && this.index > 0 && this.index < childCount;
        }

        public T previousChild() {
            T ret = null;
            TreeNode<T> parent = TreeNode.this;
            int childCount2 = parent.getChildCount();
            // The upper bound also rejects an index left past the end after children were removed.
            if (childCount2 != 0 && this.index > 0 && this.index < childCount2) {
                this.index--;
                return parent.getChildAt(this.index);
            }
            return ret;
        }

        @Override
        public int nextIndex() {
            return 0;
        }

        @Override
        public int previousIndex() {
            return 0;
        }

        @Override
        public void remove() {
        }

        @Override
        public void set(T t) {
            setNode(t);
        }

        public void setNode(T newNode) {
        }

        public void insertNode(T newNode) {
        }

        public ListIterator<T> copyIterator() {
            ChildIterator iterator = null;
            try {
                iterator = (ChildIterator) super.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iterator != null) {
                iterator.index = this.index;
            }
            return iterator;
        }

        @Override
        public Object clone() {
            return copyIterator();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("mIndex=").append(this.index);
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("@").append(Integer.toHexString(hashCode()));
        sb.append("{");
        if (getChildCount() > 0) {
            sb.append(", children count=").append(getChildCount());
        }
        sb.append("}");
        return sb.toString();
    }

    public String dumpNodeAndChildren() {
        StringBuilder sb = new StringBuilder();
        sb.append(this).append("{children-->");
        // Locks on the root so the children list is printed under the same monitor as the rest of
        // the tree.
        synchronized (getTreeLock()) {
            sb.append(this.mChildren);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Prints this node, then each ancestor up to the root.
     */
    public String dumpNodeAndParent() {
        StringBuilder sb = new StringBuilder();
        TreeNode<T> p = this;
        sb.append("{").append(this);
        while (true) {
            TreeNode<T> p2 = p.getParent();
            if (p2 == null) {
                break;
            }
            sb.append(" -> parent:").append(p2);
            p = p2;
        }
        sb.append("}");
        return sb.toString();
    }
}
