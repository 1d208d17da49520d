/*
 * Mines frequent item sets from weighted integer records with FP-growth. FpGrowth builds a header
 * table of the items whose summed weight reaches minSupport. It then builds a prefix tree in which
 * each item's nodes are chained from that item's header. For each header it gathers the prefix
 * paths above its nodes into a conditional record set and recurses on that set. All levels add to
 * one shared result list, so setMinSupport and setMaxLength take effect only for later calls to
 * action.
 */
package au.edu.syrozo.dag.hanyizhao.fptree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * FP-Tree (Frequent Pattern Tree) data structure
 * Basic FP-Growth algorithm for mining frequent patterns on sets with int type
 *
 * Notes
 * 1. The frequency of a given item set is equal to the frequency of the last item.
 */
public class FPTree {
    private int maxLength = Integer.MAX_VALUE;
    /**
     * Inclusive threshold on summed record counts; left at 0 it keeps every item.
     */
    private int minSupport;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinSupport(int minSupport) {
        this.minSupport = minSupport;
    }

    /**
     * get the frequent patterns in the transaction records
     * @param transRecords a set of list of items
     * @return a list of frequent patterns
     */
    public List<IntegerSetAndCount> action(Collection<IntegerListAndCount> transRecords) {
        // The top call passes no suffix, so it adds no patterns itself; each reported pattern
        // joins a conditional header item with a non-empty suffix.
        return FpGrowth(transRecords, null, null);
    }

    private List<IntegerSetAndCount> FpGrowth(Collection<IntegerListAndCount> transRecords, List<Integer> postPattern, List<IntegerSetAndCount> resultList) {
        if (resultList == null) resultList = new ArrayList<>();
        // An empty record collection gives an empty header table and a tree with no children.
        ArrayList<HeaderNode> HeaderTable = buildHeaderTable(transRecords);
        TreeNode treeRoot = buildFPTree(transRecords, HeaderTable);

        if (treeRoot.getChildren() == null || treeRoot.getChildren().size() == 0) {
            return resultList;
        }

        if (postPattern != null) {
            for (TreeNode header : HeaderTable) {
                IntegerSetAndCount newResult = new IntegerSetAndCount();
                // The header count sums the weights of the conditional records holding that item,
                // which gives the support of the item joined with the suffix.
                newResult.count = header.getCount();
                newResult.value.add(header.getName());
                for (Integer ele : postPattern) newResult.value.add(ele);
                resultList.add(newResult);
            }
        }

        // A level with a suffix of size s reports patterns of s+1 items, so recursion stops once s
        // reaches maxLength-1; with maxLength 3, suffix [a,b] still reports three-item sets and
        // goes no deeper.
        if (postPattern != null && !(postPattern.size() < maxLength - 1)) return resultList;

        for (TreeNode header : HeaderTable) {
            List<Integer> newPostPattern = new LinkedList<>();
            newPostPattern.add(header.getName());
            if (postPattern != null) newPostPattern.addAll(postPattern);

            Collection<IntegerListAndCount> newTransRecords = new ArrayList<>();
            // The header is only the chain head, so the walk starts at its first homonym; each
            // node's count becomes the weight of its prefix path.
            for (TreeNode backnode = header.getNextHomonym(); backnode != null; backnode = backnode.getNextHomonym()) {
                IntegerListAndCount v = new IntegerListAndCount();
                v.count = backnode.getCount();
                List<Integer> prenodes = new ArrayList<>();
                TreeNode parent = backnode;
                // Climbs until the root, the only node with a null name; items come out
                // nearest-first, and the next build re-sorts them.
                while ((parent = parent.getParent()).getName() != null) {
                    prenodes.add(parent.getName());
                }
                v.value = prenodes;
                newTransRecords.add(v);
            }
            FpGrowth(newTransRecords, newPostPattern, resultList);
        }
        return resultList;
    }

    private ArrayList<HeaderNode> buildHeaderTable(Collection<IntegerListAndCount> transRecords) {
        ArrayList<HeaderNode> F1 = new ArrayList<>();
        if (transRecords.size() > 0) {
            Map<Integer, HeaderNode> map = new HashMap<>();
            for (IntegerListAndCount record : transRecords) {
                for (Integer item : record.value) {
                        // Counts are weighted by record.count, and an item repeated within one
                        // record is counted once per occurrence.
                        if (!map.keySet().contains(item)) {
                            HeaderNode node = new HeaderNode(item);
                            node.setCount(record.count);
                            // Each header starts as the tail of its own chain, so addNodes can
                            // link the first tree node directly after it.
                            node.setLastHomonym(node);
                            map.put(item, node);
                        } else {
                            map.get(item).countIncrement(record.count);
                        }
                }
            }
            for (Map.Entry<Integer, HeaderNode> entry: map.entrySet()) {
                if (entry.getValue().getCount() >= minSupport) F1.add(entry.getValue());
            }
            // Orders by count descending; ties follow HashMap order, but FF then fixes one rank
            // per item, so every record is sorted the same way.
            Collections.sort(F1);
        }
        return F1;
    }

    private TreeNode buildFPTree(Collection<IntegerListAndCount> transRecords, ArrayList<HeaderNode> F1) {
        TreeNode root = new TreeNode();
        Map<Integer, Integer> FF = new HashMap<>();
        {
            for (int i = 0; i < F1.size(); i++) FF.put(F1.get(i).getName(), i);
        }

        for (IntegerListAndCount transRecord : transRecords) {
            // The record's own list is filtered and reordered in place here, after
            // buildHeaderTable has counted it unfiltered.
            LinkedList<Integer> record = sortByF1(transRecord.value, FF);
            TreeNode subTreeRoot = root;

            if (root.getChildren() != null) {
                // follow the existing path that shares the record's prefix
                TreeNode tmpRoot;
                while (!record.isEmpty() && (tmpRoot = subTreeRoot.findChild(record.peek())) != null) {
                    tmpRoot.countIncrement(transRecord.count);
                    subTreeRoot = tmpRoot;
                    record.poll();
                }
            }
            // add the remaining items below subTreeRoot
            addNodes(subTreeRoot, record, F1, transRecord.count, FF);
        }
        return root;
    }

    private LinkedList<Integer> sortByF1(List<Integer> transRecord, Map<Integer, Integer> F1) {
        transRecord.removeIf(integer -> !F1.containsKey(integer));
        // sort them according to their position in F1 (count descending)
        transRecord.sort(Comparator.comparingInt(F1::get));
        return new LinkedList<>(transRecord);
    }

    private void addNodes(TreeNode ancestor, LinkedList<Integer> record, ArrayList<HeaderNode> F1, int count, Map<Integer, Integer> FF) {
        // The recursive call consumes the rest of the record, so this loop body runs once per
        // level and the recursion depth equals the record length.
        while (record.size() > 0) {
            Integer item = record.poll();
            TreeNode leafnode = new TreeNode(item);
            leafnode.setCount(count);
            leafnode.setParent(ancestor);
            ancestor.addChild(leafnode);

            // Every item left here passed the filter in sortByF1, so FF has its rank; the new node
            // is appended to that item's chain and becomes its tail.
            HeaderNode f1Find = F1.get(FF.get(item));
            f1Find.getLastHomonym().setNextHomonym(leafnode);
            f1Find.setLastHomonym(leafnode);
            // the next level of FPT
            addNodes(leafnode, record, F1, count, FF);
        }
    }
}
