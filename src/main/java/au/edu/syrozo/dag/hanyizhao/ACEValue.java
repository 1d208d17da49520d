/*
 * Computes a stratified difference in positive-decision rates between rows that meet condition P
 * and rows that do not. Rows are grouped by a BigInteger key built from the explanatory columns.
 * Per-group counts are kept in StatisticNode, and the per-group differences are averaged with
 * group size as the weight.
 */
package au.edu.syrozo.dag.hanyizhao;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计算 ACE 值
 * <p>
 * 按解释变量的取值把数据分组，对每组计算 P 为真部分与 P 为假部分中决策为真的比例之差，
 * 再按各组的人数加权平均。某一部分为空的组无法计算，直接跳过。<br/>
 * 若给出 oPositionsAsFilter，则只统计满足这些条件的行。
 */
class ACEValue {
    double ACE;
    private Map<BigInteger, StatisticNode> statisticLines;

    /**
     * pPositions and oPositionsAsFilter use the signed encoding from Tools, so -k-1 requires
     * column k to be false; a null or empty filter keeps every row.
     */
    static ACEValue ACE(Line[] lines, List<Integer> ePositions, int dPosition, Collection<Integer> pPositions, Collection<Integer> oPositionsAsFilter) {
        // prepare
        ACEValue value = new ACEValue();
        value.statisticLines = new HashMap<>();
        Map<BigInteger, StatisticNode> result = value.statisticLines;

        // statistic
        for (Line i : lines) {
            // filter o : 只保留满足其他条件的行
            if (oPositionsAsFilter != null && !oPositionsAsFilter.isEmpty()) {
                if (!Tools.checkBooleanArrayAllTrue(i.value, oPositionsAsFilter)) {
                    continue;
                }
            }
            // 由解释变量的取值得到分组的键
            BigInteger nowInt = BigInteger.ZERO;
            // Each explanatory column adds one bit, with the first column most significant, so the
            // key equals Line.key for the same position order.
            for (Integer k : ePositions) {
                nowInt = nowInt.shiftLeft(1);
                if (i.value[k]) {
                    nowInt = nowInt.or(BigInteger.ONE);
                }
            }
            // 记录数据
            StatisticNode nowNode = result.computeIfAbsent(nowInt, k -> new StatisticNode());
            // 根据 P 的值分区
            boolean p = Tools.checkBooleanArrayAllTrue(i.value, pPositions);
            if (p) {
                nowNode.protectedAll++;
                if (i.value[dPosition]) {
                    nowNode.protectedDecision++;
                }
            } else {
                nowNode.unprotectedAll++;
                if (i.value[dPosition]) {
                    nowNode.unprotectedDecision++;
                }
            }
        }

        // calculate
        // 按各组人数加权平均各组的差值
        double re = 0;
        long staticSum = 0;
        // Example: a group with 10 P rows (6 positive) and 30 non-P rows (9 positive) gives 0.6 -
        // 0.3 = 0.3 with weight 40. A second group with no P rows is skipped, so ACE = 0.3*40/40 =
        // 0.3.
        for (Map.Entry<BigInteger, StatisticNode> i : result.entrySet()) {
            StatisticNode n = i.getValue();
            try {
                // getPB throws before either sum is updated, so a group lacking either part adds
                // nothing to the numerator or the denominator.
                re += n.getPB() * (n.protectedAll + n.unprotectedAll);
                staticSum += n.protectedAll + n.unprotectedAll;
            } catch (Exception ignored) {
            }

        }
        // If every group is skipped, both sums stay 0 and ACE becomes NaN.
        value.ACE = re / staticSum;
        return value;
    }
}
