/*
 * Unit-tests the rule-scoring pieces on hand-built rows: ORValue's two-by-two counts, ACEValue's
 * grouped rate difference, Config parsing, and TypeZ.checkRedundant. The helpers lines and z build
 * Line and TypeZ inputs directly, so tests refer to columns by index.
 */
package au.edu.syrozo.dag.hanyizhao;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RulesTest {
    private static Line[] lines(List<Integer> explanatory, String... rows) throws MyException {
        Line[] lines = new Line[rows.length];
        for (int i = 0; i < rows.length; i++) {
            lines[i] = new Line(rows[i], rows[i].split(",").length, explanatory, ",");
        }
        return lines;
    }

    private static TypeZ z(Set<Integer> protectedSet, Set<Integer> otherSet) {
        TypeZ z = new TypeZ();
        z.protectedSet.addAll(protectedSet);
        z.otherSet.addAll(otherSet);
        return z;
    }

    @Test
    void oddsRatioCountsTheTableAndReplacesAZeroDenominator() throws MyException {
        // columns: p, decision
        ORValue or = ORValue.OR(lines(List.of(), "1,1", "1,1", "1,1", "1,0", "0,1", "0,0", "0,0"), 1, List.of(0));
        // The counts are n1 = p1 d1 (3), n2 = p1 d0 (1), n3 = p0 d1 (1) and n4 = p0 d0 (2), which
        // gives OR = 3*2 / (1*1) = 6.
        assertEquals(List.of(3, 1, 1, 2), List.of(or.n1, or.n2, or.n3, or.n4));
        assertEquals(6.0, or.OR, 1e-9);
        // Here n1 = 2, n4 = 1 and n2 = n3 = 0. The expected 8 equals 2*1 / 0.25, so a zero
        // denominator still yields a finite ratio.
        assertEquals(8.0, ORValue.OR(lines(List.of(), "1,1", "1,1", "0,0"), 1, List.of(0)).OR, 1e-9);
    }

    @Test
    void aceIsTheWeightedMeanOverExplanatoryGroups() throws MyException {
        // columns: e1, e2, p, o, decision
        Line[] lines = lines(List.of(0, 1),
                "0,0,1,1,1", "0,0,1,1,1", "0,0,0,1,1", "0,0,0,1,0", // 1 - 1/2, 4 rows
                "0,1,1,1,1", "0,1,0,1,1",                           // 1 - 1, 2 rows
                "1,0,1,1,0", "1,0,1,1,0",                           // no row without p: skipped
                "1,1,1,0,0", "1,1,0,0,1", "1,1,0,0,1");             // 0 - 1, 3 rows
        // Each (e1, e2) group adds its decision rate with p = 1 minus its rate with p = 0,
        // weighted by group size. The 1,0 group has no p = 0 row, so its rows also leave the
        // divisor, which is 9 rather than 11.
        assertEquals((0.5 * 4 + 0 * 2 - 1 * 3) / 9, ACEValue.ACE(lines, List.of(0, 1), 4, List.of(2), null).ACE, 1e-9);
        // -4 keeps only the rows where column 3 is 0
        assertEquals(-1.0, ACEValue.ACE(lines, List.of(0, 1), 4, List.of(2), List.of(-4)).ACE, 1e-9);
    }

    @Test
    void readsConfigAndOneOrBandFromEitherSideOfOne(@TempDir Path dir) throws IOException {
        Path file = Files.writeString(dir.resolve("a.txt"), "data file = \"d.csv\"\n"
                + "decision column = \"hired\"\nprotected columns = [\"a\", \"b\"]\n"
                + "explanatory columns = [\"c\"]\nmin ACE = 0.1\nmax OR = 0.5\nmin Support = 0.05\n"
                + "max Length Of CandidateRules = 3\ndelimiter = \";\"\n");
        Config config = Config.readFile(file.toString());
        assertEquals(List.of("d.csv", "hired", ";"), List.of(config.dataFile, config.decisionColumn, config.delimiter));
        assertEquals(List.of("a", "b"), config.protectedColumn);
        assertEquals(List.of("c"), config.explanatoryColumn);
        assertEquals(List.of(0.1, 0.05, 3.0), List.of(config.minACE, config.minSupport, (double) config.maxLenOfCandidateRules));
        // Both files give the band 0.5 to 2, the value and its reciprocal in order. The second
        // file also shows that the other keys may be absent.
        assertEquals(List.of(2.0, 0.5), List.of(config.getMaxOR(), config.getMinOR()));
        Config other = Config.readFile(Files.writeString(dir.resolve("b.txt"), "max OR = 2\n").toString());
        assertEquals(List.of(0.5, 2.0), List.of(other.getMinOR(), other.getMaxOR()));
    }

    @Test
    void aKeptPatternCoversOnlyPatternsThatContainIt() {
        List<TypeZ> kept = List.of(z(Set.of(1), Set.of(5)));
        // Apart from the empty kept list, true is expected only when both kept sets are subsets of
        // the candidate's sets. Each false case breaks one of those containments.
        assertTrue(TypeZ.checkRedundant(List.of(), z(Set.of(), Set.of(5))));
        assertTrue(TypeZ.checkRedundant(kept, z(Set.of(1, -3), Set.of(5, 6))));
        assertFalse(TypeZ.checkRedundant(kept, z(Set.of(-2), Set.of(5, 6))));
        assertFalse(TypeZ.checkRedundant(kept, z(Set.of(1), Set.of(6))));
    }
}
