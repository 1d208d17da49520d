/*
 * Records wall-clock start and end times under integer keys and prints each labelled duration in
 * milliseconds.
 */
package au.edu.syrozo.dag.hanyizhao;

import java.util.Map;
import java.util.TreeMap;

public class Ticker {
    /**
     * start sets end equal to start, so a timer that is never ended reports 0 ms; reusing a key
     * replaces its entry.
     */
    void start(int key, String comment) {
        Pair p = new Pair();
        data.put(key, p);

        p.comment = comment;

        long time = System.currentTimeMillis();
        p.start = time;
        p.end = time;
    }

    void end(int key) {
        long time = System.currentTimeMillis();
        if (data.containsKey(key)) {
            data.get(key).end = time;
        } else {
            System.out.println("ticker::end() error. Can not find key.");
        }
    }

    @Override
    public String toString() {
        String newLine = "\n";
        StringBuilder sb = new StringBuilder("[Time Statistic]");
        sb.append(newLine);
        for (Map.Entry<Integer, Pair> i : data.entrySet()) {
            sb.append(i.getValue().comment);
            sb.append(": \t");
            sb.append(i.getValue().end - i.getValue().start);
            sb.append("ms");
            sb.append(newLine);
        }
        return sb.toString();
    }

    private class Pair {
        long start, end;
        String comment;
    }

    /**
     * A TreeMap prints entries in ascending key order, not in the order they were started.
     */
    private Map<Integer, Pair> data = new TreeMap<>();
}
