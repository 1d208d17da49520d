/*
 * Runs the whole analysis from the command line. It reads the config and a 0/1 data file, assigns
 * each header column a role, and parses every row into a Line. Each protected column is first
 * tested alone with ORValue and ACEValue; those that pass join zList and leave cSet. The remaining
 * protected columns and the other columns are then mined with FPTree for frequent value
 * combinations, and each combination is tested the same way unless TypeZ flags it as redundant.
 * Read and calculate timings are collected in a Ticker and printed last.
 */
package au.edu.syrozo.dag.hanyizhao;

import au.edu.syrozo.dag.hanyizhao.fptree.FPTree;
import au.edu.syrozo.dag.hanyizhao.fptree.IntegerListAndCount;
import au.edu.syrozo.dag.hanyizhao.fptree.IntegerSetAndCount;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DDCR {
    /**
     * need a config file path.
     *
     * @param args 输入一个参数，配置文件的地址
     * @throws MyException 异常
     */
    public static void main(String[] args) throws MyException {
        if (args.length != 1) {
            System.out.println("need one parameter (config file path)");
            return;
        }

        final String configFilePath = args[0];
        // region Ticker 1
        Ticker ticker = new Ticker();
        final int TIME_ALL = 1;
        final int TIME_READ_FILE = 2;
        final int TIME_CALCULATE = 3;
        final String TIME_ALL_C = "All Time";
        final String TIME_READ_FILE_C = "Read File Time";
        final String TIME_CALCULATE_C = "Calculate Time";

        ticker.start(TIME_ALL, TIME_ALL_C);
        ticker.start(TIME_READ_FILE, TIME_READ_FILE_C);
        // endRegion

        // region 读取配置文件
        Config config = Config.readFile(configFilePath);
        if (config == null) {
            System.out.println("read config file failed");
            return;
        }
        System.out.println(config);
        // endRegion

        // region 读取数据文件
        String fileContent = Tools.getFileContent(config.dataFile);
        // endRegion

        // region 读取列名 和 保护位列名 和行数据
        // region 读取第一行的列名，记录到columnNames里
        int decisionPosition = -1;// 决策所在的列序号
        List<Integer> tempProtectedPosition = new ArrayList<>();
        List<Integer> tempExplanatoryPosition = new ArrayList<>();
        List<Integer> tempOtherPosition = new ArrayList<>();
        Set<Integer> otherPositionSet = new HashSet<>();

        // Runs of CR and LF characters collapse into one split, so blank lines produce no rows;
        // element 0 is the header.
        String[] lines = fileContent.split("[\\n\\r]+");
        String[] columnNames = lines[0].split(config.delimiter);

        HashSet<String> protectedSet = new HashSet<>();
        HashSet<String> explanatorySet = new HashSet<>();
        protectedSet.addAll(config.protectedColumn);
        explanatorySet.addAll(config.explanatoryColumn);

        // Roles are tested in the order decision, protected, explanatory, so a name listed under
        // two roles takes the first; every unlisted column becomes an other column.
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equals(config.decisionColumn)) {
                decisionPosition = i;
            } else if (protectedSet.contains(columnNames[i])) {
                tempProtectedPosition.add(i);
            } else if (explanatorySet.contains(columnNames[i])) {
                tempExplanatoryPosition.add(i);
            } else {
                tempOtherPosition.add(i);
            }
        }

        if (decisionPosition == -1) {
            throw new MyException("There is no Column whose name is " + config.decisionColumn);
        }
        // These checks fail when a configured name is absent from the header or when the header
        // repeats a configured name.
        if (tempProtectedPosition.size() != config.protectedColumn.size()) {
            throw new MyException("protected Column Size is wrong. " + Arrays.toString(tempProtectedPosition.toArray()));
        }
        if (tempExplanatoryPosition.size() != config.explanatoryColumn.size()) {
            throw new MyException("explanatory Column Size is wrong. " + Arrays.toString(tempExplanatoryPosition.toArray()));
        }
        int[] protectedPosition = new int[config.protectedColumn.size()];
        for (int i = 0; i < config.protectedColumn.size(); i++) {
            protectedPosition[i] = tempProtectedPosition.get(i);
        }
        int[] explanatoryPosition = new int[config.explanatoryColumn.size()];
        for (int i = 0; i < config.explanatoryColumn.size(); i++) {
            explanatoryPosition[i] = tempExplanatoryPosition.get(i);
        }
        int[] otherPosition = new int[tempOtherPosition.size()];
        for (int i = 0; i < tempOtherPosition.size(); i++) {
            otherPosition[i] = tempOtherPosition.get(i);
        }
        otherPositionSet.addAll(tempOtherPosition);
        // endRegion

        // region 分析读取每行的数据
        Line[] allLines = new Line[lines.length - 1];
        for (int i = 1; i < lines.length; i++) {
            allLines[i - 1] = new Line(lines[i], columnNames.length, tempExplanatoryPosition, config.delimiter);
        }
        // endRegion
        // endRegion

        ticker.end(TIME_READ_FILE);
        ticker.start(TIME_CALCULATE, TIME_CALCULATE_C);

        // region 根据每一项 protected position 计算第一部分的结果
        Arrays.sort(allLines, (o1, o2) -> o1.key.subtract(o2.key).signum());
        Set<Integer> cSet = new HashSet<>();
        List<TypeZ> zList = new ArrayList<>();

        for (int i : protectedPosition) {
            cSet.add(i);
        }
        List<Integer> needRemove = new ArrayList<>();
        // Removals are collected in needRemove and applied after the loop, because removing from
        // cSet while iterating over it would throw ConcurrentModificationException.
        for (int i : cSet) {
            List<Integer> protectedList = new ArrayList<>();
            protectedList.add(i);

            TypeZ z = new TypeZ();
            z.protectedSet.add(i);

            System.out.println("Calculating..." + z.getPOString(columnNames));

            ORValue oRValue = ORValue.OR(allLines, decisionPosition, protectedList);
            ACEValue tempACE = ACEValue.ACE(allLines, tempExplanatoryPosition, decisionPosition, protectedList, null);
            z.OR = oRValue;
            z.ACE = tempACE;

            // An OR inside the band [getMinOR, getMaxOR] rejects the candidate. With max OR 2, an
            // OR of 1.5 or 0.6 is rejected, while 3 or 0.4 goes on to the ACE test.
            if (oRValue.OR >= 1 && oRValue.OR <= config.getMaxOR() || oRValue.OR < 1 && oRValue.OR >= config.getMinOR()) {
                System.out.println("[Removed] because of OR. ");
                System.out.println(z.toString(columnNames));
                System.out.println();
            } else if (Math.abs(tempACE.ACE) > Math.abs(config.minACE)) {
                zList.add(z);
                needRemove.add(i);
            } else {
                System.out.println("[Removed] because of ACE. ");
                System.out.println(z.toString(columnNames));
                System.out.println();
            }
        }
        for (int i : needRemove) {
            cSet.remove(i);
        }
        // endRegion

        // region 产生 Z 复合变量集合
        // 以其他列和 cSet 中剩余保护列的取值为键合并相同的行并计数
        Map<BigInteger, IntegerListAndCount> fp_temp = new HashMap<>();
        // Rows with the same values on the other columns and on the remaining cSet columns
        // collapse into one transaction with a count, which shrinks the FP-Growth input.
        for (Line i : allLines) {
            BigInteger nowInt = BigInteger.ZERO;
            // 获取本项键值
            for (int k = 0; k < i.value.length; k++) {
                // 当 k 位是其他列或 cSet 中的保护列时
                if (otherPositionSet.contains(k) || cSet.contains(k)) {
                    nowInt = nowInt.shiftLeft(1);
                    if (i.value[k]) {
                        nowInt = nowInt.or(BigInteger.ONE);
                    }
                }
            }
            // The item list is built only when a key is first seen, since every row with that key
            // has the same values on those columns; later rows only raise the count.
            IntegerListAndCount c = fp_temp.get(nowInt);
            if (c == null) {
                c = new IntegerListAndCount();
                fp_temp.put(nowInt, c);
                c.value = new ArrayList<>();
                // 给键值设置默认值
                for (int k = 0; k < i.value.length; k++) {
                    if (otherPositionSet.contains(k) || cSet.contains(k)) {
                        // 真值记为 k
                        if (i.value[k]) {
                            c.value.add(k);
                        } else {
                            // 假值记为 -k-1
                            c.value.add(-k - 1);
                        }
                    }
                }
            }
            c.count++;
        }
        List<IntegerListAndCount> fp_input = new ArrayList<>(fp_temp.size());
        for (IntegerListAndCount i : fp_temp.values()) {
            fp_input.add(i);
        }
        // endRegion

        // region 运行 FP-Growth 处理
        FPTree fp = new FPTree();
        // The support fraction becomes a row count truncated toward zero, e.g. 0.05 x 1000 rows =
        // 50; a fraction below 1/rows gives 0.
        fp.setMinSupport((int) (config.minSupport * allLines.length));
        fp.setMaxLength(config.maxLenOfCandidateRules);
        List<IntegerSetAndCount> fp_result = fp.action(fp_input);
        // 把所有没有{c}项的都删掉
        needRemove.clear();
        // An itemset is kept only if it contains at least one remaining protected column in either
        // polarity, since otherwise it has no P to test.
        for (int i = 0; i < fp_result.size(); i++) {
            IntegerSetAndCount fp1 = fp_result.get(i);
            boolean hasC = false;
            for (int k : cSet) {
                if (fp1.value.contains(k) || fp1.value.contains(-k - 1)) {
                    hasC = true;
                    break;
                }
            }
            if (!hasC) {
                needRemove.add(i);
            }
        }
        // 因为在内循环中删除会导致下标移动，所以这里需要倒着删除
        for (int i = needRemove.size() - 1; i > -1; i--) {
            fp_result.remove((int) needRemove.get(i));
        }
        // endRegion

        // region 计算第二部分结果
        System.out.println("\n[FP Growth Result]");
        for (IntegerSetAndCount v : fp_result) {
            System.out.println(v.count + Arrays.toString(v.value.toArray()));
        }
        System.out.println();
        // Ascending size means smaller combinations are tested, and possibly accepted, before
        // larger ones, so the redundancy check sees them in zList.
        fp_result.sort(Comparator.comparingInt(left -> left.value.size()));
        for (IntegerSetAndCount i : fp_result) {
            Set<Integer> POSet = new HashSet<>();
            TypeZ z = new TypeZ();
            // A negative item is mapped back with -(c+1), so a false-valued protected column still
            // lands in protectedSet, keeping its negative code.
            for (int c : i.value) {
                // cSet 中的列（含取反形式）归入保护集合，其余归入其他集合
                if (!cSet.contains(c) && !cSet.contains(-(c + 1))) {
                    z.otherSet.add(c);
                } else {
                    z.protectedSet.add(c);
                }
                POSet.add(c);
            }

            System.out.println("Calculating..." + z.getPOString(columnNames));

            // region 算法的第2部分
            if (TypeZ.checkRedundant(zList, z)) {
                System.out.println("[Removed] because of redundant.\n");
                continue;
            }

            // OR treats the whole itemset as the condition P, while ACE uses only the protected
            // items as P and keeps only the rows that match the other items.
            ORValue oRValue = ORValue.OR(allLines, decisionPosition, POSet);
            ACEValue tempACE = ACEValue.ACE(allLines, tempExplanatoryPosition, decisionPosition, z.protectedSet, z.otherSet);
            z.OR = oRValue;
            z.ACE = tempACE;

            if (oRValue.OR >= 1 && oRValue.OR <= config.getMaxOR() || oRValue.OR < 1 && oRValue.OR >= config.getMinOR()) {
                System.out.println("[Removed] because of OR. ");
                System.out.println(z.toString(columnNames));
                System.out.println();
            } else if (Math.abs(tempACE.ACE) > Math.abs(config.minACE)) {
                zList.add(z);
            } else {
                System.out.println("[Removed] because of ACE. ");
                System.out.println(z.toString(columnNames));
                System.out.println();
            }
            // endRegion
        }
        // endRegion

        // region 输出结果
        ticker.end(TIME_CALCULATE);
        System.out.println("[Output]");
        // zList holds the single protected columns accepted in the first part, followed by the
        // combinations accepted in the second.
        for (TypeZ z : zList) {
            System.out.println(z.toString(columnNames));
        }
        System.out.println();
        // endRegion
        ticker.end(TIME_ALL);
        System.out.println(ticker);
    }
}
