package com.ypyproductions.dialog.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for an outside dialog helper that no registry serves: builds a plain AlertDialog with
 * an icon, a title, a message and two buttons that call the listener back.
 */
public class AlertDialogUtils
{
    public interface IOnDialogListener
    {
        void onClickButtonPositive();

        void onClickButtonNegative();
    }

    public static Dialog createFullDialog(Context context, int iconId, int titleId, int positiveTextId,
            int negativeTextId, int messageId, final IOnDialogListener listener)
    {
        return new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(positiveTextId, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        listener.onClickButtonPositive();
                    }
                })
                .setNegativeButton(negativeTextId, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        listener.onClickButtonNegative();
                    }
                })
                .create();
    }
}
