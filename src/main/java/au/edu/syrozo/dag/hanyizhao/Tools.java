/*
 * Static helpers for reading a whole file as text and for testing a set of signed column
 * conditions against a boolean row.
 */
package au.edu.syrozo.dag.hanyizhao;

import com.sun.xml.messaging.saaj.util.ByteOutputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * 一些工具
 */
class Tools {
    /**
     * Reads the file in 1 MiB chunks into a growable buffer and decodes only getCount bytes as
     * UTF-8, since the backing array may be longer than the data. The result is trimmed, and null
     * is returned on an IOException.
     */
    static String getFileContent(String fileName) {
        String fileContent = null;
        FileInputStream isr = null;
        try {
            isr = new FileInputStream(fileName);
            ByteOutputStream bos = new ByteOutputStream();
            int count;
            byte[] temp = new byte[1024 * 1024];
            while ((count = isr.read(temp)) != -1) {
                bos.write(temp, 0, count);
            }
            fileContent = new String(bos.getBytes(), 0, bos.getCount(), "utf-8").trim();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    /**
     * @param booleans 布尔数组
     * @param positions 需要判定的元的位置，负数 -k-1 表示位置 k 需为 false
     * @return return true if all the positions in booleans are true. return false otherwise.
     */
    static boolean checkBooleanArrayAllTrue(boolean[] booleans, Collection<Integer> positions) {
        // Example: positions [2, -4] hold only if booleans[2] is true and booleans[3] is false; an
        // empty collection returns true.
        for (int k : positions) {
            if (k < 0) {
                if (booleans[-k - 1]) {
                    return false;
                }
            } else {
                if (!booleans[k]) {
                    return false;
                }
            }
        }
        return true;
    }
}
