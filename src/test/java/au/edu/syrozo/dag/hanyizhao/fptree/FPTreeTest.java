/*
 * Checks FPTree's frequent-itemset mining on four weighted records with an absolute minimum
 * support of 2. Results are compared as a map from itemset to count.
 */
package au.edu.syrozo.dag.hanyizhao.fptree;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FPTreeTest {
    private static IntegerListAndCount record(int count, Integer... items) {
        IntegerListAndCount record = new IntegerListAndCount();
        record.count = count;
        // The items are copied into an ArrayList so the record holds a mutable list.
        record.value = new ArrayList<>(List.of(items));
        return record;
    }

    private static Map<Set<Integer>, Integer> mine(int maxLength) {
        FPTree tree = new FPTree();
        tree.setMinSupport(2);
        tree.setMaxLength(maxLength);
        List<IntegerSetAndCount> result = tree.action(List.of(
                record(2, 1, 2, 3), record(1, 1, 2), record(1, 1, -4), record(1, 2, 3, 4)));
        Map<Set<Integer>, Integer> patterns = new HashMap<>();
        for (IntegerSetAndCount pattern : result) {
            patterns.put(pattern.value, pattern.count);
        }
        // Equal sizes show that no itemset was reported twice.
        assertEquals(result.size(), patterns.size());
        return patterns;
    }

    @Test
    void minesFrequentItemsetsUpToMaxLength() {
        // 4 and -4 are each in one row only; single items are never reported.
        assertEquals(Map.of(Set.of(1, 2), 3, Set.of(1, 3), 2, Set.of(2, 3), 3, Set.of(1, 2, 3), 2), mine(3));
        assertEquals(Map.of(Set.of(1, 2), 3, Set.of(1, 3), 2, Set.of(2, 3), 3), mine(2));
    }

    @Test
    void noRecordsGiveNoPatterns() {
        assertEquals(List.of(), new FPTree().action(List.of()));
    }
}
