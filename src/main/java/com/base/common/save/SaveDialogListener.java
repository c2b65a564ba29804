package com.base.common.save;

/**
 * What the save dialog reports. A caller implements onSave or onConfirm (the same call under the
 * cut-out tool's name); isChecked is false when the user asked not to see the dialog again.
 */
public interface SaveDialogListener {

    default void onSave(SaveOption option, boolean isChecked) {
        onConfirm(option, isChecked);
    }

    default void onConfirm(SaveOption option, boolean needShowDialog) {
    }

    /** Save was pressed with no size to save at. */
    void onError();
}
