/*
 * Fluent dialog builder: each setter changes one view and returns this, so calls chain, and show
 * displays the result. The dialog listens to both buttons itself and routes each click to the
 * matching listener, which then decides whether to dismiss.
 */
package com.kf.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.kf.framework.R;

/**
 * The SDK's dialog: a title, a text, a confirm and a cancel button. A button without a listener
 * dismisses the dialog.
 */
public class KFAlertDialog extends Dialog implements View.OnClickListener {

    public interface OnKFDialogClickListener {
        void onClick(KFAlertDialog kfAlertDialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnKFDialogClickListener confirmClickListener;
    private OnKFDialogClickListener cancelClickListener;

    /**
     * type is the caller's kind of dialog (1 a notice, 2 the crash log); both use one layout.
     */
    public KFAlertDialog(Context context, int type) {
        super(context);
        // Must run before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kf_alert_dialog);
        // The four views are looked up once; the layout must contain all four ids, or the final
        // fields are null and the setters throw.
        titleView = (TextView) findViewById(R.id.kf_dialog_title);
        contentView = (TextView) findViewById(R.id.kf_dialog_content);
        confirmButton = (Button) findViewById(R.id.kf_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.kf_dialog_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public KFAlertDialog setTitleText(String text) {
        titleView.setText(text);
        // The title is made visible only when text is set, so without setTitleText the title keeps
        // the layout's own visibility.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public KFAlertDialog setContentText(String text) {
        contentView.setText(text);
        return this;
    }

    public KFAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public KFAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public KFAlertDialog showCancelButton(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * false: the back key and touches outside don't close the dialog.
     */
    public KFAlertDialog setCanCloseDialog(boolean canClose) {
        setCancelable(canClose);
        setCanceledOnTouchOutside(canClose);
        return this;
    }

    public KFAlertDialog setConfirmClickListener(OnKFDialogClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public KFAlertDialog setCancelClickListener(OnKFDialogClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirmButton counts as the cancel button; only these two buttons
        // have this dialog as their listener.
        OnKFDialogClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
        if (listener == null) {
            dismiss();
        } else {
            // The listener gets the dialog and must dismiss it itself; otherwise the dialog stays
            // open after the click.
            listener.onClick(this);
        }
    }
}
