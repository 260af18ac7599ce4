package com.quariria.library.dialog;

/**
 * The dialog DialogOps shows for a DialogInfo.
 */
public enum DialogType {
    /** title, content, one button: SingleDialogFragmentCallBack */
    SINGLE,
    /** title, content, negative and positive buttons: ExecuteDialogFragmentCallBack */
    EXECUTE,
    /** image, content, one cancel button */
    CANCEL,
    /** privacy-policy update with an agree toggle: ConcealUpdateCallBack */
    CONCEAL,
    /** a view supplied by CustomerFragmentCallBack */
    CUSTOMER
}
