/*
 * Holds one pattern as two sets of signed item codes with two result objects, and prints it
 * against column names. A code i of zero or more means column i at value 1, and a negative code
 * means column -(i+1) at value 0, so -3 is column 2 at 0. checkRedundant tests a candidate against
 * kept patterns by set inclusion, and toString adds to the text that getPOString builds.
 */
package au.edu.syrozo.dag.hanyizhao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class TypeZ {
    Set<Integer> protectedSet = new HashSet<>();
    Set<Integer> otherSet = new HashSet<>();
    ORValue OR;
    ACEValue ACE;

    // Check whether the pattern is already covered by one in the collection (or has no protected items)
    static boolean checkRedundant(Collection<TypeZ> collection, TypeZ item) {
        // Otherwise a candidate P={1,2}, O={3} is covered by a kept pattern P={1} whose O is empty
        // or a subset, such as O={} or O={3}.
        if (item.protectedSet.isEmpty()) return true;
        for (TypeZ i : collection) {
            if (item.protectedSet.containsAll(i.protectedSet)) {
                if (i.otherSet.isEmpty()) return true;
                if (item.otherSet.containsAll(i.otherSet)) {
                    return true;
                }
            }
        }
        return false;
    }

    StringBuilder getPOString(String[] columnNames) {
        StringBuilder sb = new StringBuilder("P=");
        List<String> list = new ArrayList<>();
        for (int i : protectedSet) {
            // A lone protected code with no other codes prints as a bare name, such as column 2
            // for -3; otherwise each code gets its =0 or =1 suffix.
            if (otherSet.isEmpty() && protectedSet.size() == 1) {
                if (i < 0) {
                    list.add(columnNames[-(i + 1)]);
                } else {
                    list.add(columnNames[i]);
                }
            } else {
                if (i < 0) {
                    list.add(columnNames[-(i + 1)] + "=0");
                } else {
                    list.add(columnNames[i] + "=1");
                }
            }
        }
        sb.append(Arrays.toString(list.toArray()));
        sb.append("\tO=");
        list.clear();
        for (int i : otherSet) {
            if (i < 0) {
                list.add(columnNames[-(i + 1)] + "=0");
            } else {
                list.add(columnNames[i] + "=1");
            }
        }
        sb.append(Arrays.toString(list.toArray()));
        return sb;
    }

    String toString(String[] columnNames) {
        StringBuilder sb = getPOString(columnNames);
        sb.append(String.format(Locale.CHINA, "\tOR=%.03f\tACE=%.03f\tn1-n4 = %d, %d, %d, %d", OR.OR, ACE.ACE, OR.n1, OR.n2, OR.n3, OR.n4));
        return sb.toString();
    }
}
