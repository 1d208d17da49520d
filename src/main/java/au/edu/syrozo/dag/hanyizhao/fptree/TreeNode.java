/*
 * Node of the prefix tree. Children are keyed by item and created lazily, so getChildren stays
 * null until the first addChild. The root alone has a null name, which stops upward walks, and
 * nextHomonym links the nodes of one item across branches.
 */
package au.edu.syrozo.dag.hanyizhao.fptree;

import java.util.HashMap;
import java.util.Map;

public class TreeNode implements Comparable<TreeNode> {
    private Integer name;
    private int count;

    private TreeNode parent;

    private Map<Integer, TreeNode> children;

    private TreeNode nextHomonym;

    TreeNode() {
    }

    TreeNode(int name) {
        this.name = name;
    }

    Integer getName() {
        return name;
    }

    int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }

    TreeNode getParent() {
        return parent;
    }

    void setParent(TreeNode parent) {
        this.parent = parent;
    }

    Map<Integer, TreeNode> getChildren() {
        return children;
    }

    void addChild(TreeNode child) {
        if (children == null) children = new HashMap<>();
        children.put(child.getName(), child);
    }

    TreeNode findChild(int name) {
        if (children != null) {
            return children.get(name);
        }
        return null;
    }

    TreeNode getNextHomonym() {
        return nextHomonym;
    }

    void setNextHomonym(TreeNode nextHomonym) {
        this.nextHomonym = nextHomonym;
    }

    void countIncrement(int n) {
        count += n;
    }

    @Override
    public int compareTo(TreeNode other) {
        // Puts higher counts first: with counts 5 and 3, 3 - 5 = -2 places the node with 5 ahead.
        return other.getCount() - count;
    }
}
