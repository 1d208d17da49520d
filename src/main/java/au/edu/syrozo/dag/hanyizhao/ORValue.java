package au.edu.syrozo.dag.hanyizhao;

import java.util.Collection;

/**
 * 计算 OR 值。<br/>
 * <p>
 * 二维表格如下：<br/>
 * <p>
 * |                  | decision true | decision false |<br/>
 * | P all true       | n1            | n2             |<br/>
 * | otherwise        | n3            | n4             |<br/>
 * <p>
 * OR  =  (n1/n2) / (n3/n4) = (n1*n4) / (n2*n3)。<br/>
 * 分母中为 0 的 n2 或 n3 以 0.5 代替。
 */
class ORValue {
    /**
     * n1..n4 follow the table above; here n1 and n2 count rows where P holds.
     */
    int n1;
    int n2;
    int n3;
    int n4;
    double OR;

    static ORValue OR(Line[] lines, int dPosition, Collection<Integer> pPositions) {
        int protectedSelected = 0;
        int protectedNotSelected = 0;
        int unProtectedSelected = 0;
        int unProtectedNotSelected = 0;

        for (Line i : lines) {
            // 根据当前计算项所在的保护属性的值，进行归类
            boolean p = Tools.checkBooleanArrayAllTrue(i.value, pPositions);
            boolean d = i.value[dPosition];
            if (p) { // 是受保护属性所在的人
                if (d) {
                    protectedSelected++;
                } else {
                    protectedNotSelected++;
                }
            } else {
                if (d) {
                    unProtectedSelected++;
                } else {
                    unProtectedNotSelected++;
                }
            }
        }
        ORValue value = new ORValue();
        value.n1 = protectedSelected;
        value.n2 = protectedNotSelected;
        value.n3 = unProtectedSelected;
        value.n4 = unProtectedNotSelected;
        // Only the denominator is adjusted, so n1 = 0 or n4 = 0 gives OR 0. Example: n1=10, n2=0,
        // n3=4, n4=6 gives 60/(0.5*4)=30.
        value.OR = ((double) protectedSelected * unProtectedNotSelected) / ((protectedNotSelected == 0 ? 0.5 : protectedNotSelected) * (unProtectedSelected == 0 ? 0.5 : unProtectedSelected));
        return value;
    }

}
