/*
 * Counts, for one group of rows, how many meet P and how many do not, each with its positive
 * decisions, and derives the difference in rates.
 */
package au.edu.syrozo.dag.hanyizhao;

/**
 * 统计某个分组的信息。
 */
public class StatisticNode {
    /**
     * P 为真且决策为真的人数
     */
    int protectedDecision;
    /** P 为真的人数 */
    int protectedAll;
    /** P 为假且决策为真的人数 */
    int unprotectedDecision;
    /** P 为假的人数 */
    int unprotectedAll;
    private Double pb;

    /**
     * P 为真部分的决策为真比例减去 P 为假部分的决策为真比例。
     * 任一部分为空时抛出异常。
     */
    Double getPB() throws Exception {
        // The result is cached after the first success, so all counts must be final before the
        // first call.
        if (pb == null) {
            if (unprotectedAll == 0 || protectedAll == 0) {
                throw new Exception("/ by zero " +
                        " There is 0 in unprotectedAll or protectedAll "
                        + toString());
            }
            pb = (double) protectedDecision / protectedAll - (double) unprotectedDecision / unprotectedAll;
        }
        return pb;
    }

    @Override
    public String toString() {
        // n2 and n4 are derived as totals minus positives, which matches the table layout in
        // ORValue.
        return "[n1=" + protectedDecision + " n2=" + (protectedAll - protectedDecision) + " n3=" + unprotectedDecision + " n4=" + (unprotectedAll - unprotectedDecision) + "]";
    }
}
