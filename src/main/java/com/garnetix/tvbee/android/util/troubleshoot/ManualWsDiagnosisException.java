/*
 * Unchecked exception whose message is always the fixed text "ManualWsDiagnosisException".
 */
package com.garnetix.tvbee.android.util.troubleshoot;

public class ManualWsDiagnosisException extends RuntimeException {

    public ManualWsDiagnosisException() {
        super("ManualWsDiagnosisException");
    }
}
