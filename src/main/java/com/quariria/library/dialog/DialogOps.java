package com.quariria.library.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Shows the dialog that a DialogInfo describes.
 */
public class DialogOps {

    /**
     * Makes the fragment for the info's type, puts its Builder into the arguments under
     * "BaseDialogFragment", hands the listener over and adds the fragment under the info's tag.
     * The transaction allows state loss, so a dialog asked for after onSaveInstanceState does not
     * throw.
     *
     * @return the dialog, for a later dismiss()
     */
    public static BaseDialogFragment showDialogFragment(FragmentManager fragmentManager, DialogInfo dialogInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BaseDialogFragment", dialogInfo.getBuilder());
        BaseDialogFragment fragment;
        switch (dialogInfo.getDialogType()) {
            case EXECUTE:
                ExecuteDialogFragment executeDialog = ExecuteDialogFragment.getInstance(bundle);
                executeDialog.setExecuteDialogCallBack(dialogInfo.getExecuteDialogFragmentCallBack());
                fragment = executeDialog;
                break;
            case CANCEL:
                fragment = CancelDialogFragment.getInstance(bundle);
                break;
            case CONCEAL:
                ConcealUpdateDialogFragment concealDialog = ConcealUpdateDialogFragment.getInstance(bundle);
                concealDialog.setConcealUpdateCallBack(dialogInfo.getConcealUpdateCallBack());
                fragment = concealDialog;
                break;
            case CUSTOMER:
                CustomerDialogFragment customerDialog = CustomerDialogFragment.getInstance(bundle);
                customerDialog.setCustomerFragmentCallBack(dialogInfo.getCustomerFragmentCallBack());
                fragment = customerDialog;
                break;
            case SINGLE:
            default:
                SingleDialogFragment singleDialog = SingleDialogFragment.getInstance(bundle);
                singleDialog.setSingleDialogFragmentCallBack(dialogInfo.getSingleDialogFragmentCallBack());
                fragment = singleDialog;
                break;
        }
        fragmentManager.beginTransaction()
                .add(fragment, dialogInfo.getTag())
                .commitAllowingStateLoss();
        return fragment;
    }
}
