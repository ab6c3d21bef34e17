/*
 * Ignores which button was pressed; any button it is attached to just dismisses the dialog.
 */
package listener;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
