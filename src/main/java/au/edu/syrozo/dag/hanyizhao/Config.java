/*
 * Parses a "key = value" text file into the settings that drive the analysis: data path, column
 * roles, thresholds and delimiter. readFile splits each line at the first '=', trims both sides
 * and dispatches on the exact key text. Strings must be double-quoted, and column lists are
 * written as bracketed, comma-separated quoted names. Keys that are absent keep Java defaults
 * (null, 0, 0.0). The odds-ratio bound is stored as one number and turned into a symmetric band by
 * getMaxOR and getMinOR.
 */
package au.edu.syrozo.dag.hanyizhao;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * config file
 */
public class Config {
    String dataFile;
    /** 决策列的列名 */
    String decisionColumn;
    List<String> protectedColumn;
    List<String> explanatoryColumn;
    /** 最小的 ACE 阈值 */
    double minACE;
    /** 允许最大的 OR. OR 值在 0~无穷 之间 */
    private double maxOR;
    /** 最小支持度（占总行数的比例） */
    double minSupport;
    /** 最大可以生成几个变量的 Z。 */
    int maxLenOfCandidateRules;
    /** 列分隔符 */
    String delimiter;
    private Double mineMaxOR;
    private Double mineMinOR;

    /**
     * Returns the larger of maxOR and its reciprocal and caches both ends, so 2 or 0.5 in the file
     * gives the same band [0.5, 2]. The cache is filled once, so later changes to maxOR are not
     * seen.
     */
    double getMaxOR() {
        if (mineMaxOR == null) {
            mineMaxOR = Math.max(maxOR, 1 / maxOR);
            mineMinOR = Math.min(maxOR, 1 / maxOR);
        }
        return mineMaxOR;
    }

    /**
     * Fills only the lower end when called first; a later getMaxOR call fills the upper end.
     */
    double getMinOR() {
        if (mineMinOR == null) {
            mineMinOR = Math.min(maxOR, 1 / maxOR);
        }
        return mineMinOR;
    }

    /**
     * Strips one pair of surrounding double quotes, so "a.csv" gives a.csv; unquoted text, or the
     * empty pair "" of length 2, yields null.
     */
    private static String getStrFromStr(String s) {
        if (s.length() > 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
            return s.substring(1, s.length() - 1);
        }
        return null;
    }

    /**
     * Example: ["A", "B"] gives [A, B]. Splitting happens at every comma, so a comma inside a name
     * splits it. Unquoted items are dropped, and [] or text without brackets gives an empty list.
     */
    private static List<String> getVectorStringFromStr(String s) {
        List<String> result = new ArrayList<>();
        if (s.length() > 2 && s.charAt(0) == '[' && s.charAt(s.length() - 1) == ']') {
            String ts = s.substring(1, s.length() - 1);

            if (ts.length() > 0) {
                String[] ss = ts.split(",");
                for (String i : ss) {
                    String sss = getStrFromStr(i.trim());
                    if (sss != null) {
                        result.add(sss);
                    }
                }
            }
        }
        return result;
    }

    static Config readFile(String configFileName) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(configFileName));
            String str;
            Config config = new Config();
            while ((str = br.readLine()) != null) {
                // Only the first '=' splits the line, so a value may itself contain '='; lines
                // without any '=' are ignored.
                int c = str.indexOf('=');
                if (c == -1) {
                    continue;
                }
                String s1 = str.substring(0, c).trim();
                String s2 = str.substring(c + 1).trim();

                switch (s1) {
                    case "data file":
                        config.dataFile = getStrFromStr(s2);
                        break;
                    case "decision column":
                        config.decisionColumn = getStrFromStr(s2);
                        break;
                    case "protected columns":
                        config.protectedColumn = getVectorStringFromStr(s2);
                        break;
                    case "explanatory columns":
                        config.explanatoryColumn = getVectorStringFromStr(s2);
                        break;
                    case "min ACE":
                        config.minACE = Double.parseDouble(s2);
                        break;
                    case "max OR":
                        config.maxOR = Double.parseDouble(s2);
                        break;
                    case "min Support":
                        config.minSupport = Double.parseDouble(s2);
                        break;
                    case "max Length Of CandidateRules":
                        // A malformed number throws NumberFormatException, which is not caught
                        // here and leaves the method.
                        config.maxLenOfCandidateRules = Integer.valueOf(s2);
                        break;
                    case "delimiter":
                        config.delimiter = getStrFromStr(s2);
                        break;
                    default:
                        break;
                }
            }
            return config;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    @Override
    public String toString() {
        String newLine = "\n";
        return "[au.edu.syrozo.dag.hanyizhao.Config]" + newLine
                + "dataFile: " + dataFile + newLine
                + "decisionColumn: " + decisionColumn + newLine
                + "protectedColumn: " + Arrays.toString(protectedColumn.toArray()) + newLine
                + "explanatoryColumn: " + Arrays.toString(explanatoryColumn.toArray()) + newLine
                + "minACE: " + minACE + newLine
                + "maxOR: " + maxOR + newLine
                + "minSupport: " + minSupport + newLine
                + "maxLenOfCandidateRules: " + maxLenOfCandidateRules + newLine
                + "delimiter: " + delimiter + newLine;
    }
}
