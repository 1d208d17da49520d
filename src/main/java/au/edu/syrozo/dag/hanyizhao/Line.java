/*
 * Holds one data row as booleans plus a BigInteger key packed from the explanatory columns, both
 * built in the constructor.
 */
package au.edu.syrozo.dag.hanyizhao;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;

/**
 * 每项数据
 */
public class Line {
    BigInteger key = BigInteger.ZERO;
    boolean[] value;

    Line(String lineValue, int columnSize, Collection<Integer> explanatoryColumns, String delimiter) throws MyException {
        // split treats the delimiter as a regular expression, so characters such as | or . must be
        // escaped in the config.
        String[] temps = lineValue.trim().split(delimiter);
        if (temps.length != columnSize) {
            throw new MyException("column size is not match. Need: " + columnSize + ". Now:" + lineValue);
        }
        value = new boolean[columnSize];
        for (int i = 0; i < columnSize; i++) {
            if (temps[i].trim().equals("1")) {
                value[i] = true;
            } else if (temps[i].trim().equals("0")) {
                value[i] = false;
            } else {
                throw new MyException("column value is not right. Need 1 or 0. Now:" + lineValue + ". position:" + i);
            }
        }
        // Bits are appended in the order given, with the first column most significant: true and
        // false on columns [2, 5] give binary 10, which is key 2.
        for (int i : explanatoryColumns) {
            key = key.shiftLeft(1);
            if (value[i]) {
                key = key.or(BigInteger.ONE);
            }
        }
    }

    @Override
    public String toString() {
        return "{" + "key:" + key + ", value:" + Arrays.toString(value) + "}\n";
    }
}
