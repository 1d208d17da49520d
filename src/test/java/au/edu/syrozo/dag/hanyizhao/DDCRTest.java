/*
 * Runs DDCR.main end to end and checks what it prints or throws. It is run once on the bundled
 * example configuration and several times on small CSV inputs that configFor writes into a
 * temporary directory.
 */
package au.edu.syrozo.dag.hanyizhao;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DDCRTest {
    /**
     * Swaps System.out for a buffer around the call. The finally block restores it even when main
     * throws MyException, so later tests do not print into a discarded buffer.
     */
    private static String run(String... args) throws MyException {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            DDCR.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    private static String configFor(Path dir, String data) throws IOException {
        // Every generated configuration asks for a decision column named hired, a single protected
        // column named a, and no explanatory columns, so only the data string varies between
        // cases.
        Path dataFile = Files.writeString(dir.resolve("data.csv"), data);
        Path config = dir.resolve("config.txt");
        Files.writeString(config, "data file = \"" + dataFile + "\"\n"
                + "decision column = \"hired\"\n"
                + "protected columns = [\"a\"]\n"
                + "explanatory columns = []\n"
                + "delimiter = \",\"\n");
        return config.toString();
    }

    @Test
    void findsTheRulesOfTheExample() throws MyException {
        String output = run("example/config.txt");
        // the heading and the 50 itemsets that hold a value of minority or young, the protected columns left
        int fpStart = output.indexOf("[FP Growth Result]");
        String itemsets = output.substring(fpStart, output.indexOf("\n\n", fpStart));
        assertEquals(51, itemsets.trim().split("\n").length);
        assertTrue(itemsets.contains("\n150[-2, -7]\n"));
        String rules = output.substring(output.indexOf("[Output]"), output.indexOf("[Time Statistic]"));
        String[] lines = rules.trim().split("\n");
        assertEquals(4, lines.length);
        assertTrue(lines[1].startsWith("P=[female]\tO=[]\tOR=0.215\tACE=-0.361"), lines[1]);
        assertTrue(lines[2].startsWith("P=[minority=1, young=0]\tO=[]\tOR=0.404\tACE=-0.103"), lines[2]);
        assertTrue(lines[3].startsWith("P=[minority=1]\tO=[urban=1]\tOR=0.163\tACE=-0.320"), lines[3]);
        assertTrue(output.contains("[Removed] because of OR. \nP=[minority]\tO=[]"));
    }

    @Test
    void reportsBadArgumentsAndInput(@TempDir Path dir) throws IOException, MyException {
        // Missing arguments and an unreadable config path are only reported in the printed output,
        // and main returns normally.
        assertEquals("need one parameter (config file path)\n", run());
        assertTrue(run(dir.resolve("missing.txt").toString()).contains("read config file failed"));
        // Data with no hired column, and data whose column a holds a 2, both make main throw
        // MyException instead.
        String noDecision = configFor(dir, "a,b\n1,0\n");
        assertThrows(MyException.class, () -> run(noDecision));
        String badField = configFor(dir, "a,hired\n1,0\n2,1\n");
        assertThrows(MyException.class, () -> run(badField));
    }
}
