/*
 * Builds AlertDialogs for common prompts: a message with OK, a list of choices, an OK/Cancel
 * confirmation, text entry and a three-button rating question. Each factory wires the button
 * clicks to one of the nested listener interfaces and returns the created dialog without showing
 * it, so the caller must call show(). Button labels and the rating text come from the core R
 * string resources.
 */
package com.beltatix.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltatix.core.R;

public class DialogUtils {
    /**
     * Receives only the OK press, and the dialog is already dismissed when it runs.
     */
    public interface OnInfoClickListener {
        void onOkClicked();
    }

    public interface OnOptionsClickListener {
        void onItemSelected(DialogInterface dialog, int index);
    }

    public interface OnConfirmClickListener {
        void onOkClicked(DialogInterface dialog);
        void onCancelClicked(DialogInterface dialog);
    }

    public interface OnTextInputListener {
        void onOkClicked(DialogInterface dialog, String text);
        void onCancelClicked(DialogInterface dialog, String text);
    }

    public static Dialog createInfoDialog(Context context, int stringId, final OnInfoClickListener buttonClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(stringId);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing first means the listener runs with the dialog closed; with a null
                // listener the button only closes it.
                dialog.dismiss();
                if (buttonClickListener != null) {
                    buttonClickListener.onOkClicked();
                }
            }
        });
        return builder.create();
    }

    public static Dialog createOptionsDialog(Context context, int arrayResId, final OnOptionsClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(arrayResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the zero-based position in the array resource, so picking the third
                    // item passes index 2.
                    listener.onItemSelected(dialog, which);
                }
            }
        });
        return builder.create();
    }

    public static Dialog createConfirmDialog(Context context, int stringId, final OnConfirmClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(stringId);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed on either button here, and the callback is then
                // skipped.
                if (listener != null) {
                    listener.onOkClicked(dialog);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelClicked(dialog);
                }
            }
        });
        return builder.create();
    }

    /**
     * text seeds the input field, and the two listener methods get the edited value instead.
     */
    public static Dialog createTextInputDialog(Context context, int stringId, String text, final OnTextInputListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(stringId);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // setPadding values are in pixels: 10 on the left and right, 5 on the top and bottom.
        layout.setPadding(10, 5, 10, 5);
        // Declared final so that both button handlers can read this field when they are clicked.
        final EditText inputText = new EditText(context);
        inputText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inputText.setText(text);
        layout.addView(inputText);

        builder.setView(layout);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Reads the field at click time, so the listener gets what the user typed, not
                    // the initial text argument.
                    String text = inputText.getText().toString();
                    listener.onOkClicked(dialog, text);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Cancel passes the current text too, as it stands at the moment of the click.
                    String text = inputText.getText().toString();
                    listener.onCancelClicked(dialog, text);
                }
            }
        });

        return builder.create();
    }

    /**
     * One listener serves all three buttons, so it must tell them apart by its which argument:
     * BUTTON_POSITIVE for rate_positive, BUTTON_NEUTRAL for rate_never and BUTTON_NEGATIVE for
     * rate_negative.
     */
    public static Dialog createRatingDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(R.string.rating_content);
        dialog.setPositiveButton(R.string.rate_positive, listener);
        dialog.setNeutralButton(R.string.rate_never, listener);
        dialog.setNegativeButton(R.string.rate_negative, listener);
        return dialog.create();
    }
}
