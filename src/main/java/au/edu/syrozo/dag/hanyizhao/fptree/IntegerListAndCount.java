/*
 * A list of items weighted by a count, used as one input record. Equality and hashing look only at
 * the list, so records with equal lists but different counts compare equal.
 */
package au.edu.syrozo.dag.hanyizhao.fptree;

import java.util.List;

public class IntegerListAndCount {
    public int count;
    public List<Integer> value;

    @Override
    public int hashCode() {
        if (value != null) return value.hashCode();
        else return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof IntegerListAndCount) {
            return value == null ? ((IntegerListAndCount) obj).value == null : value.equals(((IntegerListAndCount) obj).value);
        }
        return value == null && obj == null;
    }
}
