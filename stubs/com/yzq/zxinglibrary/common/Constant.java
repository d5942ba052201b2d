// Replacement for the QR library's com.yzq.zxinglibrary.common.Constant: the result extra of
// CaptureActivity.
package com.yzq.zxinglibrary.common;

public class Constant {
    /** The decoded text in CaptureActivity's RESULT_OK intent. */
    public static final String CODED_CONTENT = "codedContent";
}
