/*
 * One mined pattern: its items as a set and its support count.
 */
package au.edu.syrozo.dag.hanyizhao.fptree;

import java.util.HashSet;
import java.util.Set;

public class IntegerSetAndCount {
    public int count;
    public Set<Integer> value = new HashSet<>();
}
