/*
 * Heads an item's homonym chain and keeps its tail, so new tree nodes are appended without walking
 * the chain.
 */
package au.edu.syrozo.dag.hanyizhao.fptree;

class HeaderNode extends TreeNode {
    private TreeNode lastHomonym;

    TreeNode getLastHomonym() {
        return lastHomonym;
    }

    void setLastHomonym(TreeNode lastHomonym) {
        this.lastHomonym = lastHomonym;
    }

    HeaderNode(int name) {
        super(name);
    }
}
