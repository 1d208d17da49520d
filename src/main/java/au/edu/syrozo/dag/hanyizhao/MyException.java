/*
 * Checked exception with a message for bad header columns or data rows.
 */
package au.edu.syrozo.dag.hanyizhao;

/**
 * my exception
 */
class MyException extends Exception {
    MyException(String message) {
        super(message);
    }
}
